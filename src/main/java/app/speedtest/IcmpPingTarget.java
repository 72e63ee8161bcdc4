/*
 * Resolves the ICMP ping destination to a bare host name. It takes the custom ICMP URL when its
 * settings flag is on, and the base URL otherwise.
 */
package app.speedtest;

import app.event.CoreMediator;
import app.speedtest.SpeedTestSettings;

import java.net.URL;

public final class IcmpPingTarget extends ServerTarget {
	public final SpeedTestSettings settings;


	public IcmpPingTarget(final SpeedTestSettings stConfiguration, final ServerTarget target) {
		super(target.mccRange, target.url, target.serverCount, target.cc);

		this.settings = stConfiguration;
	}

	@Override
	public String getTargetUrl() {
		String targetBaseUrl;
		if (this.settings.getBoolean("core.st.ping.icmp.cust.enabled", false)) {
			targetBaseUrl = this.settings.getPingIcmpUrl();
		} else {
			targetBaseUrl = this.baseUrl;
		}
		// Null passes through unchanged. Any other value is trimmed and reduced to its host, first
		// through java.net.URL and then by hand.
		if (targetBaseUrl != null) {
			targetBaseUrl = targetBaseUrl.trim();
			String host = null;
			try {
				final URL url = new URL(targetBaseUrl);
				host = url.getHost();
			} catch (final Exception ex) {
				CoreMediator.logException(ex);
			}
			// An unparsable value leaves host null, and a URL with no host gives an empty string,
			// so both fall through to the manual strip.
			if (host != null && host.length() > 0) {
				targetBaseUrl = host.trim();
			} else {
				// not a parsable URL: strip the scheme and path by hand
				try {
					if (targetBaseUrl.toLowerCase().startsWith("https://")) {
						targetBaseUrl = targetBaseUrl.substring("https://".length());
					} else if (targetBaseUrl.toLowerCase().startsWith("http://")) {
						targetBaseUrl = targetBaseUrl.substring("http://".length());
					}
					// For example, "host/a/b", which URL rejects for lacking a scheme, becomes
					// "host". A slash at index 0 leaves the value whole.
					final int slashIdx = targetBaseUrl.indexOf("/");
					if (slashIdx > 0) {
						targetBaseUrl = targetBaseUrl.substring(0, slashIdx);
					}
					targetBaseUrl = targetBaseUrl.trim();
				} catch (final Exception innerEx) {
					CoreMediator.logException(innerEx);
				}
			}
		}
		return targetBaseUrl;
	}
}
