/*
 * Models one page of credit history read from JSON through Moshi's @Json names: the entries,
 * paging state and a month range.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 * Paging is described by page, totalPages and lastPage together.
 */
data class AdvancedCreditHistoryResponse(

        @Json(name = "historyList")
        val historyList: List<AdvancedCreditHistory>,

        @Json(name = "page")
        val page: Int,

        @Json(name = "totalPages")
        val totalPages: Int,

        @Json(name = "lastPage")
        val lastPage: Boolean,

        @Json(name = "monthRange")
        val monthRange: Int

) {
    /**
     * One history entry; unitType defaults to an empty string when built in Kotlin without it.
     */
    data class AdvancedCreditHistory(

            @Json(name = "status")
            val status: String,

            @Json(name = "created")
            val created: Long,

            @Json(name = "unitType")
            val unitType: String = "",

            @Json(name = "quantity")
            val quantity: Int
    )
}
