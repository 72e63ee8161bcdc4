package app.netstats;

import common.text.Strings;
import app.process.network.ByteSizeFormatter;

public class TrafficStats2 implements Cloneable
{
	public long firstRx;
	public long firstTx;
	public long secondRx;
	public long secondTx;

	public TrafficStats2()
	{
		firstRx = 0;
		firstTx = 0;
		secondRx = 0;
		secondTx = 0;
	}

	public TrafficStats2(long firstRx_, long firstTx_, long secondRx_, long secondTx_)
	{
		firstRx = firstRx_;
		firstTx = firstTx_;
		secondRx = secondRx_;
		secondTx = secondTx_;
	}

	/**
	 * Increment usage data
	 */
	public void addTraffic(long rx, long tx, boolean isWifi)
	{
		if (isWifi)
		{
			firstRx += rx;
			firstTx += tx;
		}
		else
		{
			secondRx += rx;
			secondTx += tx;
		}
	}

	public boolean hasData()
	{
		return firstRx != 0 || firstTx != 0 || secondRx != 0 || secondTx != 0;
	}

	@Override
	public Object clone()
	{
		Object result = null;

		try
		{
			result = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			String s = TrafficStats2.class.getSimpleName() + ".clone() failed: " + ex.getMessage();
		}

		return result;
	}

	@Override
	public String toString()
	{
		String  sr = ByteSizeFormatter.formatBytes(this.secondRx,ByteSizeFormatter.Style.INTEGER);
		String  st = ByteSizeFormatter.formatBytes(this.secondTx, ByteSizeFormatter.Style.INTEGER);
		String  wr = ByteSizeFormatter.formatBytes(this.firstRx,ByteSizeFormatter.Style.INTEGER);
		String  wt = ByteSizeFormatter.formatBytes(this.firstTx,ByteSizeFormatter.Style.INTEGER);

		return Strings.join(new StringBuilder().append(sr).append("/").append(st).append("  ").append(wr), "/", wt);
	}
}
