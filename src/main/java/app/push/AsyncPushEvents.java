package app.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import app.comms.EventSender;
import app.comms.Logger;
import app.comms.NetworkException;
import app.comms.SharedPrefs;
import app.core.Event;

/**
 * A class responsible to perform send data to server in background.
 *
 */
public class AsyncPushEvents extends AsyncTask<Event, Void, String> {

    @SuppressLint("StaticFieldLeak")
    public Context context;
    public EventSender eventSender;
    /**
     * Public and optional, so it must be assigned before the task finishes for a result to be
     * reported.
     */
    public PushResultListener listener = null;

    public AsyncPushEvents(Context context, EventSender eventSender) {
        this.context = context;
        this.eventSender = eventSender;
    }
    /**
     * Method responsible to perform the push of data to server.
     *
     * @param events Contains events list to push to server.
     *@return String containing the execution result.
     */
    @Override
    public String doInBackground(Event... events) {
        String result;
        try {
            eventSender.send(events);
            result = "success";
        } catch (NetworkException e) {
            Logger.errorWithThrowable("AsyncPushEvents", "Error " + e.getMessage(), e);
            result = "fail";
        }

        return result;
    }

    /**
     * Method informed about the result of the method doInBackground.
     *
     * @param aVoid Result of method doInBackground.
     */
    @Override
    @TargetApi(23)
    public void onPostExecute(String aVoid) {
        super.onPostExecute(aVoid);
        // Stores "success" or "fail" under this key on every run, whether or not a listener is
        // set.
        SharedPrefs.putString(context, "send_event_service_result_status", aVoid);
        if (listener != null) {
            // Reports true only when send returned without a NetworkException.
            listener.onResult("success".equals(aVoid));
        }
    }
}
