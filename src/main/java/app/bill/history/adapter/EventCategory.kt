package app.bill.history.adapter

/** The kind of a usage-history record, as the OAG gateway names it in `eventCategory`. */
enum class EventCategory(val value: String) {
    SMS("SMS"),
    VOICE("VOICE"),
    DATA("DATA"),
    VAS("VAS"),
    ADVANCE_CREDIT("ADVANCE_CREDIT"),
    ADD_ON("ADD_ON"),
    BENEFIT_TRANSFER("BENEFIT_TRANSFER"),
    BALANCE_TRANSFER("BALANCE_TRANSFER")
}
