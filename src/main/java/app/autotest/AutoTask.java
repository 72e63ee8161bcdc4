/*
 * Builds one automated test task from a JSON config: it reads the task's type, id, random suffix,
 * execution period, timeout, whitelist flag and extras, then builds the sub-config for the task's
 * type (speed test, call or data transfer) by reading a default config and then the task's own
 * section. Fields are given defaults before parsing, and any exception during parsing is only
 * logged, so a bad value leaves the remaining fields at those defaults. writeTo flattens the task
 * into a PairList with short keys, and toJson writes it back under the constructor's key names.
 * The state fields (state, resultCode, timer, stats) are filled in by the runners, such as
 * CallTaskRunner and TaskTimeoutWorker.
 */
package app.autotest;

import app.event.CoreMediator;
import app.kv.Loggable;
import app.kv.PairList;
import common.text.Strings;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTask implements Loggable {

	/**
	 * Taken from the config, or a random long when the config has no id.
	 */
	public long taskId;
	public TaskKind taskType;
	/**
	 * Stays 0 unless the config carries an execution period.
	 */
	public long executionPeriod;
	/**
	 * In seconds; -1 means no timeout, and TaskTimeoutWorker returns at once for it.
	 */
	public long timeout;
	public TestRecord stats;
	public boolean started;
	public boolean finished;
	/**
	 * Suffix of taskName; when generated it lies in 0..999.
	 */
	public int random;
	/**
	 * TaskTimeoutWorker calls release on this only when it is not null, so without a timer a
	 * timeout reports nothing.
	 */
	public TaskWorker timer;
	public TaskResult state;
	public ConditionResult resultCode;
	public boolean whitelisted;
	public int counter;
	public JSONObject extras;

	public StConfig speedTest;
	public CallConfig callConfig;
	public DataTransConfig dataConfig;

	/**
	 * Defaults are set before the try block so they survive a parse failure; e.g. a non-numeric
	 * type makes getInt throw, and id, timeout and the sub-configs are then never read, leaving
	 * taskId at 0 and timeout at -1.
	 */
	public AutoTask(JSONObject cfg, JSONObject stConfig, JSONObject callConfig, JSONObject dataConfig) {
		this.started = false;
		this.finished = false;
		this.random = 0;
		this.timer = null;
		this.timeout = -1;
		this.state = TaskResult.INIT;
		this.resultCode = ConditionResult.UNDEFINED;
		this.whitelisted = false;
		this.extras = null;
		this.taskType = TaskKind.UNDEFINED;
		try {
			// Only 1 to 4 map to a kind; 0, a missing key or any other number such as 7 leaves
			// UNDEFINED.
			if (cfg.has("core.auto.cfg.task.type")) {
				int type = cfg.getInt("core.auto.cfg.task.type");
				switch(type) {
					case 1: this.taskType = TaskKind.AUTOSPEEDTEST; break;
					case 2: this.taskType = TaskKind.CALLEVENT; break;
					case 3: this.taskType = TaskKind.DATA_TRANSMISSION_TASK; break;
					case 4: this.taskType = TaskKind.EXTERNAL_ACTION_TASK; break;
					case 0:
					default: this.taskType = TaskKind.UNDEFINED;
				}
			}
			//ID
			if (cfg.has("core.auto.cfg.task.id")) {
				this.taskId = cfg.getLong("core.auto.cfg.task.id");
			} else {
				this.taskId = new Random().nextLong();
			}
			//RND
			if (cfg.has("core.auto.cfg.task.rnd")) {
				this.random = cfg.getInt("core.auto.cfg.task.rnd");
			} else {
				this.random = new Random().nextInt(1000);
			}
			//EXECUTION PERIOD
			if (cfg.has("core.auto.cfg.task.exeper")) {
				this.executionPeriod = cfg.getLong("core.auto.cfg.task.exeper");
			}
			//TIMEOUT - in seconds
			if (cfg.has("core.auto.cfg.task.to")) {
				this.timeout = cfg.getLong("core.auto.cfg.task.to");
			}

			// Each init method checks the raw type number against its own kind's value itself, so
			// calling all three builds a sub-config only for the kind whose value matches.
			this.initCallTask(cfg, callConfig);
			this.initSpeedTest(cfg, stConfig);
			this.initDataTask(cfg, dataConfig);

			//WHITELISTED
			if (cfg.has("core.auto.cfg.task.wl")) {
				// Only exactly 1 counts as whitelisted; 2 or a non-number gives false.
				this.whitelisted = cfg.optInt("core.auto.cfg.task.wl", 0) == 1;
			}
			if (cfg.has("core.auto.cfg.task.extras")) {
				// optJSONObject gives null when the value is not a JSON object, so extras can stay
				// null even when the key exists.
				this.extras = cfg.optJSONObject("core.auto.cfg.task.extras");
			}
		} catch (Exception e) {
			CoreMediator.logException(e);
		}
	}

	@Override
	public void writeTo(PairList out) {
		// Sub-configs append their own pairs only when they were built for this task's type.
		out.putInt("tt", taskType.value);
		out.putLong("ti", taskId);
		out.putInt("rnd", random);
		out.putLong("ex", executionPeriod);
		out.putLong("to", timeout);
		out.putBoolean("wl", whitelisted);

		if (speedTest != null)
			speedTest.writeTo(out);
		if (callConfig != null)
			callConfig.writeTo(out);
		if (dataConfig != null)
			dataConfig.writeTo(out);
	}

	/**
	 * The default config is read first and the task's "data" section second, so the task's entries
	 * are read after the defaults.
	 */
	public final void initDataTask(JSONObject taskRemoteCfg, JSONObject defaultCfg) throws org.json.JSONException {
		if (taskRemoteCfg.has("core.auto.cfg.task.type") && taskRemoteCfg.getInt("core.auto.cfg.task.type") == TaskKind.DATA_TRANSMISSION_TASK.value) {
			dataConfig = new DataTransConfig();
			if (defaultCfg != null)
				dataConfig.readFrom(defaultCfg);
			if (taskRemoteCfg.has("core.auto.cfg.task.data"))
				dataConfig.readFrom(taskRemoteCfg.getJSONObject("core.auto.cfg.task.data"));
		}
	}

	public final void initSpeedTest(JSONObject cfg, JSONObject stCfg) throws org.json.JSONException {
		if (cfg.has("core.auto.cfg.task.type") && cfg.getInt("core.auto.cfg.task.type") == TaskKind.AUTOSPEEDTEST.value) {
			// Starts from a copy of the global speed test config (via its JSON form) only when the
			// task asks for defaults with a positive "def" and a global config exists; otherwise
			// it starts empty.
			if (cfg.has("core.auto.cfg.task.def") && cfg.optInt("core.auto.cfg.task.def") > 0 && CoreMediator.getInstance().speedTestConfig != null)
				this.speedTest = new StConfig(CoreMediator.getInstance().speedTestConfig.toJson());
			else
				this.speedTest = new StConfig();
			// Layers are applied in order: global copy, then stCfg, then the task's own "st"
			// section.
			if (stCfg != null)
				this.speedTest.fromJson(stCfg);
			if (cfg.has("core.auto.cfg.task.st"))
				this.speedTest.fromJson(cfg.getJSONObject("core.auto.cfg.task.st"));
		}
	}

	/**
	 * Same layering as the data task: the default call config first, then the task's "call"
	 * section.
	 */
	public final void initCallTask(JSONObject cfg, JSONObject callCfg) throws org.json.JSONException {
		if (cfg.has("core.auto.cfg.task.type") && cfg.getInt("core.auto.cfg.task.type") == TaskKind.CALLEVENT.value) {
			this.callConfig = new CallConfig();
			if (callCfg != null)
				this.callConfig.readFrom(callCfg);
			if (cfg.has("core.auto.cfg.task.call"))
				this.callConfig.readFrom(cfg.getJSONObject("core.auto.cfg.task.call"));
		}
	}

	/**
	 * The name is the prefix, the type's toString text and the random value; e.g. random 42 gives
	 * a name ending in ".42".
	 */
	public String taskName() {
		return Strings.builderOf("com.tm.autotest.").append(taskType.toString()).append(".").append(random).toString();
	}

	/**
	 * A JSONException while filling is logged and the object filled so far is returned.
	 */
	public JSONObject toJson() {
		JSONObject out = new JSONObject();
		try {
			// Writes the enum's ordinal position for the type.
			out.put("core.auto.cfg.task.type", taskType.ordinal());
			out.put("core.auto.cfg.task.id", taskId);
			out.put("core.auto.cfg.task.rnd", random);
			out.put("core.auto.cfg.task.exeper", executionPeriod);
			out.put("core.auto.cfg.task.to", timeout);
			out.put("core.auto.cfg.task.wl", whitelisted ? 1 : 0);
			if (extras != null)
				out.put("core.auto.cfg.task.extras", extras);
			if (speedTest != null)
				out.put("core.auto.cfg.task.st", speedTest.toJson());
			if (callConfig != null)
				out.put("core.auto.cfg.task.call", callConfig.toJson());
			if (dataConfig != null)
				out.put("core.auto.cfg.task.data", dataConfig.toJSON());
		} catch (JSONException e) {
			CoreMediator.logException(e);
		}
		return out;
	}

}
