/*
 * Holds the decoded form of a JSON response: a list of incident records plus a flag and a URL,
 * each property bound to its JSON key through Moshi's @Json name.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 * The three top-level properties are non-null with no defaults, so Moshi's Kotlin adapters reject
 * a payload where any is missing or null; an empty incidents array still decodes, to an empty
 * list.
 */
data class TicketsResponse(
    @Json(name = "incidents")          val incidents:          List<Incident>,
    @Json(name = "showRaiseTicketTab") val showRaiseTicketTab: Boolean,
    @Json(name = "raiseTicketUrl")     val raiseTicketUrl:     String,
) {
    /**
     * Only status is non-null; every other field accepts an absent or null key, and the dates stay
     * raw Long values with no conversion.
     */
    data class Incident(
        @Json(name = "comments")           val comments:           String?,
        @Json(name = "created")            val created:            Long?,
        @Json(name = "desc")               val desc:               String?,
        @Json(name = "fromDate")           val fromDate:           Long?,
        @Json(name = "toDate")             val toDate:             Long?,
        @Json(name = "id")                 val id:                 String?,
        @Json(name = "lastActivityDate")   val lastActivityDate:   Long?,
        @Json(name = "name")               val name:               String?,
        @Json(name = "ownerId")            val ownerId:            String?,
        @Json(name = "ownerType")          val ownerType:          String?,
        @Json(name = "requesterId")        val requesterId:        String?,
        @Json(name = "status")             val status:             String,
        @Json(name = "ticketStatus")       val ticketStatus:       String?,
        @Json(name = "ticketSubType")      val ticketSubType:      String?,
        @Json(name = "ticketType")         val ticketType:         String?,
        @Json(name = "type")               val type:               String?,
        @Json(name = "version")            val version:            String?,
    )
}
