package app.network2;

import app.core.Analytics;

import java.io.EOFException;
import java.nio.charset.Charset;

import k.z.e0.b.c1.m.i1.t;

import o.f_2;
import o.i_2;
import o.n_2;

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
    public i_2 getNativeSource(i_2 input,
        boolean isGzipped) {
        if (isGzipped) {
            n_2 gzippedResponseBody = new n_2(input);
            return t.a(gzippedResponseBody);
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
    public boolean isPlaintext(f_2 buffer) {
        try {
            f_2 prefix = new f_2();
            long byteCount = buffer.g_3 < 64 ? buffer.g_3 : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.k()) {
                    return true;
                }
                int codePoint = prefix.q();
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
    public String readFromBuffer(f_2 buffer, Charset charset) {
        long bufferSize = buffer.g_3;
        long maxBytes = Math.min(buffer.g_3, MAX_BYTES_LOGGED);
        String outBodyString;
        try {
            outBodyString = buffer.a(maxBytes, charset);
        } catch (EOFException e) {
            outBodyString = "\n\n--- Unexpected end of content ---";
        }

        if (bufferSize > MAX_BYTES_LOGGED) {
            outBodyString += "\n\n--- Content truncated ---";
        }
        return outBodyString;
    }
}
