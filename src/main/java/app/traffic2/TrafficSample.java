package app.traffic2;

import android.annotation.SuppressLint;

import net.elvenia.CellRecord;
import app.kv.PairList;

import java.util.HashMap;

/**
 * A snapshot of network traffic and related network state at one moment.
 */
public class TrafficSample {

    /**
     * Time at which this sample was collected.
     */
    public long timestamp;

    /**
     * Total number of bytes received by the device, from {@link android.net.TrafficStats}.
     */
    public long rxBytes;

    /**
     * Total number of bytes transmitted by the device, from {@link android.net.TrafficStats}.
     */
    public long txBytes;

    /**
     * Charging state; may be null.
     */
    public Boolean charging;

    /**
     * Current mobile network metadata.
     */
    public CellRecord networkInfo = new CellRecord();

    /**
     * Foreground flag taken from the monitor.
     */
    public boolean foreground = false;

    /**
     * Carrier MCC/MNC of the network during the sample.
     */
    public String carrierName = "";

    /**
     * Per-UID (per-application) traffic statistics collected during this sample.
     * Each entry maps a UID to a {@link UidSample} containing RX/TX data.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, UidSample> uidTraffic = new HashMap<>();

    /**
     * Report of the cell signal configuration.
     */
    public PairList deviceConfig;

    /**
     * The network type code.
     */
    public int networkType;

    public int priority = -2;

    /**
     * Metadata derived from the sample's reason.
     */
    public PairList metadata;

    public long mark;

    /**
     * Set by newSample from NetworkUtils.isMobileNetworkType(false). Samples built by snapshot()
     * keep false.
     */
    public boolean idle;
}
