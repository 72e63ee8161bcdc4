package app.sync;

/**
 * The outcome of one message upload.
 */
public class SyncResult {
    public final String serviceUrl;
    public int responseCode = -1;
    public boolean success;
    public org.json.JSONObject response;

    public SyncResult(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
