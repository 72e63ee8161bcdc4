package app.core.view

/** Whether a part of a screen shows: the state a view model hands its screen (`View.VISIBLE`, ...). */
enum class ViewVisibility {
    GONE, VISIBLE, INVISIBLE
}
