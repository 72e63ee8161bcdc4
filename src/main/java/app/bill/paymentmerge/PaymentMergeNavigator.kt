package app.bill.paymentmerge

/** The pay-a-bill hub's host: the payment merge view the bill activity implements. */
typealias PaymentMergeNavigator = PaymentMergeView
