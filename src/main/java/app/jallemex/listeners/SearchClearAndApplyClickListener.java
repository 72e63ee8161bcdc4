/*
 * Click handler that empties the search field, submits the field's contents to the view model and
 * hides the search component, in that order.
 */
package app.jallemex.listeners;

import android.view.View;
import android.widget.EditText;

import app.core.strings.GeneralKt;
import qa.vodafone.myvodafone.R;
import kotlin.jvm.internal.StringCompanionObject;
import qa.vodafone.myvodafone.presentation.common.jallemex.SearchComponent;

/**
 * listener class for  component clear button and apply  click
 */
public final class SearchClearAndApplyClickListener implements View.OnClickListener {

    public final SearchComponent searchComponent;

    public SearchClearAndApplyClickListener(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public final void onClick(View v) {
        ((EditText) searchComponent.findCachedViewById(R.id.etUsageSearchInput)).setText(GeneralKt.empty(StringCompanionObject.INSTANCE));
        // Reads the field after it was cleared on the line above, so the search sent is the
        // cleared content rather than the text the user typed.
        searchComponent.getViewModel().onApplySearch(((EditText) searchComponent.findCachedViewById(R.id.etUsageSearchInput)).getText().toString());
        SearchComponent.hideSearchComponent(searchComponent);
    }
}
