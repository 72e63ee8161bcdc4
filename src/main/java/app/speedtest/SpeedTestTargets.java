/*
 * Keeps one map of server targets per test, keyed by integer and filled from the settings URL list
 * or from a Bundle. refresh picks one target per test for the current mobile country code. It
 * selects from each map with the overall selection as fallback, wraps each choice in its test
 * subclass and resolves its base URL with applyUrl. applyTarget then gives the selected target's
 * URL to any test target equal to it. The maps must be filled by the constructor or loadTargets
 * before refresh, and writeTo exports the five current test targets.
 */
package app.speedtest;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.event.CoreMediator;
import app.kv.Loggable;
import app.kv.PairList;
import app.network.NetworkUtils;
import app.speedtest.SpeedTestSettings;
import telephony.signal.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SpeedTestTargets implements Loggable {

	/**
	 * The test fields below start from a blank ServerTarget (range -1, empty URL and country).
	 * Each refresh replaces them until it hits a failure.
	 */
	public LinkedHashMap<Integer, ServerTarget> allTargets = new LinkedHashMap<>();
	public ServerTarget selectedTarget = new ServerTarget();

	public LinkedHashMap<Integer, ServerTarget> downlinkTargets = new LinkedHashMap<>();
	public DownlinkTarget downlink = new DownlinkTarget(new SpeedTestSettings(), new ServerTarget());

	public LinkedHashMap<Integer, ServerTarget> uplinkTargets = new LinkedHashMap<>();
	public FileTestSpec uplink = new FileTestSpec(new SpeedTestSettings(), new ServerTarget());

	public LinkedHashMap<Integer, ServerTarget> pingTargets = new LinkedHashMap<>();
	public IcmpPingTarget icmpPing = new IcmpPingTarget(new SpeedTestSettings(), new ServerTarget());
	public HttpPingTarget httpPing = new HttpPingTarget(new SpeedTestSettings(), new ServerTarget());

	public LinkedHashMap<Integer, ServerTarget> websiteTargets = new LinkedHashMap<>();
	public WebsiteTarget website = new WebsiteTarget(new SpeedTestSettings(), new ServerTarget());

	public final SpeedTestSettings settings;

	public SpeedTestTargets(final SpeedTestSettings settings) {
		// Each per-test map is a separate map, but all of them hold the same ServerTarget objects
		// as allTargets. loadTargets later replaces them with test-specific lists.
		this.settings = settings;

		this.allTargets = CollectionUtils.parseTargetMap(settings.getUrls());
		this.downlinkTargets.putAll(this.allTargets);
		this.uplinkTargets.putAll(this.allTargets);
		this.pingTargets.putAll(this.allTargets);
		this.websiteTargets.putAll(this.allTargets);
	}

	// First target whose range contains the code, else the default entry (key 0), else the fallback.
	public final ServerTarget selectTarget(final int mcc, final LinkedHashMap<Integer, ServerTarget> targets, final ServerTarget fallback) {
		ServerTarget cfg = null;
		for (final ServerTarget t : targets.values()) {
			// Bounds are inclusive and the entries are scanned in map order, so overlapping ranges
			// go to the earlier entry. For example, code 262 matches a target built from mccRange
			// 200299, since 200 ≤ 262 ≤ 299.
			if (t != null && (t.mcc <= mcc && mcc <= t.mnc)) {
				cfg = t;
				break;
			}
		}
		if (cfg == null) {
			cfg = targets.get(0);
			if (cfg == null) {
				cfg = fallback;
			}
		}
		return cfg;
	}

	public static LinkedHashMap<Integer, ServerTarget> parseTargets(final Bundle bundle, final String key, final Map<Integer, ServerTarget> defaultTargets, boolean includesSmallFileInTarget) {
		// For each parsed entry whose URL is the literal "copy" and whose mccRange is a key in
		// defaultTargets, the entry takes that default's target URL, url and server count. Entries
		// with no matching default stay as parsed, including a "copy" URL.
		final LinkedHashMap<Integer, ServerTarget> targets = CollectionUtils.parseTargetMap(bundle.getStringArray(key));
		for (final Map.Entry<Integer, ServerTarget> node : targets.entrySet()) {
			final ServerTarget target = node.getValue();
			final ServerTarget targetA = defaultTargets.get(target.mccRange);
			if (targetA != null) {
				if (target.getTargetUrl().equals("copy")) {
					target.setBaseUrl(targetA.getTargetUrl());
					target.setUrl(targetA.url);
					target.serverCount = targetA.serverCount;

					// With the flag set, the small-file path is appended, so the copied target
					// points at that file. The contains check skips the append when the default
					// URL already includes it.
					if (includesSmallFileInTarget) {
						String baseUrl = target.getTargetUrl();
						if (!baseUrl.contains("/testfolder/smallfile.gif")) {
							final String testFileSpec = baseUrl + "/testfolder/smallfile.gif";
							target.setBaseUrl(testFileSpec);
							target.setUrl(testFileSpec);
						}
					}
				}
			}
		}
		return targets;
	}

	public static LinkedHashMap<Integer, ServerTarget> parseTargets(final Bundle bundle, final String key, final Map<Integer, ServerTarget> defaultTargets) {
		return parseTargets(bundle, key, defaultTargets, false);
	}

	public void loadTargets(final Bundle bundle) {
		// Replaces every map from the bundle. Per-test lists resolve "copy" entries against this
		// new full list, and only the ping list gets the small-file path.
		this.allTargets = CollectionUtils.parseTargetMap(bundle.getStringArray("speedtest_server_url"));

		this.downlinkTargets = parseTargets(bundle, "speedtest_server_url_downlink", this.allTargets);
		this.uplinkTargets = parseTargets(bundle, "speedtest_server_url_uplink", this.allTargets);

		this.pingTargets = parseTargets(bundle, "speedtest_server_url_ping", this.allTargets, true);

		this.websiteTargets = parseTargets(bundle, "speedtest_server_url_website", this.allTargets);
	}

	/**
	 * A non-blank base URL has every "[SERVER_IDX]" replaced by one random index when serverCount
	 * is at least 1, and is then trimmed. A blank one takes configUrl instead.
	 */
	public final void applyUrl(ServerTarget target, String configUrl) {
		if (target.hasBaseUrl()) {
			String baseUrl = target.baseUrl;
			int serverCount = target.serverCount;
			if (serverCount >= 1) {
				// random server index in 1..serverCount
				final int idx = (int) ((double) (serverCount - 1 + 1) * Math.random() + 1.0D);
				baseUrl = baseUrl.replace("[SERVER_IDX]", String.valueOf(idx));
			}
			baseUrl = baseUrl.trim();
			target.baseUrl = baseUrl;
		} else {
			target.setBaseUrl(configUrl);
		}
	}

	public void refresh() {
		try {
			int mcc = 0;
			try {
				// Prefers the network operator's code and falls back to the SIM's when that is 0
				// or negative. A thrown lookup is logged and leaves mcc at its last assigned
				// value.
				mcc = NetworkUtils.getCurrentNetworkOperatorInfo().mcc;
				if (mcc <= 0) {
					mcc = NetworkUtils.getCurrentSimInfo().mcc;
				}
			} catch (final Exception e) {
				CoreMediator.logException(e);
			}

			// Negative codes become 0, so selection falls to a range covering 0, or else to the
			// key-0 entry.
			if (mcc < 0) {
				mcc = 0;
			}

			// The overall choice, or a blank target when nothing fits, is the fallback for every
			// test map. Each test subclass copies the fields of its chosen entry, and both ping
			// targets come from the same ping map.
			this.selectedTarget = selectTarget(mcc, this.allTargets, new ServerTarget());
			this.downlink = new DownlinkTarget(this.settings, selectTarget(mcc, this.downlinkTargets, selectedTarget));
			this.applyUrl(this.downlink, this.settings.getDlCustUrl());
			this.uplink = new FileTestSpec(this.settings, selectTarget(mcc, this.uplinkTargets, selectedTarget));
			this.applyUrl(this.uplink, this.settings.getUlCustUrl());
			this.icmpPing = new IcmpPingTarget(this.settings, selectTarget(mcc, this.pingTargets, selectedTarget));
			this.applyUrl(this.icmpPing, this.settings.getPingIcmpUrl());
			this.httpPing = new HttpPingTarget(this.settings, selectTarget(mcc, this.pingTargets, selectedTarget));
			this.applyUrl(this.httpPing, this.settings.getPingHttpUrl());
			this.website = new WebsiteTarget(this.settings, selectTarget(mcc, this.websiteTargets, selectedTarget));
			this.applyUrl(this.website, this.settings.getWebCust());

			// This runs last because it compares the newly built test targets with selectedTarget.
			// It also resolves selectedTarget's own "[SERVER_IDX]", and a blank base URL there
			// becomes empty.
			applyTarget(selectedTarget);
		} catch (final Exception e) {
			// A failure leaves the fields assigned before the throw from this run and the rest
			// from earlier state.
			CoreMediator.logException(e);
		}
	}

	@Override
	public void writeTo(final PairList list) {
		list.putObject("downlink", this.downlink)
				.putObject("uplink", this.uplink)
				.putObject("icmpPing", this.icmpPing)
				.putObject("httpPing", this.httpPing)
				.putObject("website", this.website);
	}

	public final void applyTarget(final ServerTarget selectedTarget) {
		applyUrl(selectedTarget, "");
		// equals ignores baseUrl, so a test target copied from the selected entry matches it. That
		// target then takes the selected URL, and so shares its server index rather than its own
		// random pick.
		if (this.downlink.equals(selectedTarget)) {
			this.downlink.setBaseUrl(selectedTarget.getTargetUrl());
		}
		if (this.uplink.equals(selectedTarget)) {
			this.uplink.setBaseUrl(selectedTarget.getTargetUrl());
		}
		if (this.icmpPing.equals(selectedTarget)) {
			this.icmpPing.setBaseUrl(selectedTarget.getTargetUrl());
		}
		if (this.httpPing.equals(selectedTarget)) {
			this.httpPing.setBaseUrl(selectedTarget.getTargetUrl());
		}
		if (this.website.equals(selectedTarget)) {
			this.website.setBaseUrl(selectedTarget.getTargetUrl());
		}
	}

}
