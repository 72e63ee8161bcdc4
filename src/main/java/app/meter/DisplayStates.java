package app.meter;

import android.view.Display;

/**
 * The display's states, with the codes the SDK stores.
 */
public final class DisplayStates {
    private DisplayStates() {
    }

    public enum StateType {
        STATE_UNKNOWN(Display.STATE_UNKNOWN),
        STATE_OFF(Display.STATE_OFF),
        STATE_ON(Display.STATE_ON);

        public final int code;

        StateType(int code) {
            this.code = code;
        }
    }
}
