package signal.history;

import net.elvenia.CellRecord;
import net.elvenia.ServiceDomain;
import app.time.TimeUtils;
import app.network.DeviceInfo;
import app.event.CoreMediator;
import app.event.LogSink;
import app.meter.ChangeListener;
import app.core.meter.MeterEvent.Payload;
import app.core.meter.MeterHub;
import app.core.meter.MeterListener;
import app.core.meter.SignalListener;
import telephony.signal.CellSignal;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <p>Sammelt die Zeitdauern, wie lange ein Signal auf einem bestimmten Level war und speichert diese persistent ab.</p>
 */
public class SignalHistogramCollector implements ChangeListener, MeterListener, SignalListener, LogSink {
    
	/** Aggregated time span in milliseconds since the last save. */
	public long aggregatedMillis = 0L;
    /** The current cell. Needed to assign the timeDelta to the correct entity when signal or cell changes.  */
	public CellState currentCell  = null;
    /** The signal histograms for each CellState entry of this aggregator. */
	public final HashMap <CellState,SignalHistogram> histograms;
	/** All serving cells recorded within this measurement. */
	public final HashMap <String /* cell id */, Integer /* count */> cellCounts;
	/**
	 * Guards histograms and cellCounts. The lock is reentrant, so saveIfDue can take it again when
	 * flushAggregation calls it while holding the lock.
	 */
	public final Object lock;
	/**
	 * Shared with SignalHistoryStore.instance. The first collector creates that instance.
	 */
	public static SignalHistoryStore history;
    
    /**
     * Aggregator für Signalstärken-Samples.
     */
    public SignalHistogramCollector () {
    	histograms = new HashMap <CellState,SignalHistogram> (10);
    	cellCounts = new HashMap <String,Integer> (10);
    	lock = new Object ();
    	
    	CoreMediator.INSTANCE.meters.cellListeners.attach(this);
    	currentCell = new CellState ();
    	if (SignalHistoryStore.instance == null) SignalHistoryStore.instance = new SignalHistoryStore();
    	history = SignalHistoryStore.instance;
    }
    
    /**
     * Aggregiert die Zeitspanne der bisherigen Funkzelle und übernimmt die neue Zelle.
     */
	@Override
	public void onCellLocation(CellRecord topCell, int event) {
		// Order matters: count and flush the closing state before replacing it, because both read
		// its changed flag and its start time.
		if (topCell.hasService(ServiceDomain.DATA)) {// filter for data service
			countServingCell();
			flushAggregation();
			if (currentCell!= null) {
				CellState next = new CellState (currentCell.signal);
				// Copying the old id lets updateFrom set changed when the cell differs.
				next.cellId = currentCell.cellId;
				next.updateFrom(topCell);
				currentCell = next;
			}
		}
	}

	/**
	 * Registriert sich für Change- und Signal-Events.
	 */
	@Override
	public void onMeterStart(Payload p) {
		MeterHub mediator = CoreMediator.INSTANCE.meters;
		mediator.changeListeners.attach(this);
		mediator.signalListeners.attach(this);
		currentCell = new CellState();
	}
	
	public final void flushAggregation () {
		try {
			if (currentCell == null) return;
		
			long currentTime = DeviceInfo.getCurrentTime();
			String msg = "timestamp aggregation ";
			msg+= "has finished: ";
			msg += TimeUtils.formatDateTime(currentTime);
			// The store gets every closed period, including ones the range check below skips.
			currentCell.endTime = currentTime;
			history.recordSample(currentCell);
			int delta = currentCell.durationSeconds();
			String tmp = "time delta: ";
			tmp += delta;
			tmp += " s";
			tmp = "signal level: ";
			tmp += currentCell.signal.getLevel();
			tmp += " dBm";
			// Only positive deltas reach the histograms and the save timer.
			if (delta > 0 && delta < 60 * 60 * 1000) {
				aggregatedMillis+= ((long) (delta * 1000));
				tmp = "time span aggregation: ";
				tmp += aggregatedMillis;
				tmp += " ms";
				SignalHistogram hist;
				synchronized (lock) {
					hist = histograms.get(currentCell);
					if (hist == null) {
						hist = new SignalHistogram ();
						hist.addSample(currentCell);
						histograms.put(currentCell, hist);
					}
					else {
						hist.addSample(currentCell);
					}
					boolean newDay= false;
					// hist.day is the histogram's creation day. Once the date moves on, the maps
					// are written out and cleared.
					if (hist.day != TimeUtils.getDayOfYear(currentTime)) {
						newDay = true;
					}
					if (newDay) saveIfDue(true);
				}
			}
		}
		catch (Exception e) {
			CoreMediator.logError(e);
		}
	}
	
	public final void countServingCell () {
		// A state is counted only if its cell id differed from its predecessor's, so staying on
		// one cell adds nothing.
		if (currentCell == null || !currentCell.changed) return;
		String cellID = currentCell.cellId;
		synchronized (lock) {
			if (cellID != null) {
				Integer totalCount;
				if (cellCounts.containsKey(cellID)) {
					totalCount = cellCounts.get(cellID).intValue();
					totalCount += 1;
				}
				else {
					totalCount = 1;
				}
				cellCounts.put(cellID, totalCount);
				String tmp = "New serving cell: ";
				tmp += cellID;
				tmp += " Count: ";
				tmp += totalCount;
			}
		}
	}
	
	/**
	 * Intercepts the first signal level after a service state change.
	 */
	@Override
	public void onSignalChanged(CellSignal signal, int event) {

		if (signal.hasSignalType(ServiceDomain.DATA)) {// filter for data service
			// An invalid level of the current state is replaced by the first valid signal that arrives shortly after the state start.
			if (currentCell != null && currentCell.signal != null && currentCell.signal.isInvalid() && !signal.isInvalid()) {
				// If the signal arrives within 30 s, the closing state is flushed with this valid
				// level instead of an invalid one.
				if (Math.abs(signal.timestamp - currentCell.startTime) < 30 * 1000) { // maximum delay allowed to associate signal with new service: 30 seconds
					String tmp = "use current signal level: ";
					tmp += signal.getLevel();
					tmp += " dBm (instead of UNKNOWN)";
					currentCell.signal = signal;
				}
			}
			countServingCell(); // count a changed serving cell
			flushAggregation(); // store previous state
			// A new state has a null id when updateFrom runs, so it never starts out as changed.
			currentCell = new CellState (signal);
		}
	}
	
	@Override
	public void onServiceChanged(int serviceStateOld, int dataConnectivity, int dataServiceState) {
		
		if (((TelephonyInfo) ServiceLocator.telephony()).hasMultipleModems())
			return; // skipped on devices with more than one modem
		
		countServingCell();
		flushAggregation();
		// Restarts the period on the same object and recomputes the service state. changed is set
		// if the cell key moved.
		if (currentCell!= null) currentCell.updateFrom(null);
	}
	
	public final void writeHistograms (StringBuilder sb) {
 		// This is checked outside the lock. An empty map writes nothing, not even the version
 		// prefix.
 		if (histograms.isEmpty()) return;
 		synchronized (lock) {
			// Output is v{2}, then h{nw{type}ch{id}dt{time}e{level|seconds}...} for each state,
			// then cc{hash{id}cnt{n}} for each serving cell.
			sb.append("v{");
			sb.append(2);
			sb.append("}");
	    	Set <Entry <CellState,SignalHistogram>> entries = histograms.entrySet();
	 		for (Entry<CellState,SignalHistogram> entry : entries) {
	 			sb.append("h{");
	 			sb.append("nw{");
	 			sb.append(entry.getKey().networkType);
	 			sb.append("}");
	 			sb.append("ch{");
	 			sb.append(entry.getKey().cellId);
	 			sb.append("}");
	 			SignalHistogram hist = entry.getValue();
	 			hist.writeTo(sb);
	 			sb.append("}");
	 		}
	 		Set <Entry <String,Integer>> counts = cellCounts.entrySet();
	 		for (Entry <String,Integer> servingCell : counts) {
	 			sb.append("cc{");
 				sb.append("hash{");
 				sb.append(servingCell.getKey());
 				sb.append("}");
	 			sb.append("cnt{");
	 			Integer count = servingCell.getValue().intValue();
	 			sb.append(count);
	 			sb.append("}");
	 			sb.append("}");
	 		}
 		}
 		// Clears after writing, so each period is emitted once. appendTo clears as well.
 		clearHistograms(); 
	}
	
    /**
     * Speichert das Histogram, bei Bedarf.
     */
    public final void saveIfDue (boolean hasToBeStoredDirectly) {
   
		// 15 * 60 * 1000 = 900,000 ms, i.e. 15 minutes of aggregated time.
		if (aggregatedMillis > 15 * 60 * 1000 || hasToBeStoredDirectly) {
			String tmp = "toPersistentStorage() - can be stored! (time span aggregation = ";
			tmp+= aggregatedMillis;
			tmp+= " ms, hasToBeStoredDirectly = ";
			tmp+= hasToBeStoredDirectly;
			tmp+= ")";
			// Reset before writing.
			aggregatedMillis = 0L;
			StringBuilder sb = new StringBuilder (1024);
			writeHistograms(sb);
			CoreMediator.INSTANCE.persist("SIGNALHISTO", sb.toString());
			// The DB job gets the store after the text snapshot is persisted.
			CoreMediator.INSTANCE.runDbJob(history);
		}
    }
    
    public final void clearHistograms () {
    	synchronized (lock) {
    		histograms.clear();
    		cellCounts.clear();
    	}
    }
    
    @Override
	public void onMeterStop(Payload p) {
		MeterHub mediator = CoreMediator.INSTANCE.meters;
		mediator.detach((MeterListener) this);
		mediator.changeListeners.detach(this);
		countServingCell();
		flushAggregation();
		// Final flush. A save happens only if the 15-minute threshold was passed.
		saveIfDue(false);
	}

	@Override
	public String getTag() {
		return "SIGNALHISTO";
	}

	public void appendTo(StringBuilder sb) {
		if (sb == null) return;
		sb.append("SIGNALHISTO");
		sb.append("{");
		writeHistograms(sb);
		sb.append("}");
	}

	@Override
	public String getVersion() {
		// Must match the v{2} prefix written by writeHistograms.
		return "v{" + 2 + "}";
	}

	@Override
	public TraceExtraBuilderFactory getExtraFactory() {
		return null;
	}

	/**
	 * @return the history
	 */
	public SignalHistoryStore getHistory() {
		return history;
	}
}
