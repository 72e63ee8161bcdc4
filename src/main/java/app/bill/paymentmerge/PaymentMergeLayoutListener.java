package app.bill.paymentmerge;

import android.view.View;

/*
 * Layout change listener that reads the item view width once
 * and hands it to the PaymentMergeViewModel
 */
@SuppressWarnings("ALL")
public final class PaymentMergeLayoutListener implements View.OnLayoutChangeListener {
    public final PaymentMergeAdapter adapter;

    public PaymentMergeLayoutListener(PaymentMergeAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Removed before anything else so this runs once, even if later layout passes change the
        // width.
        view.removeOnLayoutChangeListener(this);
        PaymentMergeViewModel viewModel = PaymentMergeAdapter.getViewModel(adapter);
        // The width is read here because layout has already run.
        viewModel.setHorizontalScrollItemViewWidth(view.getWidth());
        PaymentMergeAdapter.setGotItemWidth(adapter, true);
    }
}
