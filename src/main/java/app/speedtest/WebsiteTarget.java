/*
 * Builds the website test URL. With the website custom flag on, it returns the custom web URL.
 * Otherwise a non-empty base URL gets the first configured test page name appended between
 * slashes, and an empty base gives an empty string.
 */
package app.speedtest;

import app.speedtest.SpeedTestSettings;

public final class WebsiteTarget extends ServerTarget {
	public final SpeedTestSettings settings;

	public WebsiteTarget(final SpeedTestSettings stConfiguration, final ServerTarget target) {
		super(target.mccRange, target.url, target.serverCount, target.cc);

		this.settings = stConfiguration;
	}

	@Override
	public String getTargetUrl() {
		String targetBaseUrl;
		if (this.settings.getBoolean("core.st.web.cust.ea", false)) {
			targetBaseUrl = this.settings.getWebCust();
		} else {
			final String baseUrl = this.baseUrl;
			if (baseUrl.length() > 0) {
				final String webpages = this.settings.getStringArray("core.st.webpages", SpeedTestSettings.testPageNames)[0];
				targetBaseUrl = baseUrl + "/" + webpages + "/";
			} else {
				targetBaseUrl = "";
			}
		}
		return targetBaseUrl;
	}
}
