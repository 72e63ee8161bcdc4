/*
 * Gives every RecyclerView item the same left and right spacing. The constructor reads the spacing
 * once from a dimension resource, and getItemOffsets applies it on each layout pass, reporting any
 * throwable to ErrorReporter and rethrowing it.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.core.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class HorizontalMarginItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * In pixels, truncated from the resource's float value, e.g. a dimension that resolves to
     * 12.75px gives 12.
     */
    public final int margin;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        JoinPoint joinPoint = Factory.makeJP(HorizontalMarginItemDecoration.getItemOffsetsJoinPoint, this, HorizontalMarginItemDecoration.this, new Object[]{outRect, view, parent, state});
        try {
            Intrinsics.checkParameterIsNotNull(outRect, "outRect");
            Intrinsics.checkParameterIsNotNull(view, "view");
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            Intrinsics.checkParameterIsNotNull(state, "state");
            // Both sides get the margin, so two neighbouring items end up 2 × margin apart; the
            // top and bottom offsets are left as the Rect holds them.
            outRect.right = margin;
            outRect.left = margin;
        } catch(Throwable throwable) {
            ErrorReporter.getInstance().report(joinPoint, throwable);
            throw throwable;
        }
    }

    public HorizontalMarginItemDecoration(Context context, int marginRes) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getDimension converts the resource to pixels for the current display; an unknown id
        // throws here, outside any error reporting.
        margin = (int)context.getResources().getDimension(marginRes);
    }

    public static JoinPoint.StaticPart getItemOffsetsJoinPoint;
    static {
        Factory factory = new Factory("HorizontalMarginItemDecoration.kt", HorizontalMarginItemDecoration.class);
        getItemOffsetsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getItemOffsets", "qa.vodafone.myvodafone.util.HorizontalMarginItemDecoration", "android.graphics.Rect:android.view.View:androidx.recyclerview.widget.RecyclerView:androidx.recyclerview.widget.RecyclerView$State", "outRect:view:parent:state", "", "void"), 0);
    }
}
