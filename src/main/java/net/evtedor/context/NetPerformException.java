/*
 * Initialization error, unchecked so callers need not declare it.
 */
package net.evtedor.context;

public class NetPerformException extends IllegalArgumentException {

	public NetPerformException(String message) {
		super(message);
	}
}
