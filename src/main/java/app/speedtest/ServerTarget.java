/*
 * Holds one speed-test server entry: a packed code range, a URL with a server count, and a country
 * string. The constructor splits the range into two bounds. getTargetUrl returns the base URL for
 * subclasses to override, and writeTo exports the fields together with that resolved URL.
 */
package app.speedtest;

import app.kv.Loggable;
import app.kv.PairList;

public class ServerTarget implements Loggable {
	public final int mccRange;
	public final int mnc;
	public final int mcc;
	public int serverCount;
	public final String cc;
	public String url;
	public String baseUrl;

	public ServerTarget() {
		this(-1, "", 0, "");
	}

	public ServerTarget(int mccRange, String url, int serverCount, String cc) {
		this.mccRange = mccRange;
		this.url = url;
		this.baseUrl = url;
		// selectTarget reads mcc and mnc as the lower and upper bounds. For example, mccRange
		// 200299 gives mcc 200 and mnc 299.
		this.mcc = mccRange / 1000;
		this.mnc = mccRange % 1000;
		// Negative counts become 0, so applyUrl then leaves "[SERVER_IDX]" unreplaced.
		this.serverCount = Math.max(0, serverCount);
		this.cc = cc;
	}

	public String getTargetUrl() {
		return baseUrl;
	}

	@Override
	public void writeTo(PairList list) {
		list.putString("baseUrl", this.baseUrl);
		list.putInt("serverCount", this.serverCount);
		list.putString("cc", this.cc);
		list.putInt("mccRange", this.mccRange);
		list.putString("targetUrl", getTargetUrl());
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl.trim();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean hasBaseUrl() {
		return baseUrl != null && baseUrl.trim().length() > 0;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof ServerTarget)) return false;
		final ServerTarget that = (ServerTarget) o;
		// Compares mccRange, url, serverCount and cc but not baseUrl, so a copy whose base URL was
		// rewritten still equals its source. hashCode uses the same four fields.
		return this.serverCount == that.serverCount && this.mccRange == that.mccRange && this.cc.equals(that.cc) && this.url.equals(that.url);
	}

	@Override
	public int hashCode() {
		int result = 2 + this.serverCount;
		result = result * 3 + this.cc.hashCode();
		result = result * 5 + this.url.hashCode();
		result = result * 7 + this.mccRange;
		return result;
	}
}
