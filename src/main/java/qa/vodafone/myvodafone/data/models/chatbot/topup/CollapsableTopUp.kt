/*
 * Moshi model mapping the JSON "Elements" array to a list of top-up categories.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Categories defaults to empty when "Elements" is absent, but stays nullable for an explicit JSON
 * null.
 */
@JsonClass(generateAdapter = true)
data class CollapsableTopUp(@Json(name = "Elements")var categories: List<TopUpCategory>? = emptyList())
