package net.evtedor.context;

/**
 * init() picks its log messages by ordinal, so the order of these constants must not change.
 */
public enum PermissionStatus {
	/**
	 * Permission is granted.
	 */
	GRANTED,

	/**
	 * Permission not granted due to missing manifest declaration.
	 */
	MISSING_MANIFEST_DECLARATION,

	/**
	 * Permission not granted by the user.
	 */
	PERMISSION_NOT_GRANTED
}
