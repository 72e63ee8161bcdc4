package app.tickets.adapter;

import android.view.View;

import app.core.ClickTracer;
import app.core.ErrorReporter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * An OnClickListener for handing the View.OnClickListeners for the Show More/Less in the
 * {@link TicketsAdapter} list
 * Shows more or less depending on the status
 *
 * @param selection The {@link TicketsAdapter} holding the currently expanded positions
 * @param position  The position of the item to be expanded
 * @param itemView  A view holder instance of {@link TicketsAdapter.ViewHolder}
 */
public final class TicketSelectionClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickJoinPoint;

    public final TicketsAdapter selection;
    public final int position;
    public final TicketsAdapter.ViewHolder itemView;

    static {
        Factory factory = new Factory("TicketsAdapter.kt", TicketSelectionClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.complaints.adapters.TicketsAdapter$onBindViewHolder$1", "android.view.View", "it", "", "void"), 125);
    }

    /**
     * The position is fixed when the listener is created, and every click toggles that same
     * position.
     */
    public TicketSelectionClickListener(final TicketsAdapter selection, final int position, final TicketsAdapter.ViewHolder itemView) {
        this.selection = selection;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(android.view.View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            boolean triggerSelection;
            // This toggles membership in showingPos. If the position is present it is removed and
            // false is passed; if absent it is added and true is passed.
            if (selection.getShowingPos().contains(position)) {
                // remove the value, not the element at that index
                selection.getShowingPos().remove(Integer.valueOf(position));
                triggerSelection = false;
            } else {
                // The position is added only when it is absent, so this never creates a duplicate.
                selection.getShowingPos().add(position);
                triggerSelection = true;
            }
            // The flag passed here is the new state, set after showingPos has already been
            // updated.
            TicketsAdapter.showLessMore(selection, itemView, position, triggerSelection);
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }
}
