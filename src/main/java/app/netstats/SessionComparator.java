package app.netstats;

import java.util.Comparator;

public class SessionComparator implements Comparator
{
	public int sortMode = 0;

	@Override
	public int compare(Object obj1_, Object obj2_)
	{

		UsageSession session1 = (UsageSession) obj1_;
		UsageSession session2 = (UsageSession) obj2_;

		int result = 0;

		if (this.sortMode == 0)
		{
			long t1 = session1.getRxBytes() + session1.getTxBytes();
			long t2 = session2.getRxBytes() + session2.getTxBytes();

			if (t1 > t2)
			{
				result = 1;
			}
			else if (t1 < t2)
			{
				result = -1;
			}
		}
		else if (this.sortMode == 1)
		{
			long t1 = session1.getRxBytes();
			long t2 = session2.getRxBytes();

			if (t1 > t2)
			{
				result = 1;
			}
			else if (t1 < t2)
			{
				result = -1;
			}
		}
		else if (this.sortMode == 2)
		{
			long t1 = session1.getTxBytes();
			long t2 = session2.getTxBytes();

			if (t1 > t2)
			{
				result = 1;
			}
			else if (t1 < t2)
			{
				result = -1;
			}
		}

		return result;
	}

	public SessionComparator(int sortMode_)
	{
		this.sortMode = sortMode_;
	}
}
