package app.netstats;

import app.process.network.DbJob;
import app.process.network.InvalidAccountError;
import app.traffic.NotEligibleError;
import app.wifi.scan.TimeSource;

import java.util.ArrayList;
import java.util.Calendar;

public interface UsageSource extends TimeSource, DbJob
{
	public abstract void start();
	public abstract void stop();

	public abstract void addListener(InvalidAccountError listener_);

	public abstract void refreshApps(ArrayList<Integer> uids_, long startTime_, boolean force_);

	public abstract void appendReport(StringBuilder builder_);

	public abstract void setEnabled(boolean enable_);
	public abstract NotEligibleError queryUsage(Calendar c_);

}
