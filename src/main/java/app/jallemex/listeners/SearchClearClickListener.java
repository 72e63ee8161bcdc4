/*
 * Click handler that empties the search field and hides the search component; unlike the
 * clear-and-apply handler, it submits no search to the view model.
 */
package app.jallemex.listeners;

import android.view.View;
import android.widget.EditText;

import app.core.strings.GeneralKt;
import qa.vodafone.myvodafone.R;
import kotlin.jvm.internal.StringCompanionObject;
import qa.vodafone.myvodafone.presentation.common.jallemex.SearchComponent;

/**
 * listener class for  component clear button click
 */
public final class SearchClearClickListener implements View.OnClickListener {

    /**
     * Component whose views and view model this listener reaches; set once in the constructor.
     */
    public final SearchComponent searchComponent;

    public SearchClearClickListener(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public final void onClick(View v) {
        ((EditText) searchComponent.findCachedViewById(R.id.etUsageSearchInput)).setText(GeneralKt.empty(StringCompanionObject.INSTANCE));
        SearchComponent.hideSearchComponent(searchComponent);
    }
}
