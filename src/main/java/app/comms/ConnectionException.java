/*
 * Exception type that carries only a message string.
 */
package app.comms;

import java.io.IOException;

public class ConnectionException extends IOException {
    public ConnectionException(String msg) {
        super(msg);
    }
}
