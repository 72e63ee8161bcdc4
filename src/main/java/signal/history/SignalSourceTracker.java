package signal.history;

import android.annotation.SuppressLint;

import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.prefs.Prefs;
import g.k.radio.NetworkTypes.NetworkClass;

import java.util.HashMap;

/**
 * <p>Tracks the last reported signal level and per network class validity flags.</p>
 */
public class SignalSourceTracker {

	/** The level as it was reported by the OS. */
	public Integer lastLevel = null; // CellSignal integer representation
	/** The timestamp of the last recorded level. */
	public Long lastTime = null;
	/** The network type ordinal in which signal was analyzed. */
	public int networkTypeOrdinal = NetworkUtils.getCellInfo().networkClass.ordinal();
	/** Container for sub histograms for each network type */
	public HashMap <Integer /* NetworkClass enum ordinal */, SignalHistogram> histograms = null;
	/** Which network types to collect data for by entity. */
	public HashMap <Integer /* NetworkClass enum ordinal */, Boolean> validity = null;
	/** Accumulated time spans for each network type. */
	public HashMap <Integer /* NetworkClass enum ordinal */, Long /* milliseconds */> timeSpans = null;
	/** The suffix of the preference key for the validity flags. */
	public String keySuffix = "";
	
	/**
	 * Field initializers, including networkTypeOrdinal, run before this body. Keys are enum
	 * ordinals, so reordering NetworkClass changes what stored flags mean.
	 */
	@SuppressLint("UseSparseArrays")
	public SignalSourceTracker (boolean defaultEnabled, String prefKey) {
		keySuffix = prefKey;
		// Load existing configuration.
		validity = new HashMap <Integer,Boolean> (4);
		validity.put(NetworkClass.CLASS_2G.ordinal(), Boolean.valueOf(defaultEnabled));
		validity.put(NetworkClass.CLASS_3G.ordinal(), Boolean.valueOf(defaultEnabled));
		validity.put(NetworkClass.CLASS_4G.ordinal(), Boolean.valueOf(defaultEnabled));
		validity.put(NetworkClass.UNKNOWN.ordinal(), Boolean.valueOf(defaultEnabled));
		// Stored as "ordinal,flag#ordinal,flag". Only "1" enables a class, and pairs for unknown
		// ordinals are ignored. A non-numeric ordinal throws NumberFormatException.
		String serialized = Prefs.getString3("KEY_SIGNAL_LEVEL_SOURCE_RAT_VALIDITY_" + keySuffix);
		if (serialized != null) { // Serialized key-value pairs.
			String singleRats[] = serialized.split("#");
			if (singleRats != null) {
				for (String combined : singleRats) {
					if (combined == null) continue;
					String singleRatAndState[] = combined.split(",");
					if (singleRatAndState == null) continue;
					// Pairs without exactly one comma are skipped.
					if (singleRatAndState.length != 2) continue;
					Integer ratType = Integer.valueOf(singleRatAndState[0]);
					if (validity.containsKey(ratType)) {
						Boolean ratState = Boolean.valueOf(singleRatAndState[1].equals("1") ? true : false);
						validity.put(ratType, ratState);
					}
				}
			}
		}
		// Prepare accumulation containers.
		histograms = new HashMap <Integer,SignalHistogram> (4);
		timeSpans = new HashMap <Integer,Long> (4);
		timeSpans.put(NetworkClass.CLASS_2G.ordinal(), Long.valueOf(0L));
		timeSpans.put(NetworkClass.CLASS_3G.ordinal(), Long.valueOf(0L));
		timeSpans.put(NetworkClass.CLASS_4G.ordinal(), Long.valueOf(0L));
		timeSpans.put(NetworkClass.UNKNOWN.ordinal(), Long.valueOf(0L));
	}
	
	public final void recordLevel (int level) {
		lastLevel = Integer.valueOf(level);
		lastTime = Long.valueOf(DeviceInfo.getEndTime());
		// Refreshes the class, so the level stays tied to the network it was read on.
		networkTypeOrdinal = NetworkUtils.getCellInfo().networkClass.ordinal();
	}
	
	/**
	 * Validates the access channel.
	 * @return whether signals of the given network class are valid
	 */
	public boolean isValidFor (NetworkClass networkClass) {
		// Only the four preset classes can be valid.
		if (validity.containsKey(networkClass.ordinal()) == false) return false;
		return validity.get(networkClass.ordinal()).booleanValue();
	}
}
