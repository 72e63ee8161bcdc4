package app.task.config;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DeleteTaskConfig implements Task {

	public final String typeToDelete;

	public final String nameToDelete;

	public final String idToDelete;

	public final long startTsToDelete;

	public final long endTsToDelete;

	public final int statesToDelete;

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

	public DeleteTaskConfig(
			final String typeToDelete,
			final String nameToDelete,
			final String idToDelete,
			final long startTsToDelete,
			final long endTsToDelete,
			final int statesToDelete,
			final TaskConfig config) {
		Intrinsics.checkParameterIsNotNull(typeToDelete, "typeToDelete");
		Intrinsics.checkParameterIsNotNull(nameToDelete, "nameToDelete");
		Intrinsics.checkParameterIsNotNull(idToDelete, "idToDelete");
		Intrinsics.checkParameterIsNotNull(config, "config");
		this.typeToDelete = typeToDelete;
		this.nameToDelete = nameToDelete;
		this.idToDelete = idToDelete;
		this.startTsToDelete = startTsToDelete;
		this.endTsToDelete = endTsToDelete;
		this.statesToDelete = statesToDelete;
		this.config = config;
	}

	@Override
	public boolean equals(final Object o) {
		if (this != o) {
			if (o instanceof DeleteTaskConfig) {
				final DeleteTaskConfig taskConfig = (DeleteTaskConfig) o;
				if (Intrinsics.areEqual(typeToDelete, taskConfig.typeToDelete) &&
						Intrinsics.areEqual(nameToDelete, taskConfig.nameToDelete) &&
						Intrinsics.areEqual(idToDelete, taskConfig.idToDelete) &&
						startTsToDelete == taskConfig.startTsToDelete &&
						endTsToDelete == taskConfig.endTsToDelete) {

					if (statesToDelete == taskConfig.statesToDelete &&
							Intrinsics.areEqual(config, taskConfig.config)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {

		String typeToDelete = this.typeToDelete;
		int typeHash = (typeToDelete != null ? typeToDelete.hashCode() : 0) * 31;

		String nameToDelete = this.nameToDelete;
		int nameHash = ((typeHash + (nameToDelete != null ? nameToDelete.hashCode() : 0)) * 31);

		String idToDelete = this.idToDelete;
		int idHash = ((nameHash + (idToDelete != null ? idToDelete.hashCode() : 0)) * 31);

		int statesHash = ((((idHash + Long.hashCode(startTsToDelete)) * 31
				+ Long.hashCode(endTsToDelete)) * 31
				+ Integer.hashCode(statesToDelete)) * 31);

		TaskConfig config = this.config;
		int configHash = (config != null ? config.hashCode() : 0);

		return statesHash + configHash;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("DeleteTaskConfig(typeToDelete=");
		sb.append(typeToDelete);
		sb.append(", nameToDelete=");
		sb.append(nameToDelete);
		sb.append(", idToDelete=");
		sb.append(idToDelete);
		sb.append(", startTsToDelete=");
		sb.append(startTsToDelete);
		sb.append(", endTsToDelete=");
		sb.append(endTsToDelete);
		sb.append(", statesToDelete=");
		sb.append(statesToDelete);
		sb.append(", config=");
		sb.append(config);
		sb.append(")");
		return sb.toString();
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
}
