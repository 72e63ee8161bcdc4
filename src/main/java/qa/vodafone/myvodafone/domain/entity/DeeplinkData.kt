package qa.vodafone.myvodafone.domain.entity

/** A deep link handed to the screen that opens it. */
data class DeeplinkData(
    val deeplink: Deeplink
)
