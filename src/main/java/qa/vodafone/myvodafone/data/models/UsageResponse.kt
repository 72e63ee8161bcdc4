/*
 * Holds a usage reply parsed with Moshi: five named categories each carry a colour string and a
 * list of buckets, and each bucket has amounts, timestamps, text keys and flags.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class UsageResponse(
    @Json(name = "calls")    val calls: Buckets,
    @Json(name = "flex")     val flex: Buckets,
    @Json(name = "internet") val internet: Buckets,
    @Json(name = "iptv")     val iptv: Buckets,
    @Json(name = "others")   val others: Buckets
) {
    data class Buckets(
        val buckets: List<Bucket>,
        val color: String
    )
    /**
     * Only name and the five Boolean flags are non-null, so readers must handle a missing amount,
     * date or key.
     */
    data class Bucket(
        @Json(name = "unitTypeKey")         val unitTypeKey: String?,
        @Json(name = "amount")              val amount: Double?,
        @Json(name = "initialAmount")       val initialAmount: Double?,
        @Json(name = "canTopUp")            val canTopUp: Boolean?,
        @Json(name = "expiryDate")          val expiryDate: Long?,
        @Json(name = "expiryFormat")        val expiryFormat: String?,
        @Json(name = "lastUpdate")          val lastUpdate: Long?,
        @Json(name = "name")                val name: String,
        @Json(name = "noWarningCommentKey") val noWarningCommentKey: String?,
        @Json(name = "topUpDescriptionKey") val topUpDescriptionKey: String?,
        @Json(name = "warningLevel")        val warningLevel: Int?,
        @Json(name = "inPlanBonus")         val inPlanBonus: Boolean,
        @Json(name = "freeAddon")           val freeAddon: Boolean,
        @Json(name = "loyalty")             val loyalty: Boolean,
        @Json(name = "isRoaming")           val isRoaming: Boolean,
        @Json(name = "isInternational")     val isInternational: Boolean
    )
}
