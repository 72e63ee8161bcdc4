package telemetry.core.entries;

import android.util.Base64;

import app.event.CoreMediator;
import app.kv.PairList;
import app.time.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Log entry for a package on a given day and hour. Instances are written as
 * 	package: base64encodeBytes(packagename)
 * 	doy: day of year
 * 	hod: hour of day
 */
public class PackageDayHourEntry implements LogEntry {
	public final String	packageName;
	public final int	dayOfYear;
	public final int	hourOfDay;

	public final int	hashval;

	public PackageDayHourEntry(String pkg, long activeTime) {
		packageName = (pkg != null) ? pkg : "unknown";

		dayOfYear = TimeUtils.getDayOfYear(activeTime);
		Calendar activeCal = Calendar.getInstance();
		activeCal.setTimeInMillis(activeTime);
		hourOfDay = activeCal.get(Calendar.HOUR_OF_DAY);

		int hcalc = packageName != null ? packageName.hashCode() : 0;
		hcalc = 31 * hcalc + dayOfYear;
		hcalc = 31 * hcalc + hourOfDay;
		hashval = hcalc;
	}

	@Override
	public void writeTo(PairList ev) {
		String encoded = "";
		try {
			encoded = Base64.encodeToString(packageName.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException ecsGood) {
			CoreMediator.logException(ecsGood);
		}
		ev.putString("package", encoded);

		// add the day & hour of the respective ev
		ev.putInt("doy", dayOfYear);
		ev.putInt("hod", hourOfDay);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PackageDayHourEntry entry = (PackageDayHourEntry) o;

		if (dayOfYear != entry.dayOfYear) return false;
		if (hourOfDay != entry.hourOfDay) return false;
		return (packageName != null) ? packageName.equals(entry.packageName) : entry.packageName == null;
	}

	@Override
	public int hashCode() {
		return hashval;
	}
}
