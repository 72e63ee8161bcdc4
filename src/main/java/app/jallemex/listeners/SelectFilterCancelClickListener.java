/*
 * Click handler that forwards a cancel tap from the select-filter component to the view model's
 * cancel event; it changes no button state, so selections are left as they are.
 */
package app.jallemex.listeners;

import android.view.View;

import qa.vodafone.myvodafone.presentation.common.jallemex.SelectFilterComponent;

/**
 * listener class for select filter cancel button click
 */
public final class SelectFilterCancelClickListener implements View.OnClickListener {

    public final SelectFilterComponent selectFilterComponent;

    public SelectFilterCancelClickListener(SelectFilterComponent selectFilterComponent) {
        this.selectFilterComponent = selectFilterComponent;
    }

    @Override
    public final void onClick(View v) {
        selectFilterComponent.getViewModel().onCancelClick();
    }
}
