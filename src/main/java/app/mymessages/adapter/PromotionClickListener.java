/*
 * Handles a click on a promotion row by asking the adapter's view model to open that promotion. It
 * only does so while the view model's itemClicked LiveData currently holds false. The click is
 * passed to ClickTracer first. Any throwable is reported through ErrorReporter with the click's
 * join point and rethrown.
 */
package app.mymessages.adapter;

import android.view.View;

import androidx.lifecycle.LiveData;

import app.mymessages.MyMessagesViewModel;
import app.core.ClickTracer;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.data.models.PromotionResponse;

public final class PromotionClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * The adapter the view model is read from on each click rather than at construction, so the
     * click uses whichever view model the adapter holds at that moment.
     */
    public final MyMessagesRecyclerViewAdapter holder;
    public final PromotionResponse promotion;

    // Join point descriptor used by the woven tracing aspects
    static {
        Factory factory = new Factory("MyMessagesRecyclerViewAdapter.kt", PromotionClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onClick",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesRecyclerViewAdapter$onBindViewHolder$2",
                "android.view.View", "it", "", "void"), 96);
    }


    public PromotionClickListener(MyMessagesRecyclerViewAdapter holder, PromotionResponse promotion) {
        this.holder = holder;
        this.promotion = promotion;
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            // Tracing runs before any check, so every click is traced even when nothing opens.
            ClickTracer.aspectOf().traceClick(joinPoint);
            MyMessagesViewModel viewModel = holder.getViewModel();
            LiveData<Boolean>itemClicked;
            // The assignment inside the condition reads the LiveData once. A null view model or a
            // null LiveData ends the click without action.
            if (viewModel != null && (itemClicked = viewModel.getItemClicked()) != null) {
                Boolean clicked = itemClicked.getValue();
                // Only an explicit false opens the promotion. A null value, meaning nothing or
                // null was set, skips it, and so does true.
                if (clicked != null) {
                    if (!clicked) {
                        holder.getViewModel().openMessage(promotion);
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

}
