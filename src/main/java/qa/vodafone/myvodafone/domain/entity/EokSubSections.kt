package qa.vodafone.myvodafone.domain.entity

/**
 * The checks of the "everything OK" screen. [warningAmount] is the level that turns a check into a warning:
 * QAR for the balances, minutes for calls, flex units for flex, bytes for data. [section] is the group it is listed in.
 */
enum class EokSubSections(val warningAmount: Double, val section: EokSections) {
    BALANCE(10.0, EokSections.ACCOUNT),
    OUTSTANDING_BALANCE(0.0, EokSections.BILLING),
    OUT_OF_BUNDLE(0.0, EokSections.BILLING),
    DATA(100.0 * 1024 * 1024, EokSections.ACCOUNT),
    CALLS(10.0, EokSections.ACCOUNT),
    FLEX(20.0, EokSections.ACCOUNT)
}
