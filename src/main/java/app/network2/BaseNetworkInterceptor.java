package app.network2;

import app.core.Analytics;

import java.io.EOFException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * Shared helpers for network interceptors that gunzip bodies, detect text and decode body bytes
 * for logging.
 */
public class BaseNetworkInterceptor extends Analytics {
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    private static final int MAX_BYTES_LOGGED = 250000;

    /**
     * Returns {@code input} or if it should be decoded a wrapped stream to it will decode.
     *
     * @param input The stream to check.
     * @param isGzipped should we gunzip?
     *
     * @return Ungzipped stream if it goes from {@code input} to a decoder.
     *         Otherwise it returns the same source as {@code input}.
     */
    public BufferedSource getNativeSource(BufferedSource input,
        boolean isGzipped) {
        // The returned source wraps input, so reading it consumes input.
        if (isGzipped) {
            GzipSource gzippedResponseBody = new GzipSource(input);
            return Okio.buffer(gzippedResponseBody);
        }
        return input;
    }

    /**
     * Checks if the {@code buffer} looks like ascii.
     *
     * @param buffer where to check
     *
     * @return {@code true} if it looks like ascii, otherwise it returns {@code false}.
     */
    public boolean isPlaintext(Buffer buffer) {
        try {
            // Copies at most 64 bytes into a separate buffer so the caller's buffer is not
            // consumed.
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Checks up to 16 code points; an empty or short buffer counts as text.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and other whitespace controls still count as text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Inspect the {@code buffer} and return it.
     *
     * @param buffer the source data
     * @param charset data in buffer encoded charset
     *
     * @return the content of {@code buffer} decoded with {@code charset}, cut after
     *         {@code MAX_BYTES_LOGGED} bytes
     */
    public String readFromBuffer(Buffer buffer, Charset charset) {
        // Size is read before readString, because reading removes the bytes and the size afterward
        // would no longer show whether content was cut.
        long bufferSize = buffer.size();
        // Example: a 300000-byte buffer yields the first 250000 bytes decoded, followed by the
        // truncation marker.
        long maxBytes = Math.min(buffer.size(), MAX_BYTES_LOGGED);
        String outBodyString;
        try {
            outBodyString = buffer.readString(maxBytes, charset);
        } catch (EOFException e) {
            // The marker replaces any partly decoded content instead of being appended to it.
            outBodyString = "\n\n--- Unexpected end of content ---";
        }

        if (bufferSize > MAX_BYTES_LOGGED) {
            outBodyString += "\n\n--- Content truncated ---";
        }
        return outBodyString;
    }
}
