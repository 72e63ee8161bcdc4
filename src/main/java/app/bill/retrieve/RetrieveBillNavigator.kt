package app.bill.retrieve

/** The retrieve-bill screen's host: the retrieve-bill view the bill activity implements. */
typealias RetrieveBillNavigator = RetrieveBillView
