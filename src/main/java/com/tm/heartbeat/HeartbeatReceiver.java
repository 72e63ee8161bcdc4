package com.tm.heartbeat;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import app.event.CoreMediator;
import app.heartbeat.HeartbeatConfigListener;
import app.network.DeviceInfo;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.sync.ReportConfig;
import app.sync.ServiceClient;
import app.telephony.AlarmHolder;
import app.telephony.ServiceLocator;
import app.tasks.types.TaskFilter;
import base.storage.Storage;

import java.io.File;

public class HeartbeatReceiver extends BroadcastReceiver {
	private final static String HEARTBEAT_ACTION = "com.radioopt.tm.heartbeat";

	@SuppressLint("StaticFieldLeak")
	public static HeartbeatReceiver instance;

	public Context context;
	public app.heartbeat.HeartbeatState heartbeatInfo;

	public HeartbeatReceiver(final Context context) {
		this.context = context;
		heartbeatInfo = new app.heartbeat.HeartbeatState();
	}

	public static HeartbeatReceiver getInstance() {
		return instance;
	}

	public final PendingIntent createPendingIntent() {
		final Intent intent = new Intent(HEARTBEAT_ACTION);
		return PendingIntent.getBroadcast(context, 1, intent, 0);
	}

	public final void scheduleAlarm() {
		final Intent intent = new Intent(HEARTBEAT_ACTION);
		PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent, 0);
		DeviceInfo.scheduleAlarm(operation, 24L * 60L * 60L * 1000L);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (HEARTBEAT_ACTION.equals(intent.getAction())) {
				final app.heartbeat.HeartbeatState state = heartbeatInfo;
				long currentTime = DeviceInfo.getCurrentTime();
				// report again when the last transmission is more than three days old
				if ((currentTime - state.lastTransmissionTime) > 259200000L) {
					final HeartbeatConfigListener listener = new HeartbeatConfigListener(heartbeatInfo);
					listener.config.reportType = ReportConfig.ReportType.HEART_BEAT_ACTIVE;
					listener.config.clientId = listener.heartbeatState.serialize();
					ServiceClient.submitTask(listener.config);
				}
				scheduleAlarm();
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	public ActivationResult activate() {
		long code = Storage.getCode();
		if (isActivationCode(code)) {
			PrefsEditor prefsEditor = new PrefsEditor();
			prefsEditor.putBoolean("KEY_HEART_BEAT_STATE", true);
			prefsEditor.editor.apply();
			IntentFilter intentFilter = new IntentFilter(HEARTBEAT_ACTION);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, intentFilter);
			}
			SharedPreferences pref = Storage.getPrefs();
			app.heartbeat.HeartbeatState info = new app.heartbeat.HeartbeatState();
			info.activationTime = pref.getLong("KEY_ACTICATION_TS", 0);
			info.deactivationTime = pref.getLong("KEY_DEACTIVATION_TS", 0);
			info.lastTransmissionTime = pref.getLong("KEY_LAST_TRANSMISSION_TS", 0);
			info.lastTransmissionResponse = new String(Base64.decode(pref.getString("KEY_LAST_TRANSMISSION_RESPONSE", ""), Base64.NO_WRAP));

			info.state = HeartbeatState.values()[pref.getInt("KEY_HEARTBEAT_STATE", 0)];
			heartbeatInfo = info;
			if (heartbeatInfo.state == HeartbeatState.INACTIVE) {
				heartbeatInfo.state = (Storage.getCode() == 1963081301L) ? HeartbeatState.ACTIVE_STRICT_MODE : HeartbeatState.ACTIVE_MODE;
				heartbeatInfo.activationTime = DeviceInfo.getCurrentTime();
				final HeartbeatConfigListener listener = new HeartbeatConfigListener(heartbeatInfo);
				listener.config.reportType = ReportConfig.ReportType.HEART_BEAT_ON;
				listener.config.clientId = listener.heartbeatState.serialize();
				ServiceClient.submitTask(listener.config);

				scheduleAlarm();
			} else if (heartbeatInfo.state == HeartbeatState.ACTIVE_MODE || heartbeatInfo.state == HeartbeatState.ACTIVE_STRICT_MODE) {
				final app.heartbeat.HeartbeatState state = heartbeatInfo;
				long currentTime = DeviceInfo.getCurrentTime();
				if ((currentTime - state.lastTransmissionTime) > 259200000L) {
					final HeartbeatConfigListener listener = new HeartbeatConfigListener(heartbeatInfo);
					listener.config.reportType = ReportConfig.ReportType.HEART_BEAT_ACTIVE;
					listener.config.clientId = listener.heartbeatState.serialize();
					ServiceClient.submitTask(listener.config);
				}
				scheduleAlarm();
			}
			return ActivationResult.PASSED;
		}
		return ActivationResult.FAILED_INVALID_CODE;
	}

	public void deactivate() {
		final long code = Storage.getCode();
		if (isDeactivationCode(code) || (heartbeatInfo.state == HeartbeatState.ACTIVE_MODE && code == 0)) {
			try {
				if (context != null)
					context.unregisterReceiver(this);
			} catch (IllegalArgumentException ignored) {}

			Prefs.put("KEY_HEART_BEAT_STATE", false);
			heartbeatInfo.state = HeartbeatState.INACTIVE;
			heartbeatInfo.deactivationTime = DeviceInfo.getCurrentTime();

			final HeartbeatConfigListener listener = new HeartbeatConfigListener(heartbeatInfo);
			listener.config.reportType = ReportConfig.ReportType.HEART_BEAT_OFF;
			listener.config.clientId = listener.heartbeatState.serialize();
			ServiceClient.submitTask(listener.config);

			final TaskFilter alarmHolder = ServiceLocator.getTaskFilter();
			PendingIntent intent = createPendingIntent();
			((AlarmHolder) alarmHolder).getAlarmManager().cancel(intent);
			SharedPreferences pref = Storage.getPrefs();
			SharedPreferences.Editor e = pref.edit();
			e.clear().apply();

			final String prefsPath = CoreMediator.INSTANCE.context.getFilesDir().getParent() + "/shared_prefs/tm_" +"heartbeat_prefs.xml";
			new File(prefsPath).delete();
			final String prefsBackupPath = CoreMediator.INSTANCE.context.getFilesDir().getParent() + "/shared_prefs/tm_" +"heartbeat_prefs.bak";
			new File(prefsBackupPath).delete();

			instance = null;
		}
	}

	public static void saveState(boolean state, long code) {
		Prefs.put("KEY_HEART_BEAT_STATE", state);
		SharedPreferences pref = Storage.getPrefs();
		SharedPreferences.Editor e = pref.edit();
		e.putLong("KEY_ACTIVATION_CODE", code).apply();
	}

	public static boolean isDeactivationCode(long code) {
		return code == 1989110901L;
	}

	// 1963081301 activates strict mode, 1963081302 the normal mode
	public static boolean isActivationCode(long code) {
		return code == 1963081302L || code == 1963081301L;
	}

	public enum ActivationResult {
		FAILED, FAILED_INVALID_CODE, FAILED_MANIFEST_ERROR, PASSED
	}

	public enum HeartbeatState {
		INACTIVE, ACTIVE_STRICT_MODE, ACTIVE_MODE
	}
}
