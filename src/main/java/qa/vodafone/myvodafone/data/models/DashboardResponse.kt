/*
 * Holds the dashboard data parsed from JSON by Moshi, with each property bound to its JSON key
 * through @Json. Every top-level section is nullable, so a response may leave any section out. The
 * balance, calls, data, flexBalance, sms, broadband, iptv and landline sections each parse into a
 * Buckets group, and the JSON key "landline" fills the property landlines. creditBalance uses its
 * own flatter type.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 *  Models for the dashboard screen
 */
data class DashboardResponse(
    @Json(name = "balance") val balance: Buckets?,
    @Json(name = "calls") val calls: Buckets?,
    @Json(name = "data") val data: Buckets?,
    @Json(name = "emergencyCreditEligible") val emergencyCreditEligible: Boolean?,
    @Json(name = "flexBalance") val flexBalance: Buckets?,
    @Json(name = "moonlightGiftEligible") val moonlightGiftEligible: Boolean?,
    @Json(name = "sms") val sms: Buckets?,
    @Json(name = "broadband") val broadband: Buckets?,
    @Json(name = "iptv") val iptv: Buckets?,
    @Json(name = "landline") val landlines: Buckets?,
    @Json(name = "creditBalance") val creditBalance: CreditBalance?

) {
  /**
   * A group needs its buckets and color in the JSON, because neither is nullable nor has a
   * default; isPlus and expiry fall back to null when absent.
   */
  data class Buckets(
      val buckets: List<Bucket>,
      val color: String,
      // whether the line's plan is a Plus plan, and the section's expiry text (the buckets' usage chart)
      @Json(name = "isPlus") val isPlus: Boolean? = null,
      @Json(name = "expiry") val expiry: String? = null
  )

  /**
   * Every field may be null, so readers must handle a missing value. name is the only var, so it
   * can be replaced after parsing.
   */
  data class Bucket(
      @Json(name = "unitTypeKey") val unitTypeKey: String?,
      @Json(name = "amount") val amount: Double?,
      @Json(name = "initialAmount") val initialAmount: Double?,
      @Json(name = "canTopUp") val canTopUp: Boolean?,
      @Json(name = "expiryDate") val expiryDate: Long?,
      @Json(name = "expiryFormat") val expiryFormat: String?,
      @Json(name = "lastUpdate") val lastUpdate: Long?,
      @Json(name = "name") var name: String?,
      @Json(name = "noWarningCommentKey") val noWarningCommentKey: String?,
      @Json(name = "topUpDescriptionKey") val topUpDescriptionKey: String?,
      @Json(name = "warningLevel") val warningLevel: Int?,
      @Json(name = "isRoaming") val isRoaming: Boolean?,
      @Json(name = "isInternational") val isInternational: Boolean?


  )

  /**
   * Like Bucket but without initialAmount and the roaming and international flags. amount and
   * expiryDate are non-null with no default, so the JSON must supply them.
   */
  data class CreditBalance(
      @Json(name = "unitTypeKey") val unitTypeKey: String?,
      @Json(name = "amount") val amount: Double,
      @Json(name = "canTopUp") val canTopUp: Boolean?,
      @Json(name = "expiryDate") val expiryDate: Long,
      @Json(name = "expiryFormat") val expiryFormat: String?,
      @Json(name = "lastUpdate") val lastUpdate: Long?,
      @Json(name = "name") val name: String?,
      @Json(name = "noWarningCommentKey") val noWarningCommentKey: String?,
      @Json(name = "topUpDescriptionKey") val topUpDescriptionKey: String?,
      @Json(name = "warningLevel") val warningLevel: Int?)
}
