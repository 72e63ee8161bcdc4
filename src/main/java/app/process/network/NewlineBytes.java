package app.process.network;

/**
 * The line ends of HTTP: the end of a header line and the empty line that ends the headers.
 */
public final class NewlineBytes {
    public static final byte[] crlf = {'\r', '\n'};
    public static final byte[] crlfCrlf = {'\r', '\n', '\r', '\n'};

    private NewlineBytes() {
    }
}
