package app.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.core.meter.MeterEvent;
import app.kv.PairList;
import app.core.meter.MeterSink;
import app.core.meter.SignalListener;
import app.device.DisplayStateManager;
import app.meter.ChangeListener;
import app.meter.DisplayStates;
import app.meter.NetworkEventListener;
import app.meter.RadioStateListener;
import app.network.NetworkUtils;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import app.telephony.servicestate.QosTracker;
import app.telephony.servicestate.ServiceStateInfo;
import app.telephony.servicestate.ServiceStateMonitor;
import app.traffic.NetworkInterfacesTrace;
import app.traffic.RatUsageTracker;
import app.traffic.TotalTrafficTrace;
import app.traffic.UidTrafficTracker;

import net.elvenia.CellRecord;

import signal.history.SignalHistogramCollector;

import telephony.signal.CellSignal;
import telephony.signal.CellSignalCollector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's service state and data connection and the Wi-Fi state while the measurements run, and hands
 * the changes to the service-time QoS counters ({@link #cellSampler}), the RAT durations and the radio and network
 * listeners; the features that watch them are created with the first start.
 */
public class SignalMonitor implements CoreMediator.CoreEventListener {

    /** The radio state listeners. */
    public static class RadioListeners {
        public final List<RadioStateListener> items = new CopyOnWriteArrayList<>();

        public void register(RadioStateListener listener) {
            items.add(listener);
        }

        public void unregister(RadioStateListener listener) {
            items.remove(listener);
        }
    }

    /** The listeners of one kind of change. */
    public static class Observers<T> {
        public final List<T> items = new CopyOnWriteArrayList<>();

        public void register(T observer) {
            items.add(observer);
        }

        public void unregister(T observer) {
            items.remove(observer);
        }
    }

    /** Writes the connection the device has now into a report: network type, operator and Wi-Fi. */
    public static class ConnectionWatcher {
        public void appendTo(StringBuilder sb) {
            app.device.OperatorInfo operator = NetworkUtils.getCurrentNetworkOperatorInfo();
            sb.append(new PairList().putPairList("conn", new PairList()
                    .putInt("nt", NetworkUtils.getCellInfo().typeId)
                    .putInt("mcc", operator != null ? operator.mcc : -1)
                    .putInt("mnc", operator != null ? operator.mnc : -1)
                    .putBoolean("wifi", NetworkUtils.isWifiConnected())));
        }
    }

    public final CoreMediator core;
    public final ConnectionWatcher connectionWatcher = new ConnectionWatcher();
    public final Observers<ChangeListener> cellLocationObservers = new Observers<>();
    public final Observers<MeterSink> signalObservers = new Observers<>();
    public ServiceStateMonitor serviceStateMonitor;
    public CellSignalCollector cellSignalCollector;
    public ServiceStateMonitor.RecordTrace serviceStateTrace;
    public final QosTracker cellSampler;
    public final RadioListeners listeners = new RadioListeners();
    public final List<NetworkEventListener> networkListeners = new CopyOnWriteArrayList<>();
    public RatUsageTracker ratUsageTracker;
    public TotalTrafficTrace totalTrafficTrace;
    public NetworkInterfacesTrace networkInterfacesTrace;
    public SignalHistogramCollector signalHistogramCollector;
    public UidTrafficTracker uidTrafficTracker;
    public int lastServiceState = ServiceState.STATE_POWER_OFF;
    public boolean running;

    public final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            onServiceState(serviceState);
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            if (cellSignalCollector != null) {
                cellSignalCollector.processCellInfo(cellInfo);
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            onSignalStrength(signalStrength);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            onCellLocation(location);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            onDataConnection(state, networkType);
        }
    };

    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWifiIntent(intent);
        }
    };

    /** Keeps the display state as the screen goes on and off. */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DisplayStateManager.INSTANCE.setDisplayState(Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                    ? DisplayStates.StateType.STATE_ON : DisplayStates.StateType.STATE_OFF);
        }
    };

    public SignalMonitor(CoreMediator core) {
        this.core = core;
        this.cellSampler = new QosTracker();
        this.cellSampler.loadDailyStats(core.usageDatabase);
    }

    public void addListener(NetworkEventListener listener) {
        networkListeners.add(listener);
    }

    @Override
    public void onCoreEvent(CoreMediator.CoreEvent event) {
        if (event == CoreMediator.CoreEvent.STARTED) {
            start();
        } else if (event == CoreMediator.CoreEvent.STOPPED) {
            stop();
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (ratUsageTracker == null) {
            ratUsageTracker = new RatUsageTracker();
            totalTrafficTrace = new TotalTrafficTrace();
            networkInterfacesTrace = new NetworkInterfacesTrace();
            serviceStateMonitor = new ServiceStateMonitor(core);
            cellSignalCollector = new CellSignalCollector();
            serviceStateTrace = ServiceStateMonitor.RecordTrace.Companion.create();
            uidTrafficTracker = new UidTrafficTracker();
        }
        try {
            TelephonyManager manager = ((TelephonyInfo) ServiceLocator.getTelephony()).getTelephonyManager();
            if (manager != null) {
                manager.listen(phoneListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                                | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO
                                | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        core.context.registerReceiver(wifiReceiver, filter);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        core.context.registerReceiver(screenReceiver, screen);
        if (signalHistogramCollector == null) {
            signalHistogramCollector = new SignalHistogramCollector();
        }
        core.meters.start(new MeterEvent.Payload());
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        core.meters.stop(new MeterEvent.Payload());
        try {
            TelephonyManager manager = ((TelephonyInfo) ServiceLocator.getTelephony()).getTelephonyManager();
            if (manager != null) {
                manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            core.context.unregisterReceiver(wifiReceiver);
            core.context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }

    public void onServiceState(ServiceState serviceState) {
        cellSampler.onServiceStateChanged(serviceState);
        core.runDbJob(cellSampler);
        if (serviceStateMonitor != null) {
            serviceStateMonitor.onServiceStateChanged(serviceState);
        }
        ServiceStateInfo info = new ServiceStateInfo(serviceState);
        int subscriptionId = ((TelephonyInfo) ServiceLocator.getTelephony()).subscriptionId;
        for (MeterSink sink : signalObservers.items) {
            sink.onServiceState(info, subscriptionId);
        }
        for (RadioStateListener listener : listeners.items) {
            listener.onRegistrationChanged(serviceState.getState());
        }
        TelephonyManager manager = ((TelephonyInfo) ServiceLocator.getTelephony()).getTelephonyManager();
        int dataState = manager != null ? manager.getDataState() : TelephonyManager.DATA_UNKNOWN;
        for (SignalListener listener : core.meters.signalListeners.items) {
            listener.onServiceChanged(lastServiceState, dataState, serviceState.getState());
        }
        lastServiceState = serviceState.getState();
    }

    /** Hands the serving cell's signal strength to the signal listeners. */
    public void onSignalStrength(SignalStrength signalStrength) {
        CellSignal signal = CellSignal.create(signalStrength);
        int subscriptionId = ((TelephonyInfo) ServiceLocator.getTelephony()).subscriptionId;
        for (SignalListener listener : core.meters.signalListeners.items) {
            listener.onSignalChanged(signal, subscriptionId);
        }
        for (ChangeListener listener : core.meters.changeListeners.items) {
            listener.onSignalStrength(signal, subscriptionId);
        }
    }

    public void onCellLocation(CellLocation location) {
        CellRecord record = CellRecord.fromCellLocation(location, NetworkUtils.getCurrentNetworkOperatorInfo());
        int subscriptionId = ((TelephonyInfo) ServiceLocator.getTelephony()).subscriptionId;
        for (ChangeListener listener : cellLocationObservers.items) {
            listener.onCellLocation(record, subscriptionId);
        }
        for (ChangeListener listener : core.meters.changeListeners.items) {
            listener.onCellLocation(record, subscriptionId);
        }
    }

    public void onDataConnection(int state, int networkType) {
        for (RadioStateListener listener : listeners.items) {
            listener.onDataConnectionStateChanged2(state, networkType, 0);
        }
        onRatChanged();
    }

    public void onWifiIntent(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            for (NetworkEventListener listener : networkListeners) {
                listener.onWifiStateChanged2(state);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            for (NetworkEventListener listener : networkListeners) {
                listener.onNetworkInfoChanged(info);
            }
            onRatChanged();
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            List<ScanResult> results = ((WifiReader) ServiceLocator.getWifi()).getScanResults();
            for (NetworkEventListener listener : networkListeners) {
                listener.onScanResults(results);
            }
        }
    }

    /** Closes the time on the previous radio technology and stores the durations. */
    public void onRatChanged() {
        if (ratUsageTracker != null) {
            ratUsageTracker.recordRatChange(NetworkUtils.isWifiConnected());
            core.runDbJob(ratUsageTracker);
        }
    }
}
