/*
 * Dialog click listener that ignores every button and does nothing.
 */
package app.settings.fragments

import android.content.DialogInterface

private object PersonalSettingsRollbackListener : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
    }
}
