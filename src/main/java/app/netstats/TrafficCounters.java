package app.netstats;

public class TrafficCounters
{
	public long wifiRx;
	public long wifiTx;

	public long mobileRx;
	public long mobileTx;

	public TrafficCounters()
	{
	}

}
