package app.task.config

import android.os.Parcel
import android.os.Parcelable

class NotificationAction(
    val actionType: NotificationTypes,
    val action: String
) : Parcelable {

    enum class NotificationTypes(val key: String) {
        OPEN_URL("url"), OPEN_APP("app"), SEND_MAIL("mail"), NONE("");

        companion object {
            /**
             * Matches the key ignoring case; unrecognised names fall back to NONE, and an empty
             * name matches NONE's key directly.
             */
            fun fromName(name: String): NotificationTypes {

                for (nt in values()) {
                    if (name.equals(nt.key, ignoreCase = true)) {
                        return nt
                    }
                }

                return NONE
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeValue(actionType)
        dest.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<NotificationAction> {

        override fun createFromParcel(parcel: Parcel): NotificationAction {
            // Fields are read in the order writeToParcel writes them; a null action string comes
            // back as empty.
            val actionType = parcel.readValue(NotificationTypes::class.java.classLoader) as NotificationTypes
            val action = parcel.readString() ?: ""
            return NotificationAction(actionType, action)
        }

        override fun newArray(size: Int): Array<NotificationAction?> {
            return arrayOfNulls(size)
        }
    }
}
