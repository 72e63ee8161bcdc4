package app.comms;

/**
 * A SecLib request that failed: no connection, or an answer other than success.
 */
public class NetworkException extends Exception {
    public final int responseCode;

    public NetworkException(String message) {
        this(message, -1);
    }

    public NetworkException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }
}
