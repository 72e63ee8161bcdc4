package app.telephony;

import android.content.Context;
import android.view.WindowManager;

/**
 * The SDK's window manager, looked up when first needed.
 */
public class WindowManagerHolder {
    public final Context context;
    public WindowManager windowManager;

    public WindowManagerHolder(Context context) {
        this.context = context;
    }
}
