/*
 * Click handler for one row of the payment merge list. It keeps its adapter and row position, and
 * on click passes the contact stored at that position to the adapter's view model as the quick pay
 * number.
 */
package app.bill.paymentmerge;

import android.view.View;

@SuppressWarnings("ALL")
public final class PaymentMergeClickListener implements View.OnClickListener {
    public final PaymentMergeAdapter adapter;
    public final int position;


    public PaymentMergeClickListener(PaymentMergeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PaymentMergeViewModel viewModel = PaymentMergeAdapter.getViewModel(adapter);
        viewModel.setMsisdnForQuickPay(PaymentMergeAdapter.getContactsList(adapter).get(position));
    }
}
