/*
 * Click handler that forwards a cancel tap from the sort-by component to the view model's cancel
 * event, the same event the select-filter cancel handler fires.
 */
package app.jallemex.listeners;

import android.view.View;

import qa.vodafone.myvodafone.presentation.common.jallemex.SortByComponent;

/**
 * listener class for cancel button click
 */
public final class SortByCancelClickListener implements View.OnClickListener {

    public final SortByComponent sortByComponent;

    public SortByCancelClickListener(SortByComponent sortByComponent) {
        this.sortByComponent = sortByComponent;
    }

    @Override
    public final void onClick(View v) {
        sortByComponent.getViewModel().onCancelClick();
    }
}
