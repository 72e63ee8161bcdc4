package app.bill.history.adapter

/** Where a usage-history record happened (or its sub-kind), as the OAG gateway names it in `callTypeCategory`. */
enum class CallTypeCategory(val value: String) {
    LOCAL("LOCAL"),
    INTERNATIONAL("INTERNATIONAL"),
    ROAMING("ROAMING"),
    VAS_CATEGORY("VAS"),
    ADVL("ADVL"),
    ADDON("ADDON"),
    OTHERS("OTHERS")
}
