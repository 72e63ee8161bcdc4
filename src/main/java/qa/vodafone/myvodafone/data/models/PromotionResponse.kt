/*
 * Models one promotion item read from JSON, with mutable fields that let list code turn an item
 * into a section header.
 */
package qa.vodafone.myvodafone.data.models

import app.core.strings.empty
import com.squareup.moshi.Json as JsonName

/**
 * Only icon, id and name have explicit JSON names, and each item starts out as not being a header.
 */
data class PromotionResponse(
    @JsonName(name = "icon") val icon: String,
    @JsonName(name = "id") val id: Int,
    @JsonName(name = "name") val name: String,
    val isFromAirship:Boolean,
    val pushId:String,
    var isSectionHeader: Boolean = false,
    var sectionHeaderName: String = String.empty()
)
