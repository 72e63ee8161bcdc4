package telemetry.core.entries;

import app.kv.PairList;

/**
 * used for storing "usage" for the unknown package,
 * i.e. usage that can't be attributed to a known package.
 */
public class UnknownPackageEntry extends PackageDayHourEntry {

	public UnknownPackageEntry(long activeTime) {
		super("unknown", activeTime);
	}

	@Override
	public void writeTo(PairList ev) {
		// add the day & hour of the respective ev
		ev.putInt("doy", dayOfYear);
		ev.putInt("hod", hourOfDay);
	}
}
