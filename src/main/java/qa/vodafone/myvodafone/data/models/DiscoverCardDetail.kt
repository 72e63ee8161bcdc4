/*
 * Holds a discover card's title, subtitle, redirect label, image URL and redirect target, plus
 * loading and error flags, and can report whether two cards differ.
 */
package qa.vodafone.myvodafone.data.models

data class DiscoverCardDetail(val title: String, val subTitle: String, val redirectTitle: String,
                              val imageUrl: String,
                              val redirect: String,
                              val fakeLoading: Boolean = false,
                              val isError: Boolean = false) {

    /**
     * True when any of the seven constructor values differs, which gives the same result as the
     * data class's own !equals.
     */
    fun isNotEqualWith(other: DiscoverCardDetail) =
            !(title == other.title && subTitle == other.subTitle && redirectTitle == other.redirectTitle && imageUrl == other.imageUrl && redirect == other.redirect && fakeLoading == other.fakeLoading && isError == other.isError)
}
