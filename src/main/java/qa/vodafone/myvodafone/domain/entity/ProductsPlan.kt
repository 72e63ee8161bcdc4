/*
 * Holds one product plan's fields as a serializable data class; seven of its nine fields may be
 * null.
 */
package qa.vodafone.myvodafone.domain.entity

import java.io.Serializable

/**
 * Only prodType can be reassigned after construction; every other field is read-only.
 */
data class ProductsPlan(
    var prodType: ProductType?,
    val planName: String,
    val value: String?,
    val noWarningCommentKey: String?,
    val unitTypeKey: String?,
    val isRoaming: Boolean?,
    val color: String,
    val expiryDate: Long?,
    val isInternational: Boolean?
) : Serializable
