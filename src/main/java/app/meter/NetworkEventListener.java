package app.meter;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Told of the Wi-Fi state, the network state and new Wi-Fi scan results.
 */
public interface NetworkEventListener {
    void onWifiStateChanged2(int wifiState);

    void onNetworkInfoChanged(NetworkInfo info);

    void onScanResults(List<ScanResult> results);
}
