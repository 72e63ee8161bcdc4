package app.process.network;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** maintains a static dictionary of readable names for UID values */
@SuppressLint("UseSparseArrays")
public class UidLabels {
	public static Map<Integer, String> uidNames = new HashMap<Integer, String>();
	static {
		uidNames.put(1, "Total Traffic");
		uidNames.put(2, "Debug Mobile Traffic");
		uidNames.put(3, "Debug AppSum Traffic");
		uidNames.put(4, "Debug Diff Traffic");

		uidNames.put(1013, "system.android.media");
		uidNames.put(1019, "system.android.drm");

		// tethering and system traffic
		uidNames.put(5, "Tethering WiFi");
		uidNames.put(6, "System Traffic");
		uidNames.put(7, "Tethering USB");
		uidNames.put(10, "Tethering Bluetooth");
		uidNames.put(11, "Tethering");
		uidNames.put(-5, "Tethering Traffic");

		uidNames.put(-4, "uninstalled");
	}

	/** returns a readable name for the given UID */
	public static String getUidName(int uid) {
		if (uidNames.containsKey(uid)) {
			return uidNames.get(uid);
		}

		String name = TelSyms.syms.get(uid);
		if (name == null) {
			if (uid >= 50000 && uid <= 59999) {
				name = String.format(Locale.ENGLISH, "all_a%d", uid - 50000);
			} else {
				int muid = uid - 10000;
				int user = 0;
				while (muid > 100000) {
					muid -= 100000;
					user++;
				}
				name = String.format(Locale.ENGLISH, "u%d_a%d", user, muid);
			}
		}

		// return the hard-coded name, the resolved name, or a generic one
		return (name == null) ? "Unknown" : name;
	}

	public static boolean isKnownUid(int uid) {
		if (uid > 10000) {
			return false;
		}
		if (uidNames.containsKey(uid)) {
			return true;
		}
		return (TelSyms.syms.get(uid) != null);
	}
}
