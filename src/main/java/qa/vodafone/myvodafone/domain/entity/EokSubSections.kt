package qa.vodafone.myvodafone.domain.entity

/**
 * The checks of the "everything OK" screen. [warningAmount] is the level that turns a check into a warning:
 * QAR for the balances, minutes for calls, flex units for flex, bytes for data.
 */
enum class EokSubSections(val warningAmount: Double) {
    BALANCE(10.0),
    OUTSTANDING_BALANCE(0.0),
    OUT_OF_BUNDLE(0.0),
    DATA(100.0 * 1024 * 1024),
    CALLS(10.0),
    FLEX(20.0)
}
