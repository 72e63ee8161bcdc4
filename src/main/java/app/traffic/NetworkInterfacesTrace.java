package app.traffic;

import android.net.TrafficStats;

import app.event.CoreMediator;
import app.event.LogSink;
import app.kv.PairList;
import app.network.DeviceInfo;
import app.process.network.ByteUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class NetworkInterfacesTrace implements LogSink,LogSink.TraceExtraBuilderFactory {

  public final String readNetworkStats() {
    PairList root = new PairList();
    PairList traffic = new PairList();
    String last_line = null;
    int line_counter = 0;
    traffic.putTime("ts", DeviceInfo.getCurrentTime());

    BufferedReader reader = null;
    try {
      traffic.putString("sdkt", TrafficStats.getTotalRxBytes() + "#" + TrafficStats.getTotalTxBytes());
      traffic.putString("sdkm", TrafficStats.getMobileRxBytes() + "#" + TrafficStats.getMobileTxBytes());
      reader = new BufferedReader(new FileReader("/proc/net/dev"));

      while (true) {
        String line = reader.readLine();
        last_line = line;

        if (line == null) {
          break;
        }

        if (line_counter < 2) {
          traffic.putString("lnp" + line_counter, line);
        } else {
          int index = line.indexOf(":");
          if (index > 0) {
            String interfaceName = line.substring(0, index).trim();
            String stats = line.substring(index + 1).trim().replaceAll("\\s+", "#");
            traffic.putString("ln" + line_counter, stats + "#" + interfaceName);
          } else {
            traffic.putString("lne" + line_counter, line);
          }

        }
        line_counter++;
      }
    } catch (Exception ex) {
      CoreMediator.logError(ex);
      if (last_line != null) {
        traffic.putString("exl", last_line);
      }
      traffic.putString("exm", ex.toString());
    } finally {
      ByteUtils.closeQuietly(reader);
    }

    root.putPairList("tcproc", traffic);
    String report = root.toString();
    CoreMediator.INSTANCE.record("NetworkInterfaces", report);
    return report;
  }

  @Override
  public String getTag() {
    return "NetworkInterfaces";
  }

  public NetworkInterfacesTrace() {
    CoreMediator.INSTANCE.sinks.register(this);
    readNetworkStats();
  }

  @Override
  public String getVersion() {
    return "v{1}";
  }

  @Override
  public TraceExtraBuilderFactory getExtraFactory() {
    return this;
  }

  @Override
  public StringBuilder createBuilder() {
    return new StringBuilder(readNetworkStats());
  }
}
