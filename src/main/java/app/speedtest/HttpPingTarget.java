/*
 * Gives the HTTP ping test its URL: the custom HTTP ping URL from the settings when its flag is
 * on, otherwise the base URL copied from the given server target.
 */
package app.speedtest;

import app.speedtest.SpeedTestSettings;

public final class HttpPingTarget extends ServerTarget {
	public final SpeedTestSettings settings;


	public HttpPingTarget(final SpeedTestSettings stConfiguration, final ServerTarget target) {
		super(target.mccRange, target.url, target.serverCount, target.cc);

		this.settings = stConfiguration;
	}

	@Override
	public String getTargetUrl() {
		String targetBaseUrl;
		if (this.settings.getBoolean("core.st.ping.http.cust.enabled", false)) {
			targetBaseUrl = this.settings.getPingHttpUrl();
		} else {
			targetBaseUrl = this.baseUrl;
		}
		return targetBaseUrl;
	}
}
