/*
 * Click handler that reads the selected sort index from the sort-by component and publishes it
 * through the view model's sort event.
 */
package app.jallemex.listeners;

import android.view.View;

import qa.vodafone.myvodafone.presentation.common.jallemex.SortByComponent;

/**
 * listener class for apply  button click
 */
public final class SortByApplyClickListener implements View.OnClickListener {

    public final SortByComponent sortByComponent;

    public SortByApplyClickListener(SortByComponent sortByComponent) {
        this.sortByComponent = sortByComponent;
    }

    @Override
    public final void onClick(View v) {
        UsageFilterViewModel viewModel = sortByComponent.getViewModel();
        // The index is read at click time, so it reflects the choice shown when apply is pressed.
        viewModel.onApplySortClick(SortByComponent.getSelectedSortIndex(sortByComponent));
    }
}
