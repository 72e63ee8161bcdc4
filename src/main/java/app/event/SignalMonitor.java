package app.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.meter.NetworkEventListener;
import app.meter.RadioStateListener;
import app.network.NetworkUtils;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.telephony.WifiReader;
import app.telephony.servicestate.QosTracker;
import app.traffic.NetworkInterfacesTrace;
import app.traffic.RatUsageTracker;
import app.traffic.TotalTrafficTrace;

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

    public final CoreMediator core;
    public final QosTracker cellSampler;
    public final RadioListeners listeners = new RadioListeners();
    public final List<NetworkEventListener> networkListeners = new CopyOnWriteArrayList<>();
    public RatUsageTracker ratUsageTracker;
    public TotalTrafficTrace totalTrafficTrace;
    public NetworkInterfacesTrace networkInterfacesTrace;
    public boolean running;

    public final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            onServiceState(serviceState);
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
        }
        try {
            TelephonyManager manager = ((TelephonyInfo) ServiceLocator.getTelephony()).getTelephonyManager();
            if (manager != null) {
                manager.listen(phoneListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        core.context.registerReceiver(wifiReceiver, filter);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            TelephonyManager manager = ((TelephonyInfo) ServiceLocator.getTelephony()).getTelephonyManager();
            if (manager != null) {
                manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            core.context.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }

    public void onServiceState(ServiceState serviceState) {
        cellSampler.onServiceStateChanged(serviceState);
        core.runDbJob(cellSampler);
        for (RadioStateListener listener : listeners.items) {
            listener.onRegistrationChanged(serviceState.getState());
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
