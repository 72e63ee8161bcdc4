package app.util

import android.os.SystemClock
import android.view.View

/** A click listener that lets through one click per [minimumInterval] ms (a double tap acts once). */
abstract class DebouncedOnClickListener @JvmOverloads constructor(private val minimumInterval: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onDebouncedClick(view: View)

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= minimumInterval) {
            lastClickTime = now
            onDebouncedClick(view)
        }
    }
}
