/*
 * Holds one usage history record decoded from JSON by Moshi, with each property read from the JSON
 * key of the same name given in its @Json annotation. Five properties are non-null and the rest
 * are nullable. toString is overridden to print every property in declaration order.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json

/**
 * Every value is kept as a String, including duration, amount and the day totals, so nothing here
 * parses numbers or dates. Any conversion, and any handling of a missing optional value, is left
 * to whoever reads the record.
 */
data class UsageHistoryResponse(
    @Json(name = "id") val id: String,
    @Json(name = "eventCategory") val eventCategory: String,
    @Json(name = "eventType") val eventType: String,
    @Json(name = "callTypeCategory") val callTypeCategory: String,
    @Json(name = "eventStartDate") val eventStartDate: String,
    @Json(name = "calledNo") val calledNo: String?,
    @Json(name = "duration") val duration: String?,
    @Json(name = "amount") val amount: String?,
    @Json(name = "bucketUsage") val bucketUsage: String?,
    @Json(name = "bucketUnit") val bucketUnit: String?,
    @Json(name = "bucketId") val bucketId: String?,
    @Json(name = "vasName") val vasName: String?,
    @Json(name = "vasCategory") val vasCategory: String?,
    @Json(name = "loanVasType") val loanVasType: String?,
    @Json(name = "addOnName") val addOnName: String?,
    @Json(name = "dayTotalQr") val dayTotalQr: String?,
    @Json(name = "dayTotalFlex") val dayTotalFlex: String?,
    @Json(name = "rateCutter") val rateCutter: String?,
    @Json(name = "addonCategory") val addonCategory: String?,
    @Json(name = "transactionId") val transactionId: String?,
    @Json(name = "adjustmentReference") val adjustmentReference: String?,
    @Json(name = "futureExpansionDataAmount") val futureExpansionDataAmount: String?,
    @Json(name = "bucketName") val bucketName: String?,
    @Json(name = "column5") val column5: String?,
    @Json(name = "column6") val column6: String?,
    @Json(name = "column7") val column7: String?,
    @Json(name = "column8") val column8: String?,
    @Json(name = "column9") val column9: String?,
    @Json(name = "column10") val column10: String?
) {

    // Required fields are quoted, optional ones are printed as-is
    override fun toString(): String {
        // A null optional property is printed as the text null, so a missing value and a server
        // string "null" look the same in the output. For example, id "7" with calledNo absent
        // gives "UsageHistoryResponse(id='7', …, calledNo=null, …)". A new property is not printed
        // unless it is also added to this string.
        return "UsageHistoryResponse(id='" + id + "', eventCategory='" + eventCategory + "', eventType='" +
            eventType + "', callTypeCategory='" + callTypeCategory + "', eventStartDate='" + eventStartDate +
            "', calledNo=" + calledNo + ", duration=" + duration + ", amount=" + amount + ", bucketUsage=" +
            bucketUsage + ", bucketUnit=" + bucketUnit + ", bucketId=" + bucketId + ", vasName=" + vasName +
            ", vasCategory=" + vasCategory + ", loanVasType=" + loanVasType + ", addOnName=" + addOnName +
            ", dayTotalQr=" + dayTotalQr + ", dayTotalFlex=" + dayTotalFlex + ", rateCutter=" + rateCutter +
            ", addonCategory=" + addonCategory + ", transactionId=" + transactionId + ", adjustmentReference=" +
            adjustmentReference + ", futureExpansionDataAmount=" + futureExpansionDataAmount + ", bucketName=" +
            bucketName + ", column5=" + column5 + ", column6=" + column6 + ", column7=" + column7 +
            ", column8=" + column8 + ", column9=" + column9 + ", column10=" + column10 + ")"
    }
}
