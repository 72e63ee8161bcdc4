package qa.vodafone.myvodafone.presentation.components

/** The "last updated" line of a screen: whether it shows, and the time it shows. */
class LastUpdateComponent {

    data class ContentState(var hidden: Boolean = true, var lastUpdatedDate: Long = 0L)
}
