package app.meter;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the call state of the default subscription while a call-state listener is attached and tells each
 * listener of every change.
 */
public class PhoneStateMonitor {
    public final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    public PhoneStateListener phoneListener;

    public void addListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (phoneListener == null) {
            new Handler(Looper.getMainLooper()).post(() -> listen(true));
        }
    }

    public void removeListener(CallStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listen(false));
        }
    }

    public synchronized void listen(boolean on) {
        try {
            TelephonyInfo telephony = (TelephonyInfo) ServiceLocator.getTelephony();
            TelephonyManager manager = telephony.getTelephonyManager();
            if (manager == null) {
                return;
            }
            if (on && phoneListener == null && !listeners.isEmpty()) {
                phoneListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        for (CallStateListener listener : listeners) {
                            listener.onCallStateChanged(state, phoneNumber, telephony.subscriptionId);
                        }
                    }
                };
                manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            } else if (!on && phoneListener != null && listeners.isEmpty()) {
                manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                phoneListener = null;
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
        }
    }
}
