package signal.history;

import common.text.Strings;
import app.time.TimeUtils;

public class SignalRecord {

	public long timestamp = 0;
	public int id = 0;
	/**
	 * The constructor takes the level before the count and stores the level in strength.
	 */
	public int count = 0;
	public int strength = 0;
	
	public SignalRecord () {
		
	}
	public SignalRecord (long timestamp, int id, int level, int count) {
		this.timestamp = timestamp;
		this.id = id;
		this.count = count;
		this.strength = level;
	}
	
	/**
	 * Used for logging only, in the form "Date: … id: … strength: … count: …".
	 */
	@Override
	public String toString () {
		StringBuilder sb = Strings.builder("Date: ");
		sb.append(TimeUtils.formatDateTime(timestamp));
		sb.append(" id: ");
		sb.append(id);
		sb.append(" strength: ");
		sb.append(strength);
		sb.append(" count: ");
		sb.append(count);
		return sb.toString();
	}
}
