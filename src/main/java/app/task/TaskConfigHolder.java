package app.task;

import config.CoreConfig;

import kotlin.jvm.internal.Intrinsics;

public final class TaskConfigHolder {

	public final CoreConfig config;

	public TaskConfigHolder(final CoreConfig config) {
		Intrinsics.checkParameterIsNotNull(config, "config");
		this.config = config;
	}
}
