package telemetry.core.entries;

import app.kv.Loggable;

/**
 * All LogEntry instances must support:
 * 	WRITE to a PairList (Loggable)
 * 	EQUALITY	(.equals)
 * 	HASHCODE	(.hashCode)
 */
public interface LogEntry extends Loggable	{
}
