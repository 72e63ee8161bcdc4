package telemetry.core.entries;

/**
 * The type of entry represented by the subordinate data
 */
public enum EntryType {
	PACKAGE_DAY_HOUR(1),
	DAY_HOUR(2),
	CELL_NETWORK_TYPE(3),
	DAY(4);

	public final int code;

	EntryType(int code) {
		this.code = code;
	}
}
