package app.netstats;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import app.event.CoreMediator;
import app.kv.PairList;
import app.netstats.NetworkUsageReader.UsageBucket;
import app.telephony.AppInfoProvider;
import app.telephony.ServiceLocator;
import app.traffic.PackageSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class UsageReport
{
	public List<UsageBucket> mobileApps;
	public List<UsageBucket> wifiApps;

	//for mobile data usage
	public long mobileStartTs;
	public long mobileEndTs;
	public String subscriptionId;

	//for Wi-Fi usage
	public long wifiStartTs;
	public long wifiEndTs;

	/**
	 * Group buckets by application
	 */
	public static HashMap<Integer, List<UsageBucket>> groupByUid(List<UsageBucket> source_)
	{
		HashMap<Integer, List<UsageBucket>> result = new HashMap<Integer, List<UsageBucket>>();

		for (UsageBucket b : source_)
		{
			if (!result.containsKey(b.uid))
			{
				result.put(b.uid, new ArrayList<UsageBucket>());
			}

			result.get(b.uid).add(b);
		}

		return result;
	}

	public PairList toJson()
	{
		PairList result = new PairList();
		PairList item = new PairList();

		item.putInt("version", 2);

		PairList queries = new PairList();

		queries.putPairList("query", buildReportData(0, mobileStartTs, mobileEndTs, subscriptionId, mobileApps));
		queries.putPairList("query", buildReportData(1, wifiStartTs, wifiEndTs, wifiApps));

		item.putPairList("queries", queries);

		result.putPairList("AppUsage", item);

		return result;

	}

	private PairList buildReportData(int type_, long start_, long end_, final List<UsageBucket> usage_)
	{
		return buildReportData(type_, start_, end_, null, usage_);
	}

	// type 0 is mobile data, type 1 is Wi-Fi
	private PairList buildReportData(int type_, long start_, long end_, String subscriptionId_, final List<UsageBucket> usage_)
	{
		PairList query = new PairList();

		query.putInt("type", type_);

		if (type_ == 0)
		{
			query.putString("subscriptionId", subscriptionId_);
		}

		query.putTime("startTs", start_);
		query.putTime("endTs", end_);

		query.putPairList("apps", buildAppsJson(usage_));

		return query;
	}

	public final PairList buildAppsJson(List<UsageBucket> usage_)
	{
		PairList apps = new PairList();

		HashMap<Integer, List<UsageBucket>> map = groupByUid(usage_);

		Set<Integer> uids = map.keySet();

		HashMap<Integer, AppEntry> selectedApps = new HashMap<Integer, AppEntry>();

		List<PackageSummary> packages = CoreMediator.packageProvider.getPackages();
		for (PackageSummary pkg : packages)
		{
			if (uids.contains(pkg.uid))
			{
				Integer targetUid = pkg.uid;
				int uid = pkg.uid;

				String appLabel = null;

				try
				{
					appLabel = ((AppInfoProvider) ServiceLocator.getTaskService()).getAppLabel(pkg.packageName, PackageManager.GET_META_DATA).label;
				}
				catch (Exception ex)
				{
					appLabel = "";
				}

				AppEntry entry = new AppEntry(uid, appLabel, pkg.packageName);

				selectedApps.put(targetUid, entry);

			}
		}

		//Append Total Traffic
		AppEntry total = new AppEntry(1, "Total Traffic", "Total Traffic");
		selectedApps.put(1, total);

		// Append entries for the special uids -4 and -5
		AppInfoProvider ts = (AppInfoProvider) ServiceLocator.getTaskService();
		AppEntry tet = new AppEntry(-4, ts.getText(-4),
				ts.getText(-4));
		selectedApps.put(-4, tet);

		AppEntry bt = new AppEntry(-5, ts.getText(-5), ts
				.getText(-5));
		selectedApps.put(-5, bt);

		// One app element per selected uid, with its buckets
		Set<Integer> keys = selectedApps.keySet();

		for (Integer key : keys)
		{
			AppEntry entry = selectedApps.get(key);

			List<UsageBucket> buckets = map.get(key);

			PairList app = new PairList();

			app.putInt("uid", entry.uid);
			app.putString("name", entry.name);
			app.putString("package", entry.packageName);
			app.putNestedObjects("buckets", "bucket", buckets);

			apps.putPairList("app", app);
		}

		return apps;
	}

	public static class AppEntry
	{
		public AppEntry(int uid_, String name_, String packageName_)
		{
			uid = uid_;
			name = name_;
			packageName = packageName_;
		}

		public int uid;
		public String name;
		public String packageName;
	}
}
