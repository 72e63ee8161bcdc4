/*
 * Describes the device's connection state over one time span: a signal, a service label, a network
 * type, a cell key and start and end times. updateFrom gets the active network from the current
 * task record and builds the label: "mobile" or "wifi", plus " LTE" or " GSM", or "off" otherwise.
 * It also resets both times to now and sets the cell key. Two states are equal when they share a
 * non-empty cell key and network type.
 */
package signal.history;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.text.Strings;
import net.elvenia.CellRecord;
import app.process.network.CellKey;
import app.network.DeviceInfo;
import telephony.signal.CellSignal;
import telephony.signal.CollectionUtils;
import app.telephony.ConnectivityProvider;
import app.telephony.ServiceLocator;
import app.tasks.types.TaskRecord;

public class CellState {

	public CellSignal signal = null;
	public String cellId;
	public int networkType;
	public long startTime;
	public long endTime;
	public String serviceState;
	public TaskRecord networkSource;
	public boolean changed = false;

	public CellState () {
		signal = CollectionUtils.emptySignal();
		updateFrom(null);
	}
	
	public CellState (CellSignal signal) {
		this.signal = signal;
		updateFrom(null);
	}
	
	/**
	 * Both constructors call this with null, so each new state uses the current cell key. A
	 * non-null record instead builds the key from its location, operator name and network type
	 * code.
	 */
	public final void updateFrom (CellRecord topCell) {
		networkSource = ServiceLocator.currentTaskRecord();
		networkType = -1;
		serviceState = "off";
		if (networkSource != null) {
			NetworkInfo nwInfo = ((ConnectivityProvider) networkSource).activeNetworkInfo();
			if (nwInfo != null) {
				if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					serviceState = "mobile";
				    networkType =  ConnectivityManager.TYPE_MOBILE;
				}
				else if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					serviceState= "wifi";
					networkType = ConnectivityManager.TYPE_WIFI;
				}
				// Any subtype other than "LTE" (case and spaces ignored) gets " GSM". A type that
				// is neither mobile nor wifi keeps "off", so the label becomes "off GSM" or "off
				// LTE".
				serviceState+= (nwInfo.getSubtypeName().trim().toUpperCase().equals("LTE")) ? " LTE" : " GSM";
			}
			// An invalid signal forces "off" even while a network is active.
			if (signal != null && signal.isInvalid())
				serviceState= "off";
		}
		// Start equals end here, so durationSeconds returns 0 until endTime is moved forward.
		startTime = endTime = DeviceInfo.getCurrentTime();
		changed = false;
		String tmp_CellID;
		if (topCell == null) {
			tmp_CellID = CellKey.currentCellKey();
		}
		else {
			tmp_CellID = CellKey.buildCellKey(topCell.location, topCell.operator.getName(), topCell.networkType.code);
		}
		Strings.log("updateCellNwTypeHash: " , tmp_CellID);
		// The flag is set only when an earlier key existed and differs, so the first key set by a
		// constructor leaves it false.
		if (cellId != null && !tmp_CellID.equals(cellId)) changed = true;
		cellId = tmp_CellID;
	}
	
	/**
	 * 
	 * @return the cell state duration in seconds
	 */
	public int durationSeconds () {
		final int MILLIS_PER_SEC = 1000;
		// Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
		return (int) Math.round((endTime - startTime) / (double) MILLIS_PER_SEC);
	}
	
	@Override 
	public boolean equals (Object other) {
		if (other == null) return false;
		if (other == this) return true;
		CellState cmp = (CellState) other;
		boolean result = false;
		// A state whose cell key is null or empty equals only itself.
		if (cellId != null && !cellId.isEmpty() && cmp.cellId != null && !cmp.cellId.isEmpty()) {
			if (cellId.equals(cmp.cellId) &&  networkType == cmp.networkType)
				result = true;
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		int result = 0;
		if (cellId != null) result += cellId.hashCode();
		// Adds the same two fields that equals compares, so equal states get the same hash.
		result += networkType;
		return result;
	}
}
