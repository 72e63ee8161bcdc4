/*
 * Text watcher that shows the search field's delete button only while the field holds text; the
 * before and during callbacks are left empty because only the final content decides visibility.
 */
package app.jallemex.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.presentation.common.jallemex.SearchComponent;

/**
 * text watcher for search edit text
 */
public final class SearchTextWatcher implements TextWatcher {

    public final SearchComponent searchComponent;

    public SearchTextWatcher(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Null or zero-length text gives GONE, so the button also takes no layout space; one typed
     * character makes it VISIBLE.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        ((ImageView) searchComponent.findCachedViewById(R.id.btnUsageSearchDelete)).setVisibility((editable == null || editable.length() == 0) ? View.GONE : View.VISIBLE);
    }

}
