/*
 * Models one account's bill summary, mapping each property to the same-named JSON key through
 * Moshi's Json annotation and implementing java.io.Serializable.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2
import java.io.Serializable

/**
 * Only billId, minimumAmount and billCycleDate are nullable; every property defaults to an empty
 * string or zero when omitted from a constructor call.
 */
data class BillInfoResponse(
        @i_2( name = "accountNumber") val accountNumber: String = "",
        @i_2( name = "billId") val billId: String? = "",
        @i_2( name = "billCycle") val billCycle: Int = 0,
        @i_2( name = "dueAmount") val dueAmount: Double = 0.0,
        @i_2( name = "dueBy") val dueBy: Long =  0L,
        @i_2( name = "lastBilledAmount") val lastBilledAmount: Double = 0.0,
        @i_2( name = "paymentsMade") val paymentsMade: Double = 0.0,
        @i_2( name = "totalAmountToPay") val totalAmountToPay: Double = 0.0,
        @i_2( name = "unbilledAmount") val unbilledAmount: Double = 0.0,
        @i_2( name = "minimumAmount") val minimumAmount: Double? = 0.0,
        @i_2( name = "billCycleDate") val billCycleDate: Double? = 0.0

) : Serializable
