/*
 * Click handler that flips the clicked view's selected state, making a filter button an on/off
 * toggle.
 */
package app.jallemex.listeners;

import android.view.View;

/**
 * listener class for select filter button click
 */
public final class SelectFilterToggleClickListener implements View.OnClickListener {

    /**
     * Stateless, so one shared instance serves every button.
     */
    public static final SelectFilterToggleClickListener INSTANCE = new SelectFilterToggleClickListener();

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}
