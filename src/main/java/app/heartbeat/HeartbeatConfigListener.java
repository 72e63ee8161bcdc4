/*
 * Receives sync callbacks for heartbeat report transmissions and keeps the shared HeartbeatState
 * in step with them. The constructor binds a disabled DEBUG ReportConfig with an empty user agent
 * to this listener. On a successful send it stamps the transmission time, keeps the server
 * response and writes every heartbeat field to shared preferences. If that response lacks a
 * configId while in active mode, it also saves the non-active heartbeat state and refreshes the
 * core. A server time that HeartbeatReceiver recognises as a deactivation code does the same save
 * and refresh. The start, failure and task callbacks do nothing.
 */
package app.heartbeat;

import android.content.SharedPreferences;
import android.util.Base64;

import base.storage.Storage;

import app.event.CoreMediator;
import app.network.DeviceInfo;
import app.sync.ReportConfig;
import app.sync.SyncListener;
import app.sync.SyncResult;
import app.tasks.config.RemoteTaskId;

import com.tm.heartbeat.HeartbeatReceiver;

import java.util.List;

public class HeartbeatConfigListener implements SyncListener {

    public HeartbeatState heartbeatState;
    public ReportConfig config;

    public HeartbeatConfigListener(HeartbeatState heartbeatState) {
        this.heartbeatState = heartbeatState;
        this.config = new ReportConfig(this);
        this.config.reportType = ReportConfig.ReportType.DEBUG;
        this.config.enabled = false;
        this.config.userAgent = "";
    }

    @Override
    public void onSendStarted(SyncResult syncResult) {
    }

    @Override
    public void onSendSucceeded(SyncResult syncResult) {
        this.heartbeatState.lastTransmissionTime = DeviceInfo.getCurrentTime();
        if(syncResult.response != null){
            this.heartbeatState.lastTransmissionResponse = syncResult.response.toString();
        }
        // persist the heartbeat state
        SharedPreferences.Editor editor = Storage.getPrefs().edit();
        editor.putLong("KEY_ACTICATION_TS", this.heartbeatState.activationTime);
        editor.putLong("KEY_DEACTIVATION_TS", this.heartbeatState.deactivationTime);
        editor.putLong("KEY_LAST_TRANSMISSION_TS", this.heartbeatState.lastTransmissionTime);
        // Base64 with NO_WRAP keeps the response on one line, matching HeartbeatState.serialize;
        // when the sync had no response, the previous one is stored again.
        editor.putString("KEY_LAST_TRANSMISSION_RESPONSE", Base64.encodeToString(this.heartbeatState.lastTransmissionResponse.getBytes(), Base64.NO_WRAP));
        // Stored as an ordinal, so reordering the receiver's state values would change what stored
        // numbers mean.
        editor.putInt("KEY_HEARTBEAT_STATE", this.heartbeatState.state.ordinal());
        editor.apply();
        if(syncResult.response != null && !syncResult.response.has("configId")){

            if(this.heartbeatState.state == HeartbeatReceiver.HeartbeatState.ACTIVE_MODE) {
                HeartbeatReceiver.saveState(false, 0L);
                CoreMediator.getCore().refresh();
            }
        }
    }

    @Override
    public void onSendFailed(SyncResult syncResult) {
    }

    @Override
    public void onTasksReceived(List<RemoteTaskId> list) {
    }

    @Override
    public void onServerTime(long serverTime) {

        String message = "HeartBeat: onConfigResponse - " + serverTime;

        if(HeartbeatReceiver.isDeactivationCode(serverTime)) {
            HeartbeatReceiver.saveState(false, serverTime);
            CoreMediator.getCore().refresh();
        }
    }

}
