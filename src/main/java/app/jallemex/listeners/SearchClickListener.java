/*
 * Click handler that submits the search field's current text to the view model's search event and
 * then hides the search component.
 */
package app.jallemex.listeners;

import android.view.View;
import android.widget.EditText;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.presentation.common.jallemex.SearchComponent;

/**
 * listener class for search button click
 */
public final class SearchClickListener implements View.OnClickListener {

    public final SearchComponent searchComponent;

    public SearchClickListener(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public final void onClick(View v) {
        // The text is copied to a String at click time, so later edits to the field do not change
        // the submitted value.
        searchComponent.getViewModel().onApplySearch(((EditText) searchComponent.findCachedViewById(R.id.etUsageSearchInput)).getText().toString());
        SearchComponent.hideSearchComponent(searchComponent);
    }
}
