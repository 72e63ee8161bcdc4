package app.task.config;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ConnTestTaskConfig implements Task {

	public final long connTestInterval;

	public final boolean gpsLocationEnabled;

	public final TaskConfig config;

	@Override
	public void setAttempts(final int i) {
		config.priority = i;
	}

	@Override
	public ActionElement getConfig() {
		return config.actionElement;
	}

	@Override
	public long getTimestamp() {
		return config.timestamp;
	}

	@Override
	public int getPriority() {
		return config.priority;
	}

	@Override
	public long getExpirationTime() {
		return config.expirationTime;
	}

	@Override
	public JSONObject toJson() {
		return config.json;
	}

	@Override
	public GeoFencingElement getZone() {
		return config.zone;
	}

	@Override
	public String getName() {
		return config.name;
	}

	@Override
	public RuleElement getHandler() {
		return config.handler;
	}

	@Override
	public int getAttempts() {
		return config.attempts;
	}

	@Override
	public TaskType getType() {
		return config.type;
	}

	@Override
	public String getTag() {
		return config.tag;
	}

	@Override
	public String getLabel() {
		return config.label;
	}

	public ConnTestTaskConfig(
			final long connTestInterval,
			final boolean gpsLocationEnabled,
			final TaskConfig config) {
		Intrinsics.checkParameterIsNotNull(config, "config");
		this.connTestInterval = connTestInterval;
		this.gpsLocationEnabled = gpsLocationEnabled;
		this.config = config;
	}

	@Override
	public boolean equals(final Object o) {
		if (this != o) {
			if (o instanceof ConnTestTaskConfig) {
				final ConnTestTaskConfig taskConfig = (ConnTestTaskConfig) o;
				if (connTestInterval == taskConfig.connTestInterval &&
						gpsLocationEnabled == taskConfig.gpsLocationEnabled &&
						Intrinsics.areEqual(config, taskConfig.config)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int connTestIntervalHash = Long.hashCode(connTestInterval) * 31;
		boolean gpsLocationEnabledBoolean = gpsLocationEnabled;

		int locationHash = (connTestIntervalHash + (gpsLocationEnabledBoolean ? 1 : 0)) * 31;

		TaskConfig config = this.config;
		int configHash = (config != null) ? config.hashCode() : 0;
		return locationHash + configHash;
	}

	@Override
	public boolean isExpired() {
		return config.isExpired();
	}

	@Override
	public boolean isActive() {
		return config.isActive();
	}

	@Override
	public boolean isRemote() {
		return config.isRemote();
	}

	@Override
	public boolean isPending() {
		return config.isPending();
	}

	@Override
	public void execute() {
		config.execute();
	}

	@Override
	public boolean isCancelled() {
		return config.isCancelled();
	}

	@Override
	public boolean isSilent() {
		return config.isSilent();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ConnTestTaskConfig(connTestInterval=");
		sb.append(connTestInterval);
		sb.append(", isConnTestGpsLocationEnabled=");
		sb.append(gpsLocationEnabled);
		sb.append(", config=");
		sb.append(config);
		sb.append(")");
		return sb.toString();
	}

	public final long getConnTestInterval() {
		return connTestInterval;
	}

	public final boolean isGpsLocationEnabled() {
		return gpsLocationEnabled;
	}
}
