package app.comms;

import android.content.Context;

import app.core.Event;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Posts SecLib events as a JSON array to its events service (the "events" link of the HomeDoc, else the
 * configured end point).
 */
public class EventSender {
    public final Context context;

    public EventSender(Context context) {
        this.context = context;
    }

    public String getEventsUrl() {
        String url = SharedPrefs.get(context, "events", null);
        return url != null ? url : ServerConfig.endPointUrl;
    }

    public void send(Event... events) throws NetworkException {
        String url = getEventsUrl();
        if (url == null || url.isEmpty()) {
            throw new NetworkException("No events end point");
        }
        HttpURLConnection connection = null;
        try {
            JSONArray body = new JSONArray();
            for (Event event : events) {
                body.put(event.toJson());
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("x-vf-trace-source", RequestHeaders.getTraceSource(context));
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            ResponseHelper.readResponse(connection.getResponseCode(), connection);
        } catch (JSONException | java.io.IOException e) {
            throw new NetworkException(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
