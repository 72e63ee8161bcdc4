package presentation.home

// The error card's reload of a fixed line's dashboard: its result handlers reach the view model through it.
class LoadDashboardCoroutine(val cardErrorClick: Card2ErrorClickCoroutine)
