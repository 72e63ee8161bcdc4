/*
 * Holds one top-up category read by Moshi: its bundle list, category name, image and a clicked
 * flag.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.Json

/**
 * Each property has a default, so a missing JSON key leaves an empty list, an empty string or
 * false.
 */
data class TopUpCategory(

    @Json(name = "bundles") var bundles: List<TopUpBundle> = emptyList(),

    @Json(name = "category") var category: String = "",

    @Json(name = "image") var image: String = "",

    var isClicked: Boolean = false
)
