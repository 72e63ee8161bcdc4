package app.bill.payment

/** The gateway screen's host: the payment result view the bill activity implements. */
typealias BillPaymentNavigator = PaymentResultView
