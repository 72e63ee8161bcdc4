package app.netstats;

public class UsageSummary
{
	public long durationMs;
	public long wifiRx;
	public long wifiTx;
	public long mobileRx;
	public long mobileTx;

	public UsageSummary()
	{
	}
}
