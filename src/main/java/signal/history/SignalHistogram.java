/*
 * Adds up, for one day of the year, the seconds spent at each signal level. addSample takes the
 * duration of a CellState and adds it to the bucket for its level, or to bucket -1 when the signal
 * is invalid. addCount adds a given amount directly, without any day check. writeTo writes
 * "dt{time}" and then one "e{level|total}" per bucket, in HashMap order.
 */
package signal.history;

import app.time.TimeUtils;
import app.network.DeviceInfo;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class SignalHistogram {

	public long lastUpdated;
	public HashMap <Integer, Integer> levelCounts = new HashMap <Integer, Integer> (32);
	public int day = 0;
	
	public SignalHistogram () {
		// The day is fixed when the object is built and is never changed later.
		day = TimeUtils.getDayOfYear(DeviceInfo.getCurrentTime());
	}
	
	public void addSample (CellState cell) {
		
		if (cell == null || cell.signal == null) return;
		long currentTime = cell.endTime;
		int curDay = TimeUtils.getDayOfYear(currentTime);
		// A histogram built on day 45 drops every sample whose end time falls on day 46. Only the
		// day of the year is compared.
		if (day != curDay) return;
		
		Integer level = cell.signal.getLevel();
		if (cell.signal.isInvalid())
			level = -1; // note: invalid signal levels are accumulated in a separate bucket
		// A new level starts from the sample's duration. An existing level adds to it: 40 stored
		// plus a 20 s sample gives 60.
		Integer storedLevel = levelCounts.get(level);
		lastUpdated = cell.endTime;
		
		int deltaEnergy = cell.durationSeconds();
		Integer totalEnergy;
		if (storedLevel != null) {
			totalEnergy = storedLevel + deltaEnergy;
		}
		else {
			totalEnergy= deltaEnergy;
		}
		levelCounts.put(level, totalEnergy);
	}
	
	public void addCount (int level, int count, long timestamp) {
		
		Integer storedLevel = levelCounts.get(level);
		lastUpdated = timestamp;
		if (storedLevel != null) {
			Integer newCount = count + storedLevel;
			levelCounts.put(level, newCount);
		}
		else {
			levelCounts.put(level, count);
		}
	}
	
	public void writeTo (StringBuilder sb) {
		sb.append("dt{");
		sb.append(TimeUtils.describeTimestamp(lastUpdated));
		sb.append("}");
		Set <Entry <Integer, Integer>> entries = levelCounts.entrySet();
		for (Entry <Integer, Integer> entry : entries) {
			sb.append("e{");
			sb.append(entry.getKey());
			sb.append("|");
			sb.append(entry.getValue());
			sb.append("}");
		}
	}
}
