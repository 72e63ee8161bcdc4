/*
 * Stand-in for Zendesk Chat (the live-chat SDK is not served here): holds what the app sets up — the account key
 * given at start, and the visitor identity and cache that the start clears.
 */
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private Context context;
    private String accountKey;
    private String visitorIdentity;

    public void init(Context context, String accountKey) {
        this.context = context.getApplicationContext();
        this.accountKey = accountKey;
    }

    public void resetIdentity() {
        visitorIdentity = null;
    }

    public void clearCache() {
        if (context != null) {
            context.getSharedPreferences("zendesk_chat", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
