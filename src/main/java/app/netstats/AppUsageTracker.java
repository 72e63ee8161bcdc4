package app.netstats;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.format.DateUtils;

import app.event.CoreMediator;
import app.kv.PairList;
import app.netstats.NetworkUsageReader.DisplayUsageBucket;
import app.netstats.NetworkUsageReader.UsageBucket;
import app.network.DeviceInfo;
import app.personalization.FeatureFlags;
import app.prefs.Prefs;
import app.process.network.InvalidAccountError;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;
import app.traffic.NotEligibleError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

@TargetApi(Build.VERSION_CODES.N)
@SuppressLint("UseSparseArrays")
public class AppUsageTracker implements UsageSource
{
	public AppDataManager manager_ = new AppDataManager();

	public static class QueryTimestamps
	{
		public enum NetworkType
		{
			MOBILE, WIFI;
		}

		public long mobileQueryTs;
		public long wifiQueryTs;

		public QueryTimestamps()
		{
			long t = DeviceInfo.getCurrentTime();

			mobileQueryTs = Prefs.getLong2("KEY_APP_USAGE_MOBILE_QUERY_TS", t);
			wifiQueryTs = Prefs.getLong2("KEY_APP_USAGE_WIFI_QUERY_TS", t);
			Prefs.getLong2("KEY_APP_USAGE_QUERY_TS", t);
		}

		public void setMobileQueryTs(long time_)
		{
			Prefs.put("KEY_APP_USAGE_MOBILE_QUERY_TS", time_);
			mobileQueryTs = time_;
		}

		public void setWifiQueryTs(long time_)
		{
			Prefs.put("KEY_APP_USAGE_WIFI_QUERY_TS", time_);
			wifiQueryTs = time_;
		}

		public void setLastQueryTs(long time_)
		{
			Prefs.put("KEY_APP_USAGE_QUERY_TS", time_);
		}

		public void setQueryTs(long time_, NetworkType type_)
		{
			switch (type_)
			{
				case MOBILE:
					Prefs.put("KEY_APP_USAGE_MOBILE_QUERY_TS", time_);
					mobileQueryTs = time_;
					break;
				case WIFI:
					Prefs.put("KEY_APP_USAGE_WIFI_QUERY_TS", time_);
					wifiQueryTs = time_;
					break;
				default:
					break;
			}
		}
	}

	public final InvalidAccountError provider_;

	public final QueryTimestamps timestamps_ = new QueryTimestamps();

	public final NetworkUsageReader usageCache = new NetworkUsageReader();

	public boolean mobileEnabled = false;
	public boolean wifiEnabled = false;
	public boolean mobileHourlyEnabled = false;
	public boolean wifiHourlyEnabled = false;

	public AppUsageTracker(final InvalidAccountError provider_)
	{
		this.provider_ = provider_;

		FeatureFlags features = CoreMediator.getFeatureFlags();
		if (features != null)
		{
			mobileEnabled = FeatureFlags.appsMobileDataEnabled;
			wifiEnabled = FeatureFlags.appsWifiDataEnabled;
			mobileHourlyEnabled = features.isTotalMobileDataEnabled();
			wifiHourlyEnabled = FeatureFlags.totalWifiDataEnabled;
		}

		manager_.trackForeground = false;
		manager_.trackBackground = false;
		manager_.trackMobileData = mobileHourlyEnabled;
		manager_.trackWifi = wifiHourlyEnabled;
		manager_.applyTrackingSettings();
	}

	public static long latestTimestamp(final List<UsageBucket> target_, long lastTs_)
	{
		long ts = -1;
		for (final UsageBucket b : target_)
		{
			if (b.endTime > ts)
			{
				ts = b.endTime;
			}
		}

		if (ts == -1)
		{
			ts = lastTs_;//set provided timestamp as sync point
		}

		return ts;
	}

	public final List<UsageBucket> queryWifiUsage(long start_, long end_)
	{
		List<UsageBucket> result = null;

		if (wifiEnabled)
		{
			result = usageCache.getDeviceBuckets(start_, end_);
			long lastTs = latestTimestamp(result, start_);

			timestamps_.setWifiQueryTs(lastTs);

			result.addAll(provider_.loadDataBuckets(InvalidAccountError.NetworkKind.WIFI));
			List<UsageBucket> buckets = usageCache.getAggregatedDeviceUsage(lastTs, end_);
			result.addAll(buckets);

			provider_.saveDataBuckets(buckets, InvalidAccountError.NetworkKind.WIFI);
		}
		else
		{
			result = new ArrayList<UsageBucket>();
		}

		// Add hourly usage
		if (wifiHourlyEnabled)
		{
			addTotalUsage(start_, end_, 1, result);
		}

		return result;
	}

	public final List<UsageBucket> queryMobileUsage(long start_, long end_, String subId_)
	{
		List<UsageBucket> result = null;

		if (mobileEnabled)
		{
			result = usageCache.getUidUsageBuckets(start_, end_, subId_);

			long lastTs = latestTimestamp(result, start_);

			timestamps_.setMobileQueryTs(lastTs);

			result.addAll(provider_.loadDataBuckets(InvalidAccountError.NetworkKind.MOBILE));
			List<UsageBucket> buckets = usageCache.getUidBuckets(lastTs, end_, subId_);

			result.addAll(buckets);

			provider_.saveDataBuckets(buckets, InvalidAccountError.NetworkKind.MOBILE);
		}
		else
		{
			result = new ArrayList<UsageBucket>();
		}

		if (mobileHourlyEnabled)
		{
			addTotalUsage(start_, end_, 0, result);

		}

		return result;
	}

	public void addTotalUsage(long start_, long end_, int type_, List<UsageBucket> target_)
	{
		manager_.adjustRecords();

		UidTrafficStats stats = manager_.getUidStats().get(1);

		List<UsageSession> sessions = new ArrayList<UsageSession>(stats.entries);

		Calendar start = GregorianCalendar.getInstance();
		start.setTimeInMillis(start_);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);

		Calendar end = GregorianCalendar.getInstance();
		end.setTimeInMillis(end_);
		end.add(Calendar.HOUR_OF_DAY, 1);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);

		while (start.getTimeInMillis() < end.getTimeInMillis())
		{
			long st = start.getTimeInMillis();
			long en = st + DateUtils.HOUR_IN_MILLIS;

			Iterator<UsageSession> iterator = sessions.iterator();

			while (iterator.hasNext())
			{
				UsageSession u = iterator.next();

				if (u.startTs >= st && u.startTs <= en && u.hasEnd)
				{
					if ((type_ == 0 && u.isWifi) || (type_ == 1 && !u.isWifi))
					{
						target_.add(new DisplayUsageBucket(1, st, en, u.getRxBytes(), u.getTxBytes(), u.isMobile));
						iterator.remove();
					}
				}
			}

			start.add(Calendar.HOUR_OF_DAY, 1);
		}
	}

	@Override
	public long getRxBytes()
	{
		return 0;
	}

	@Override
	public long getTxBytes()
	{
		return 0;
	}

	@Override
	public void onFinish()
	{
		manager_.onFinish();
	}

	@Override
	public boolean isReady()
	{
		manager_.isReady();

		return true;
	}

	@Override
	public void appendReport(StringBuilder builder_)
	{
		synchronized (this)
		{
			long now = DeviceInfo.getCurrentTime();

			long mobileStartTs = timestamps_.mobileQueryTs;
			long wifiStartTs = timestamps_.wifiQueryTs;

			mobileStartTs = Math.max(mobileStartTs, now - DateUtils.WEEK_IN_MILLIS);
			if (mobileStartTs > now)
			{
				timestamps_.setQueryTs(now, QueryTimestamps.NetworkType.MOBILE);
				mobileStartTs = now;
			}

			wifiStartTs = Math.max(wifiStartTs, now - DateUtils.WEEK_IN_MILLIS);
			if (wifiStartTs > now)
			{
				timestamps_.setQueryTs(now, QueryTimestamps.NetworkType.WIFI);
				wifiStartTs = now;
			}

			String subId = ((TelephonyInfo) ServiceLocator.getTaskOptions()).getImsi();
			List<UsageBucket> mobileUsage = queryMobileUsage(mobileStartTs, now, subId);
			List<UsageBucket> wifiUsage = queryWifiUsage(wifiStartTs, now);

			UsageReport usageReport = new UsageReport();

			usageReport.mobileStartTs = mobileStartTs;
			usageReport.mobileEndTs = now;
			usageReport.subscriptionId = subId;
			usageReport.mobileApps = mobileUsage;

			usageReport.wifiStartTs = wifiStartTs;
			usageReport.wifiEndTs = now;
			usageReport.wifiApps = wifiUsage;

			PairList json = usageReport.toJson();

			builder_.append(json.toString());

			timestamps_.setLastQueryTs(now);
		}
	}

	@Override
	public void setEnabled(boolean enabled_)
	{
		manager_.roaming = enabled_;
	}

	@Override
	public void start()
	{
		manager_.start();

	}

	@Override
	public void addListener(final InvalidAccountError listener_)
	{
		manager_.addListener(listener_);
	}

	@Override
	public void refreshApps(ArrayList<Integer> uids_, long startTime_, boolean force_)
	{
		manager_.refreshApps(uids_, startTime_, force_);
	}

	@Override
	public void stop()
	{
		manager_.stop();
	}

	@Override
	public void execute(InvalidAccountError job_)
	{
		manager_.execute(job_);
	}

	@Override
	public NotEligibleError queryUsage(Calendar c_)
	{
		return manager_.queryUsage(c_);
	}

}
