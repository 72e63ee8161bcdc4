/*
 * Builds the uplink test target from a copied server target. Its URL is the custom uplink URL when
 * the settings flag is on, and the base URL otherwise.
 */
package app.speedtest;

import app.speedtest.SpeedTestSettings;

public final class FileTestSpec extends ServerTarget {
	public static final String[] TEST_FILES = new String[]{"/testfolder/ds3jhgs7_01.php", "/testfolder/ds3jhgs7_02.php", "/testfolder/ds3jhgs7_03.php", "/testfolder/ds3jhgs7_04.php"};

	public final SpeedTestSettings settings;
	public final String testFileUrl;

	public FileTestSpec(final SpeedTestSettings stConfiguration, final ServerTarget target) {
		super(target.mccRange, target.url, target.serverCount, target.cc);

		this.settings = stConfiguration;
		// This runs after settings is assigned, so it sees the custom flag. It is computed once,
		// so later changes to baseUrl do not reach this path.
		this.testFileUrl = getTargetUrl() + "/testfolder/ds3jhgs7.php";
	}

	@Override
	public String getTargetUrl() {
		String targetBaseUrl;
		if (this.settings.getBoolean("core.st.ul.cust.enabled", false)) {
			targetBaseUrl = this.settings.getUlCustUrl();
		} else {
			targetBaseUrl = this.baseUrl;
		}
		return targetBaseUrl;
	}

}
