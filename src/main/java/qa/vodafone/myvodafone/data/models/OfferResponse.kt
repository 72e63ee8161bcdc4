/*
 * Moshi data classes for a JSON offer payload holding a list of offers, an optional single offer
 * object and a session id, with each property bound to the identically named JSON key through the
 * aliased Json annotation.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class OfferResponse(
    @i_2(name = "offers")
    val offers: List<Offer>,
    @i_2(name = "offersObj")
    val offersObj: OfferObject?,
    @i_2(name = "sessionId")
    val sessionId: String
){
    data class Offer(
        @i_2(name = "priority")
        val priority: String,
        @i_2(name = "serviceCode")
        val serviceCode: String,
        @i_2(name = "treatmentCode")
        val treatmentCode: String,
        @i_2(name = "specifications")
        val specifications: List<Specification>,
        @i_2(name = "name")
        val name: String,
        @i_2(name = "description")
        val description: String
    )

    /**
     * Has the same keys as Offer minus name and description, and its properties are var, so they
     * can be reassigned after parsing.
     */
    data class OfferObject(
        @i_2(name = "priority")
        var priority: String,
        @i_2(name = "serviceCode")
        var serviceCode: String,
        @i_2(name = "treatmentCode")
        var treatmentCode: String,
        @i_2(name = "specifications")
        var specifications: List<Specification>
    )
}
