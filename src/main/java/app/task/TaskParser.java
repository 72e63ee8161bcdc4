package app.task;

import app.autotest.AutoTestConfig;
import app.event.CoreMediator;
import app.location.BoundingArea;
import app.task.config.ActionElement;
import app.task.config.AutoTestTaskConfig;
import app.task.config.ConnTestTaskConfig;
import app.task.config.DeleteTaskConfig;
import app.task.config.GeoFencingElement;
import app.task.config.NotificationAction;
import app.task.config.RuleElement;
import app.task.config.Task;
import app.task.config.TaskConfig;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskParser {

	public final Task parseTask(final JSONObject jsonObject) throws JSONException {

		Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");

		String type = jsonObject.optString("type", "");
		Intrinsics.checkExpressionValueIsNotNull(type, "type");
		Task.TaskType taskType = Task.TaskType.Companion.fromValue(type);
		switch (taskType) {

			case DeleteTask: {
				String typeToDelete = jsonObject.optString("type_del");
				String nameToDelete = jsonObject.optString("name_del");
				String idToDelete = jsonObject.optString("id_del");
				long startTsToDelete = jsonObject.optLong("start_long_del");
				long endTsToDelete = jsonObject.optLong("end_long_del");
				int statesToDelete = jsonObject.optInt("state_del", -1);
				return new DeleteTaskConfig(typeToDelete, nameToDelete, idToDelete, startTsToDelete, endTsToDelete,
						statesToDelete, parseBaseConfig(jsonObject));
			}

			case Unknown:
				return parseBaseConfig(jsonObject);

			case EventTask:
				return parseBaseConfig(jsonObject);

			case AutoTestTask: {
				if (jsonObject.has("auto_cfg")) {
					JSONObject autoConfigJson = jsonObject.getJSONObject("auto_cfg");
					AutoTestConfig autoTestConfig = new AutoTestConfig();
					try {
						autoTestConfig.fromJson(autoConfigJson);
					} catch (JSONException e) {
						CoreMediator.logException(e);
					}
					autoTestConfig.configId = jsonObject.optLong("id", -1L);
					autoTestConfig.startTimestamp = jsonObject.optLong("start_long", -1L);
					autoTestConfig.duration = jsonObject.optLong("dur_min", -1L);
					double centerLat = jsonObject.optDouble("center_lat", -1.0);
					double centerLon = jsonObject.optDouble("center_lon", -1.0);
					double radiusLat = jsonObject.optDouble("radius_lat", -1.0);
					double radiusLon = jsonObject.optDouble("radius_lon", -1.0);
					autoTestConfig.boundingArea = new BoundingArea(centerLat, centerLon, radiusLat, radiusLon);
					return new AutoTestTaskConfig(autoTestConfig, parseBaseConfig(jsonObject));
				}
				// the mask makes every constructor argument fall back to its default value
				TaskConfig emptyConfig = new TaskConfig(null, null, null, null, null, 0L, 0L, 0, 0, null, null, null, 4095);
				return new AutoTestTaskConfig(null, emptyConfig);
			}

			case ConnectionTestTask: {
				// minutes to milliseconds
				long connTestInterval = jsonObject.optInt("conntest_interval_min") * 60000L;
				boolean gpsLocationEnabled = jsonObject.optInt("conntest_location_gps") == 1;
				return new ConnTestTaskConfig(connTestInterval, gpsLocationEnabled, parseBaseConfig(jsonObject));
			}

		}
		throw new NoWhenBranchMatchedException();
	}

	public final TaskConfig parseBaseConfig(final JSONObject jsonObject) throws JSONException {

		Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");

		// minutes to milliseconds
		int txInterval = jsonObject.optInt("tx_interval_min") * 60000;

		long startTs = jsonObject.optLong("start_long");

		long endTs = jsonObject.optLong("start_long") + (jsonObject.optLong("dur_min") * 60000L);

		String ratType = jsonObject.optString("rattype");

		String name = jsonObject.optString("name");

		Task.TaskType type = Task.TaskType.Companion.fromValue(jsonObject.optString("type"));

		String identifier = jsonObject.optString("id");

		JSONObject ruleContainer = jsonObject.optJSONObject("task_rule");
		if (ruleContainer == null) {
			ruleContainer = new JSONObject();
		}

		String ruleType = ruleContainer.optString("type");
		int hourOfDayStart = ruleContainer.optInt("hour_of_day_start");
		int hourOfDayEnd = ruleContainer.optInt("hour_of_day_end");
		int recurrency = ruleContainer.optInt("recurrency");
		int intervalSec = ruleContainer.optInt("interval_sec");
		int numOfEvents = ruleContainer.optInt("num_of_events");
		int redialCallMinDurSec = ruleContainer.optInt("redial_call_min_dur_sec");
		int redialCallMaxDurSec = ruleContainer.optInt("redial_call_max_dur_sec");
		int redialCallTimespanSec = ruleContainer.optInt("redial_call_timespan_sec");
		int timeDelayMin = ruleContainer.optInt("time_delay_min");
		RuleElement rule = new RuleElement(hourOfDayStart, hourOfDayEnd, recurrency, intervalSec, numOfEvents,
				timeDelayMin, redialCallMinDurSec, redialCallMaxDurSec, redialCallTimespanSec, ruleType);

		JSONObject actionContainer = jsonObject.optJSONObject("task_action");
		if (actionContainer == null) {
			actionContainer = new JSONObject();
		}

		String actionType = actionContainer.optString("type");
		String tickerText = actionContainer.optString("notif_ticker_text");
		String title = actionContainer.optString("notif_title");
		String summary = actionContainer.optString("notif_summary");
		String content = actionContainer.optString("content");
		String url = actionContainer.optString("url");
		boolean toneEnabled = actionContainer.optInt("notif_tone", 0) == 1;
		NotificationAction notificationAction;
		if (actionContainer.has("notif_action")) {
			JSONObject notificationActionJson = actionContainer.getJSONObject("notif_action");
			NotificationAction.NotificationTypes actionKind =
					NotificationAction.NotificationTypes.Companion.fromName(notificationActionJson.optString("type"));
			String action = notificationActionJson.optString("action");
			notificationAction = new NotificationAction(actionKind, action);
		} else {
			notificationAction = null;
		}

		ActionElement actionElement = new ActionElement(tickerText, title, summary, content, url, toneEnabled,
				notificationAction, actionType);

		GeoFencingElement zone = new GeoFencingElement(
				jsonObject.optDouble("center_lat", -1.0),
				jsonObject.optDouble("center_lon", -1.0),
				jsonObject.optDouble("radius_lat", -1.0),
				jsonObject.optDouble("radius_lon", -1.0)
		);

		// the mask makes the marked constructor arguments fall back to their default values
		return new TaskConfig(
				jsonObject,
				type,
				name,
				identifier,
				ratType,
				startTs,
				endTs,
				txInterval,
				0,
				zone,
				rule,
				actionElement,
				256
		);
	}
}
