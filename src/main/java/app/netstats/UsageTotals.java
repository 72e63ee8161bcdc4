package app.netstats;

public class UsageTotals
{
	public long wifiRx = 0;
	public long wifiTx = 0;
	public long mobileRx = 0;
	public long mobileTx = 0;
	public final int bucketType;

	public UsageTotals(int bucketType_, boolean sumSessions_, boolean useSessions_)
	{

		this.bucketType = bucketType_;
	}

	public void clampNegatives()
	{
		if (wifiRx < 0)
		{
			wifiRx = 0;
		}

		if (wifiTx < 0)
		{
			wifiTx = 0;
		}

		if (mobileRx < 0)
		{
			mobileRx = 0;
		}

		if (mobileTx < 0)
		{
			mobileTx = 0;
		}

	}

	public void addSession(UsageSession session_)
	{
		if (session_.isWifi)
		{
			wifiRx += session_.getRxBytes();
			wifiTx += session_.getTxBytes();
		}
		else
		{
			mobileRx += session_.getRxBytes();
			mobileTx += session_.getTxBytes();
		}
	}

	public void copyFrom(UsageTotals totals_)
	{
		wifiRx = totals_.wifiRx;
		wifiTx = totals_.wifiTx;
		mobileRx = totals_.mobileRx;
		mobileTx = totals_.mobileTx;

	}

	public void addStats(TrafficStats2 stats_)
	{
		wifiRx += stats_.firstRx;
		wifiTx += stats_.firstTx;

		mobileRx += stats_.secondRx;
		mobileTx += stats_.secondTx;
	}

	public void subtract(UsageTotals totals_)
	{
		wifiRx -= totals_.wifiRx;
		wifiTx -= totals_.wifiTx;

		mobileRx -= totals_.mobileRx;
		mobileTx -= totals_.mobileTx;
	}

}
