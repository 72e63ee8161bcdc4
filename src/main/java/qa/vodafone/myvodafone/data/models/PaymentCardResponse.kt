/*
 * Holds one payment card entry that Moshi reads from JSON, with each property bound to the JSON
 * key named in its annotation.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 * Only isFavourite has a default, false, for when its key is absent; name, type and icon are
 * declared non-null.
 */
data class PaymentCardResponse(
    @param:Json(name = "token") val token: String?,
    @param:Json(name = "lastFourDigits") val lastFourDigits: String?,
    @param:Json(name = "displayOrder") val displayOrder: Int?,
    @param:Json(name = "isFavourite") val isFavourite: Boolean = false,
    @param:Json(name = "name") val name: String,
    @param:Json(name = "type") val type: Type,
    @param:Json(name = "typeToSend") val typeToSend: String?,
    @param:Json(name = "icon") val icon: String,
    @param:Json(name = "destinationURL") val destinationURL: String?
)
