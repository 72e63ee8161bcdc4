package app.process.network;

import g.k.radio.NetworkTypes;

import app.event.CoreMediator;
import app.speedtest.ProbeResult;

import common.text.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NetworkTechnologyCalculator selects the entry with the highest ranked
 * network technology.
 */
public class NetworkTechnologyCalculator {

  /**
   * networkTypeRanks has higher rank for more advanced network technology.
   */
  public static final Map<NetworkTypes.RadioTech, Integer> networkTypeRanks =
      new HashMap<>();

  static {
    networkTypeRanks.put(NetworkTypes.RadioTech.UNKNOWN, -1);
    networkTypeRanks.put(NetworkTypes.RadioTech.GSM, 0);
    networkTypeRanks.put(NetworkTypes.RadioTech.GPRS, 1);
    networkTypeRanks.put(NetworkTypes.RadioTech.IDEN, 2);
    networkTypeRanks.put(NetworkTypes.RadioTech.EDGE, 2);
    networkTypeRanks.put(NetworkTypes.RadioTech.TD_SCDMA, 3);
    networkTypeRanks.put(NetworkTypes.RadioTech.UMTS, 3);
    networkTypeRanks.put(NetworkTypes.RadioTech.CDMA, 3);
    networkTypeRanks.put(NetworkTypes.RadioTech.RTT, 4);
    networkTypeRanks.put(NetworkTypes.RadioTech.EVDO_0, 5);
    networkTypeRanks.put(NetworkTypes.RadioTech.EVDO_A, 6);
    networkTypeRanks.put(NetworkTypes.RadioTech.EVDO_B, 7);
    networkTypeRanks.put(NetworkTypes.RadioTech.HSPA, 8);
    networkTypeRanks.put(NetworkTypes.RadioTech.HSDPA, 8);
    networkTypeRanks.put(NetworkTypes.RadioTech.HSUPA, 8);
    networkTypeRanks.put(NetworkTypes.RadioTech.EHRPD, 10);
    networkTypeRanks.put(NetworkTypes.RadioTech.HSPAP, 9);
    networkTypeRanks.put(NetworkTypes.RadioTech.LTE, 11);
    networkTypeRanks.put(NetworkTypes.RadioTech.IWLAN, 12);
    networkTypeRanks.put(NetworkTypes.RadioTech.LTE_CA, 13);
    networkTypeRanks.put(NetworkTypes.RadioTech.NR, 14);
  }

  /**
   * Return the first entry whose status is 1; otherwise the entry whose
   * network type has the highest rank.
   *
   * @param status the entries to choose from
   * @return the chosen entry, or null if none has a known rank
   */
  public static ProbeResult selectBestNetwork(List<ProbeResult> status) {

    for (ProbeResult sigRun : status) {
      if (sigRun.status == 1) {
        return sigRun;
      }
    }

    ProbeResult best = null;  // Chosen probe item
    int bestScore = -1;       // Holder for the rank of the best network type

    for (ProbeResult sigRun : status) {
      NetworkTypes.RadioTech networkType =
          NetworkTypes.RadioTech.fromCode(sigRun.attempts);

      int score = -1;

      // Map the radio technology to the rank
      if (networkTypeRanks.containsKey(networkType)) {
        score = networkTypeRanks.get(networkType);
      } else {
        CoreMediator.report(new NullPointerException(
            Strings.builder("NetworkTechnologyCalculator is missing the network type: ")
                .append(networkType.name())
                .toString()
        ));
      }

      if (score > bestScore) {
        best = sigRun;
        bestScore = score;
      }
    }
    return best;
  }

}
