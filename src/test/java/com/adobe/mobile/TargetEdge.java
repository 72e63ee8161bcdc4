package com.adobe.mobile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Adobe Target's edge server, for the tests: Adobe's Target worker posts its batch of mboxes over HTTPS
 * (`<clientCode>.tt.omtrdc.net`), which can't be had under the JVM. This answers that exchange
 * (RequestHandler.retrieveNetworkObject, which only Target uses) as the server does: each mbox asked is kept in
 * [asked], and an mbox a test published content for gets it once in `mboxResponses`; Adobe's own code then reads
 * the answer and calls the app's callback.
 */
@Implements(className = "com.adobe.mobile.RequestHandler", isInAndroidSdk = false)
public class TargetEdge {

    public static final List<String> asked = new CopyOnWriteArrayList<>();
    private static final Map<String, String> contents = new ConcurrentHashMap<>();

    /** The campaign content Target answers [mbox] with, the next time it is asked. */
    public static void answer(String mbox, String content) {
        contents.put(mbox, content);
    }

    @Implementation
    protected static NetworkObject retrieveNetworkObject(String url, String method, String accept, String body, int timeout,
            String contentType, String logPrefix, String sessionId) throws JSONException {
        JSONArray mboxes = new JSONObject(body).getJSONArray("mboxes");
        JSONArray responses = new JSONArray();
        for (int i = 0; i < mboxes.length(); i++) {
            String mbox = mboxes.getJSONObject(i).getString("mbox");
            asked.add(mbox);
            String content = contents.remove(mbox);
            if (content != null) {
                responses.put(new JSONObject().put("mbox", mbox).put("content", content));
            }
        }
        NetworkObject answer = new NetworkObject();
        answer.responseCode = 200;
        answer.response = new JSONObject().put("mboxResponses", responses).toString();
        answer.responseHeaders = new HashMap<>();
        return answer;
    }
}
