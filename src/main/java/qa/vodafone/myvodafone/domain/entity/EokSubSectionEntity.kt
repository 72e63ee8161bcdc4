/*
 * Pairs a sub-section with its state, an optional amount and an optional date.
 */
package qa.vodafone.myvodafone.domain.entity

class EokSubSectionEntity(
    val subSection: EokSubSections,
    val state: EokSectionState,
    val amount: Double?,
    val date:Long?
) {
    /**
     * Three-argument form for callers without a date, which is then set to null.
     */
    constructor(subSection: EokSubSections, state: EokSectionState, amount: Double?) : this(
        subSection,
        state,
        amount,
        null
    )
}
