package app.comms;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

/**
 * Reads SecLib's HTTP answers and names methods for its events.
 */
public final class ResponseHelper {
    private ResponseHelper() {
    }

    /** A method name as words: "onItemClick" gives "On Item Click". */
    public static String formatName(String methodName) {
        if (methodName == null || methodName.isEmpty()) {
            return "NA";
        }
        StringBuilder name = new StringBuilder().append(Character.toUpperCase(methodName.charAt(0)));
        for (int i = 1; i < methodName.length(); i++) {
            char c = methodName.charAt(i);
            if (Character.isUpperCase(c)) {
                name.append(' ');
            }
            name.append(c);
        }
        return name.toString();
    }

    /** The body of a successful answer; any other answer is a NetworkException with its code and error body. */
    public static String readResponse(int responseCode, HttpURLConnection connection) throws NetworkException {
        try {
            if (responseCode < 200 || responseCode >= 300) {
                throw new NetworkException("Error " + responseCode + " " + read(connection.getErrorStream()), responseCode);
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            throw new NetworkException("Error " + e.getMessage(), responseCode);
        }
    }

    private static String read(InputStream in) {
        if (in == null) {
            return "";
        }
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
