package app.context.engine.event;

import android.os.Parcel;
import android.os.Parcelable;

import app.task.config.NotificationAction;

/**
 * A notification the event engine raises for a task's rule, now or through a delayed alarm (hence parcelable).
 */
public class ContextEvent implements Parcelable {

    public enum Type {
        NOTIFICATION
    }

    public Type kind = Type.NOTIFICATION;
    public String name;
    public String tickerText;
    public String title;
    public String summary;
    public String content;
    public boolean toneEnabled;
    public NotificationAction action;

    public ContextEvent() {
    }

    protected ContextEvent(Parcel in) {
        kind = Type.values()[in.readInt()];
        name = in.readString();
        tickerText = in.readString();
        title = in.readString();
        summary = in.readString();
        content = in.readString();
        toneEnabled = in.readInt() != 0;
        action = in.readParcelable(NotificationAction.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind.ordinal());
        dest.writeString(name);
        dest.writeString(tickerText);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeInt(toneEnabled ? 1 : 0);
        dest.writeParcelable(action, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContextEvent> CREATOR = new Creator<ContextEvent>() {
        @Override
        public ContextEvent createFromParcel(Parcel in) {
            return new ContextEvent(in);
        }

        @Override
        public ContextEvent[] newArray(int size) {
            return new ContextEvent[size];
        }
    };
}
