/*
 * Keyboard action handler for the search field that submits its text and hides the search
 * component when the user presses Enter or the Done action, consuming only those events.
 */
package app.jallemex.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import qa.vodafone.myvodafone.R;
import qa.vodafone.myvodafone.presentation.common.jallemex.SearchComponent;

/**
 * listener class for search edit text keyboard action click
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchComponent searchComponent;

    public SearchEditorActionListener(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The event can be null for plain IME actions, so it is checked before its key code is
        // read; actionId IME_ACTION_DONE with a null event still matches through the second test.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            searchComponent.getViewModel().onApplySearch(((EditText) searchComponent.findCachedViewById(R.id.etUsageSearchInput)).getText().toString());
            SearchComponent.hideSearchComponent(searchComponent);
            return true;
        }
        // Returning false leaves every other action to the default handling.
        return false;
    }
}
