/*
 * IOException that logs itself when constructed; the cause must be non-null.
 */
package app.comms;

import java.io.IOException;

public class LoggedIOException extends IOException {
    public LoggedIOException(String msg, Throwable er) {
        super(msg, er);
        Logger.errorWithThrowable(msg,  er.getMessage(), er);
    }
}
