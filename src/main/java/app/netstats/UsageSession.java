package app.netstats;

import app.network.DeviceInfo;

import java.util.Calendar;

public class UsageSession
{
	public long rxCount;
	public long txCount;

	public int slot;

	public long baseTs;

	public boolean initialized = false;

	public boolean flagged;
	public boolean isWifi;
	/** Whether the session went into a report already. */
	public boolean reported;
	public boolean isMobile;
	public boolean hasEnd;

	public boolean open;

	public long rxStart;
	public long txStart;

	public long rxEnd;
	public long txEnd;

	public long lastTs;
	public long startTs;

	public UsageSession()
	{
	}

	public UsageSession(long baseTs_, long rx_, long tx_, boolean isWifi_, boolean isMobile_)
	{
		baseTs = baseTs_;
		startTs = baseTs_;

		rxCount = rx_;
		txCount = tx_;
		rxStart = 0;
		txStart = 0;

		isMobile = isMobile_;
		isWifi = isWifi_;
		hasEnd = false;
		open = false;

		lastTs = 0;
		slot = 0;

		flagged = false;
	}

	public UsageSession(long startTs_, long baseTs_, long rxStart_, long rxCount_, long txStart_, long txCount_, int state_, long lastTs_, int slot_, boolean flagged_)
	{

		startTs = startTs_;
		baseTs = baseTs_;

		rxStart = rxStart_;
		txStart = txStart_;
		rxCount = rxCount_;
		txCount = txCount_;

		rxEnd = 0;
		txEnd = 0;
		open = true;

		lastTs = lastTs_;
		slot = slot_;

		flagged = flagged_;

		// decode the stored state code into the mobile / wifi / ended flags
		switch (state_)
		{
			case 0:
				isMobile = true;
				isWifi = false;
				hasEnd = false;
				break;
			case 1:
				isMobile = false;
				isWifi = false;
				hasEnd = false;
				break;
			case 2:
				isMobile = true;
				isWifi = true;
				hasEnd = false;
				break;

			case 3:
				isMobile = false;
				isWifi = true;
				hasEnd = false;
				break;

			case 4:
				isMobile = true;
				isWifi = false;
				hasEnd = true;
				break;

			case 5:
				isMobile = false;
				isWifi = false;
				hasEnd = true;
				break;

			case 7:
				isMobile = false;
				isWifi = true;
				hasEnd = true;
				break;

			default:
				isMobile = true;
				isWifi = true;
				hasEnd = true;
				break;
		}

		initialized = true;
	}

	public UsageSession copy()
	{
		UsageSession s = new UsageSession();

		s.rxStart = this.rxStart;
		s.txStart = this.txStart;
		s.isMobile = this.isMobile;
		s.hasEnd = this.hasEnd;
		s.isWifi = this.isWifi;
		s.open = this.open;
		s.flagged = this.flagged;
		s.rxEnd = this.rxEnd;
		s.startTs = this.startTs;
		s.baseTs = this.baseTs;
		s.rxCount = this.rxCount;
		s.txCount = this.txCount;
		s.slot = this.slot;
		s.txEnd = this.txEnd;
		s.lastTs = this.lastTs;
		s.initialized = this.initialized;

		return s;
	}

	public boolean isSameCycle(int day_, Calendar first_, Calendar second_)
	{
		first_.setTimeInMillis(DeviceInfo.getCurrentTime());
		second_.setTimeInMillis(startTs);

		int currentDay = first_.get(Calendar.DAY_OF_MONTH);
		int usageStartDay = second_.get(Calendar.DAY_OF_MONTH);

		//subtract one month if billing day is larger than current day
		if (currentDay < day_)
		{
			first_.add(Calendar.MONTH, -1);
		}

		if (usageStartDay < day_)
		{
			second_.add(Calendar.MONTH, -1);
		}

		int currentMonth = first_.get(Calendar.MONTH);
		int year = first_.get(Calendar.YEAR);

		int usageMonth = second_.get(Calendar.MONTH);
		int usageYear = second_.get(Calendar.YEAR);

		return usageMonth == currentMonth && usageYear == year;
	}

	public int getType()
	{
		int result = 0;

		if (isWifi && isMobile && !hasEnd)
		{
			result = 2;
		}
		else if (isWifi && !isMobile && !hasEnd)
		{
			result = 3;
		}
		else if (!isWifi && isMobile && !hasEnd)
		{
			result = 0;
		}
		else if (!isWifi && !isMobile && !hasEnd)
		{
			result = 1;
		}
		else if (isWifi && isMobile && hasEnd)
		{
			result = 6;
		}
		else if (isWifi && !isMobile && hasEnd)
		{
			result = 7;
		}
		else if (!isWifi && isMobile && hasEnd)
		{
			result = 4;
		}
		else if (!isWifi && !isMobile && hasEnd)
		{
			result = 5;
		}

		return result;
	}

	public long getRxBytes()
	{
		return rxStart > 0 ? rxStart : 0;
	}

	public long getTxBytes()
	{
		return txStart > 0 ? txStart : 0;
	}

	public long getRxUsage()
	{
		return hasEnd && rxEnd > 0 ? rxEnd - rxStart : 0;
	}

	public long getTxUsage()
	{
		return hasEnd && txEnd > 0 ? txEnd - txStart : 0;
	}

	public boolean hasTraffic()
	{
		return txStart > 0 || rxStart > 0;
	}

}
