/*
 * When run, pushes the quick-pay view model's current payment card list into its payment cards
 * data through setValue.
 */
package presentation.bill.quickpay;

public final class PaymentCardsRunnable implements Runnable {

    public final QuickPayViewModelHolder viewModel;

    public PaymentCardsRunnable(QuickPayViewModelHolder holder) {
        this.viewModel = holder;
    }

    @Override
    public final void run() {
        // The list is read when run, not when constructed, so changes made before running are
        // included.
        this.viewModel.getQuickPayViewModel().getPaymentCardsData().setValue(this.viewModel.getQuickPayViewModel().getPaymentCardList());
    }
}
