/*
 * Holds one transaction-history record decoded from JSON through Moshi, with each property bound
 * to the JSON key of the same name by the aliased i_2 annotation. Every value arrives as a String,
 * including the date and the amounts, so any date handling or arithmetic has to parse the text
 * first.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json as i_2

/**
 * The first four properties are non-nullable, so each record must carry them; the other nineteen,
 * including column1 to column10, are nullable and may come back null.
 */
data class TransactionHistoryResponse(
        @i_2(name = "id")
        val id: String,
        @i_2(name = "eventCategory")
        val eventCategory: String,
        @i_2(name = "eventType")
        val eventType: String,
        @i_2(name = "eventStartDate")
        val eventStartDate: String,
        @i_2(name = "faceValue")
        val faceValue: String?,
        @i_2(name = "rechargeAmount")
        val rechargeAmount: String?,
        @i_2(name = "benefitData")
        val benefitData: String?,
        @i_2(name = "benefitFlex")
        val benefitFlex: String?,
        @i_2(name = "benefitSms")
        val benefitSms: String?,
        @i_2(name = "benefitMin")
        val benefitMin: String?,
        @i_2(name = "purchasingChannel")
        val purchasingChannel: String?,
        @i_2(name = "cardName")
        val cardName: String?,
        @i_2(name = "rechargeCategory")
        val rechargeCategory: String?,
        @i_2(name = "column1")
        val column1: String?,
        @i_2(name = "column2")
        val column2: String?,
        @i_2(name = "column3")
        val column3: String?,
        @i_2(name = "column4")
        val column4: String?,
        @i_2(name = "column5")
        val column5: String?,
        @i_2(name = "column6")
        val column6: String?,
        @i_2(name = "column7")
        val column7: String?,
        @i_2(name = "column8")
        val column8: String?,
        @i_2(name = "column9")
        val column9: String?,
        @i_2(name = "column10")
        val column10: String?
)
