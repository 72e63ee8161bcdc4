/*
 * Holds one payment card's details, with every field fixed after creation except the favourite
 * flag.
 */
package qa.vodafone.myvodafone.domain.entity

import qa.vodafone.myvodafone.data.models.Type

/**
 * The data class's equals and hashCode include isFavourite, so changing it changes the card's
 * equality and hash.
 */
data class CreditCardHolder(
        val token: String,
        val lastNumbers: String,
        var isFavourite: Boolean = false,
        val cardType: PaymentCard,
        val type: Type,
        val typeToSend: String,
        val icon: String,
        val destinationURL: String?,
        val name: String

)
