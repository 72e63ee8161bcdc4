package app.bill.breakdown

/** The breakdown screen's host: the bill journey view the bill activity implements. */
typealias BillBreakDownNavigator = BillJourneyView
