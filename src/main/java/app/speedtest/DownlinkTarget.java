/*
 * Gives the downlink test its URL: when the downlink custom flag in the settings is on, the
 * configured custom downlink URL replaces the base URL copied from the given server target.
 */
package app.speedtest;

import app.speedtest.SpeedTestSettings;

public final class DownlinkTarget extends ServerTarget {
	public final SpeedTestSettings settings;

	public DownlinkTarget(final SpeedTestSettings stConfiguration, final ServerTarget target) {
		super(target.mccRange, target.url, target.serverCount, target.cc);

		this.settings = stConfiguration;
	}

	@Override
	public String getTargetUrl() {
		String targetBaseUrl;
		if (this.settings.getBoolean("core.st.dl.cust.enabled", false)) {
			targetBaseUrl = this.settings.getDlCustUrl();
		} else {
			targetBaseUrl = this.baseUrl;
		}
		return targetBaseUrl;
	}
}
