package telemetry.core.entries;

import app.kv.PairList;
import app.time.TimeUtils;

/**
 * holds a key -- a long that represents the start of the day for the key.
 */
public class DayKeyEntry implements LogEntry {
	public long bucket;


	public DayKeyEntry(long activeTime) {
		bucket = TimeUtils.getStartOfDay(activeTime);
	}

	@Override
	public void writeTo(PairList ev) {
		// nothing to write for this entry
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || DayKeyEntry.class != o.getClass()) return false;

		DayKeyEntry entry = (DayKeyEntry) o;

		return bucket == entry.bucket;
	}

	@Override
	public int hashCode() {
		return (int) (bucket ^ (bucket >>> 32));
	}
}
