package app.process.network;

import app.event.CoreMediator;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Byte, hex, JSON-array and download helpers, and the SDK's keyed XOR cipher over a CRC-64 table (used for its
 * stored configuration and task records).
 */
public final class ByteUtils {
    private static final long[] CRC_TABLE = new long[256];

    static {
        // CRC-64 (ECMA-182, reflected) lookup table
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
            CRC_TABLE[i] = crc;
        }
    }

    private ByteUtils() {
    }

    /** Latitude and longitude in millionths of a degree, latitude in the upper and longitude in the lower 32 bits. */
    public static long packCoordinates(double latitude, double longitude) {
        return ((long) (int) Math.round(latitude * 1e6) << 32) | ((int) Math.round(longitude * 1e6) & 0xFFFFFFFFL);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * XORs the bytes in place with a key stream that the key seeds and the CRC table drives; applying it twice gives
     * back the input.
     */
    public static void xorWithCrcTable(byte[] bytes, int offset, int length, long key) {
        long state = key;
        for (int i = offset; i < offset + length; i++) {
            state = CRC_TABLE[(int) ((state ^ i) & 0xFF)] ^ (state >>> 8);
            bytes[i] ^= (byte) state;
        }
    }

    public static void encodeWithCrcTable(byte[] bytes, int offset, int length, long key) {
        xorWithCrcTable(bytes, offset, length, key);
    }

    /**
     * Writes the value in hex with the width of its size class (1, 2, 4 or 8 bytes) and returns the running size
     * code: the earlier code shifted by two bits, with this value's class (0 to 3) in the low bits.
     */
    public static byte writeHexLength(java.util.Formatter formatter, long value, byte code) {
        int sizeClass = (value & ~0xFFL) == 0 ? 0 : (value & ~0xFFFFL) == 0 ? 1 : (value & ~0xFFFFFFFFL) == 0 ? 2 : 3;
        formatter.format("%0" + (2 << sizeClass) + "x", value);
        return (byte) ((code << 2) | sizeClass);
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** The app's package name followed by the name: the SDK's broadcast actions. */
    public static String prefixWithAppId(String name) {
        return CoreMediator.getContext().getPackageName() + "." + name;
    }

    public static String[] getStringArray(JSONObject json, String key, String[] defaultValue) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i);
        }
        return values;
    }

    public static List<Integer> getIntList(JSONObject json, String key, List<Integer> defaultValue) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optInt(i));
        }
        return values;
    }

    public static JSONArray toJsonArray(String[] values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array;
    }

    /** Downloads the resource at the URL; null when it can't be had. */
    public static byte[] toByteArray(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            CoreMediator.logException(e);
            return null;
        } finally {
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The query of a feedback request as the feedback service reads it: URL-safe Base64 of its UTF-8 text. */
    public static byte[] encode(String text) {
        try {
            return android.util.Base64.encode(text.getBytes("UTF-8"),
                    android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON answer the service sent as a quoted string: the quotes dropped and its escapes resolved. */
    public static String unescapeJson(String text) {
        String value = text.trim();
        if (value.length() < 2 || !value.startsWith("\"") || !value.endsWith("\"")) {
            return value;
        }
        value = value.substring(1, value.length() - 1);
        return value.replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\");
    }
}
