package app.meter;

import android.telephony.ims.ImsReasonInfo;

/**
 * Told of a subscription's call state, IMS call-end reasons and precise call states.
 */
public interface CallStateListener {
    void onCallStateChanged(int state, String incomingNumber, int subscriptionId);

    void onImsReasonInfo(ImsReasonInfo reasonInfo, int phoneId);

    void onStateChanged(int phoneId, int subscriptionId, int state);
}
