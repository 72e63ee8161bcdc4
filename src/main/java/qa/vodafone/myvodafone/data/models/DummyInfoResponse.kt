/*
 * Payment result mapped from JSON keys through Moshi annotations, and Serializable.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import java.io.Serializable
import app.core.strings.empty
import qa.vodafone.myvodafone.domain.entity.DummyPaymentStatus

/**
 * Only token and cardLastNumbers have constructor defaults, from String.empty(); the other three
 * fields can be null.
 */
data class DummyInfoResponse(
    @Json(name = "transactionId") val transactionId: String?,
    @Json(name = "timestamp") val timestamp: Long?,
    @Json(name = "paymentStatus") val paymentStatus: DummyPaymentStatus?,
    @Json(name = "token") val token: String = String.empty(),
    @Json(name = "cardLastNumbers") val cardLastNumbers: String = String.empty()
) : Serializable
