package signal.history;

import common.text.Strings;
import app.process.network.DbJob;
import app.process.network.UsageDatabase;
import app.network.DeviceInfo;
import app.event.CoreMediator;
import app.executor.Threads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Verwaltet die Signalhistogramme der Netzwerktypen.
 */
public class SignalHistoryStore implements DbJob {

	/** gesamte Sekunden an Aufenthaltsdauer in einem Netzwerktyp */
	public HashMap <String, Double> durations;
	/** Weighted signal level for each network type. */
	public HashMap <String, Double> weightedScores;
	/** Statistik aus DB des Aufenthaltes nach Signallevel */
	public HashMap <String, SignalHistogram> loadedHistograms;
	/** Existierende Signalhistogramme */
	public HashMap <String, SignalHistogram> liveHistograms;
	/** Logistic regression parameter for each network type */
	public HashMap <String, Double> slopes;
	/** Logistic regression parameter for each network type */
	public HashMap <String, Double> intercepts;
	/** Liste von Signalhistogrammen */
	public List <SignalRecord> records = new ArrayList <SignalRecord> ();
	
	/** instance reference */
	public static SignalHistoryStore instance = null;
	
	/**
	 * Only labels present in both slopes and intercepts are recorded.
	 */
	public SignalHistoryStore () {
		// slope values per network type
		slopes = new HashMap <String, Double> (5);
		// Example: mobile GSM at -95 dBm gives exp(19 - 19) = 1, so the weight is 0.5. At -105
		// dBm, exp(2) ≈ 7.39, so the weight is about 0.12. Negative slopes make weaker levels
		// weigh less.
		slopes.put("mobile GSM", -0.2);
		slopes.put("mobile LTE", -0.17);
		slopes.put("wifi GSM", -0.2);
		slopes.put("wifi LTE", -0.17);
		slopes.put("off", 0.0);
		// intercept values per network type
		intercepts = new HashMap <String, Double> (5);
		intercepts.put("mobile GSM", -19.0);
		intercepts.put("mobile LTE", -18.0);
		intercepts.put("wifi GSM", -19.0);
		intercepts.put("wifi LTE", -18.0);
		intercepts.put("off", 0.0);
		loadedHistograms = new HashMap <String, SignalHistogram> (3);
		liveHistograms = new HashMap <String, SignalHistogram> (3);
		reloadHistograms();
		
		// Every two hours, scores and durations are recomputed and liveHistograms is emptied.
		Threads.event().postRepeating(2L, TimeUnit.HOURS, this::reloadHistograms);
	}
	
	/**
	 * Speichert ein einzelnes Sample des Signalhistograms.
	 * 
	 * @param cellState Historienelement des Signalhistograms
	 */
	public void recordSample (CellState cellState) {
		if (cellState == null || cellState.signal == null) return;
		String networkTypeLabel = cellState.serviceState;
		if (!slopes.containsKey(networkTypeLabel) || !intercepts.containsKey(networkTypeLabel)) return;
		int durationSecs = cellState.durationSeconds();
		int signalLevel = cellState.signal.getLevel();
		double time = durationSecs;
		double slope = slopes.get(networkTypeLabel);
		double intercept = intercepts.get(networkTypeLabel);
		// weightedScores and durations are created by reloadHistograms, which the constructor runs
		// first.
		Double storedValue = weightedScores.get(networkTypeLabel);
		if (storedValue != null) {
			// intentionally don't add anything in case of the 'off' state
			if (!networkTypeLabel.equals("off")) weightedScores.put(networkTypeLabel, storedValue + (time * logistic (signalLevel, slope, intercept)));
		}
		storedValue = durations.get(networkTypeLabel);
		if (storedValue != null) {
			durations.put(networkTypeLabel, storedValue + time);
		}
		SignalHistogram currentHistogram = liveHistograms.get(networkTypeLabel);
		if (currentHistogram == null) {
			currentHistogram = new SignalHistogram ();
			// Live entries carry timestamp 0. isReady stamps records with the current time
			// instead.
			currentHistogram.addCount(signalLevel, durationSecs, 0L);
			liveHistograms.put(networkTypeLabel, currentHistogram);
		}
		else {
			currentHistogram.addCount(signalLevel, durationSecs, 0L);
		}
	}
	
	/**
	 * Loggt das Signalhistogram in eine Tabelle der Datenbank.
	 * 
	 * @param sqdb Datenbank
	 */
	@Override
	public void execute (UsageDatabase sqdb) {  
		// Nothing is deleted or written while records is empty.
		if (records.size() > 0) {
		
			// Löschung der ältesten Datensätze
			final int millisInFiveDays = 1000 * 60 * 60 * 24 * 5; 
			// The five-day window is 432,000,000 ms, within int range. Rows dated before now minus
			// that window are deleted.
			long cutoffEdge = DeviceInfo.getCurrentTime();
			cutoffEdge -= millisInFiveDays;
			long between = cutoffEdge;
			try {
				sqdb.database.delete("SignalStrength", "date < ?", new String[]{String.valueOf(between)});
			} catch (Exception e) {
				CoreMediator.logError(e);
			}
			// A failed delete is logged, and the save still runs.
			sqdb.saveSignalSamples(records);
		}
	}
	
	/**
	 * Liest alle vorhandenen Records aus der Datenbank aus und initialisiert alle Datenelemente bzw. führt die Tabelle fort.
	 */
	public final void reloadHistograms () {
		// reset
		loadedHistograms.clear();
		liveHistograms.clear();
		
		// read
		UsageDatabase usageDb = CoreMediator.INSTANCE.usageDatabase;
		// 48 h = 172,800,000 ms, within int range.
		int hours = 48;
		int minutes = 60 * hours;
		int seconds = 60 * minutes;
		int millis = 1000 * seconds;
		long timeAgo = DeviceInfo.getCurrentTime() - millis;
		try {
			// A load failure is logged. Scores and durations then stay at zero.
			usageDb.loadSignalStatistics(loadedHistograms, timeAgo);
		} catch (Exception e) {
			CoreMediator.logError(e);
		}
 
		// compute weighted sum of powering times ...
		weightedScores = new HashMap <String, Double> (5);
		weightedScores.put("mobile GSM", 0.0);
		weightedScores.put("mobile LTE", 0.0);
		weightedScores.put("wifi GSM", 0.0);
		weightedScores.put("wifi LTE", 0.0);
		weightedScores.put("off", 0.0);
		durations = new HashMap <String, Double> (5);
		durations.put("mobile GSM", 0.0);
		durations.put("mobile LTE", 0.0);
		durations.put("wifi GSM", 0.0);
		durations.put("wifi LTE", 0.0);
		durations.put("off", 0.0);
		if (loadedHistograms == null || loadedHistograms.isEmpty()) return;
		Set <String> networkTypes = loadedHistograms.keySet();
		if (networkTypes == null) {
			return;
		}
		double total = 0.0;
		// time is reset at the end of each label and total at its start, so each label sums only
		// its own levels.
		double time = 0.0;
		for (String networkTypeLabel : networkTypes) {
			Strings.log("Full histogram on service state: ", networkTypeLabel);
			total = 0.0;
			// compute the total weighted sum
			double slope = slopes.get(networkTypeLabel).doubleValue();
			double intercept = intercepts.get(networkTypeLabel).doubleValue();
			Set <Integer> signalLevels = loadedHistograms.get(networkTypeLabel).levelCounts.keySet();
			if (signalLevels != null) {
				for (Integer level : signalLevels) {
					int duration = loadedHistograms.get(networkTypeLabel).levelCounts.get(level);
					time += duration;
					// "off" gets a duration but no weighted score, as in recordSample.
					if (!networkTypeLabel.equals("off")) total += (duration * logistic (level.intValue(), slope, intercept));
					String msg = "SignalLevel ";
					msg += level;
					msg += " [dBm] occurs ";
					msg += duration;
					msg += " [s].";
				}
			}
			weightedScores.put(networkTypeLabel, total);
			durations.put(networkTypeLabel, time);
			time = 0.0;
		}
	}
	
	/**
	 * Logistic weight of a signal level.
	 * 
	 * @param x signal level [dBm]
	 * @param slope slope parameter
	 * @param intercept intercept parameter
	 * @return 1 / (exp(slope * x + intercept) + 1)
	 */
	public final double logistic (int x, double slope, double intercept) {
		// Example: mobile LTE at -100 dBm gives 17 - 18 = -1, exp(-1) ≈ 0.368, result ≈ 0.73.
		return 1.0 / (Math.exp(slope * x + intercept) + 1.0);
	}

	@Override
	public void onFinish() {
		records.clear();
	}
	
	/**
	 * Liest Signalhistogramme aus und wandelt diese in 'Eintragbare' Records um.
	 * 
	 * @return immer <code>true</code>
	 */
	@Override
	public boolean isReady () {
		// Rebuilds records from liveHistograms on every call. onFinish empties the list
		// afterwards.
		records.clear();
		Set <String> networkTypes = liveHistograms.keySet();
		if (networkTypes == null) {
			return true;
		}
		for (String networkTypeLabel : networkTypes) {
			int netTypeID = 0;
			int netTypeId2 = 0;
			// Labels map to ids 1 to 4. "off" and any other label become 0.
			switch (networkTypeLabel) {
				case "mobile GSM":
					netTypeId2 = 1;
					break;
				case "mobile LTE":
					netTypeId2 = 2;
					break;
				case "wifi GSM": 
					netTypeId2 = 3;
					break;
				case "wifi LTE":
					netTypeId2 = 4;
					break;
				default:
					netTypeId2 = 0;
					break;
			}
			netTypeID = netTypeId2;
			Set <Integer> signalLevels = liveHistograms.get(networkTypeLabel).levelCounts.keySet();
			if (signalLevels != null) {
				for (Integer level : signalLevels) {
					int duration = liveHistograms.get(networkTypeLabel).levelCounts.get(level);
					SignalRecord signalRec = new SignalRecord (DeviceInfo.getCurrentTime(),netTypeID, level.intValue(), duration);
					records.add(signalRec);
				}
			}
		}
		return true;
	}
}
