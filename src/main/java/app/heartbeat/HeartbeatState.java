/*
 * Mutable record of the heartbeat activation, deactivation and last transmission times, the last
 * server response and the receiver state. It starts at zeros, an empty response and INACTIVE.
 * serialize renders it as nested braces tagged with format version 1.
 */
package app.heartbeat;

import android.util.Base64;

import com.tm.heartbeat.HeartbeatReceiver;

public class HeartbeatState {

    public long activationTime;
    public long deactivationTime;
    public long lastTransmissionTime;
    public String lastTransmissionResponse;
    public HeartbeatReceiver.HeartbeatState state;

    public HeartbeatState() {
        this.activationTime = 0;
        this.deactivationTime = 0;
        this.lastTransmissionTime = 0;
        this.lastTransmissionResponse = "";
        this.state = HeartbeatReceiver.HeartbeatState.INACTIVE;
    }

    public String serialize() {
        // The response is Base64 encoded, so braces inside it cannot break the nesting.
        return "hb{v{" + 1 + "}state{" + state.ordinal() + "}aTs{" + activationTime + "}deATs{"
               + deactivationTime + "}lTransTs{" + lastTransmissionTime
               + "}lTransResp{" + Base64.encodeToString(this.lastTransmissionResponse.getBytes(), Base64.NO_WRAP) + "}}";
    }
}
