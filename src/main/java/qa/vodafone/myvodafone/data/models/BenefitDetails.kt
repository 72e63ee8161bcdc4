/*
 * Holds one benefit's details as a value: only id is required, and every other field is nullable
 * and may be absent.
 */
package qa.vodafone.myvodafone.data.models

import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitState
import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitType

/**
 * As a data class, equality, hashing and copy use all seventeen constructor properties.
 */
data class BenefitDetails(
    val id: String,
    val paid: Boolean?,
    val active: Boolean?,
    val state: PelvaLioBenefitState?,
    val type: PelvaLioBenefitType?,
    val name: String?,
    val title: String?,
    val link: String?,
    val subscriptionLink: String?,
    val longDescription: String?,
    val logoUrl: String?,
    val imgUrl: String?,
    val infoActive: String?,
    val infoType: String?,
    val shortDescription: String?,
    val infoValidity: String?,
    val infoPrice: String?
)
