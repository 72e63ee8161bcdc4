/*
 * Shows or hides a message row's image according to how a Glide image load ends. Glide calls one
 * of the two callbacks when the request finishes. Each callback builds a join point from a static
 * descriptor prepared in the static block and makes one visibility change. On any throwable, it
 * passes that join point and the throwable to ErrorReporter and then rethrows it.
 */
package app.mymessages.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MyMessagesGlideListener implements RequestListener<Drawable> {
    /**
     * Shared by every instance; class initialization fills both descriptors before any instance
     * exists, so the callbacks never pass an unset descriptor to makeJP.
     */
    public static JoinPoint.StaticPart onLoadFailedJoinPoint;
    public static JoinPoint.StaticPart onResourceReadyJoinPoint;

    /**
     * The row whose image view this listener toggles; the listener holds no other state.
     */
    public final MyMessagesRecyclerViewAdapter.ViewHolder viewHolder;

    // Join point descriptors used by the woven tracing aspects
    static {
        Factory factory = new Factory("MyMessagesRecyclerViewAdapter.kt", MyMessagesGlideListener.class);
        onLoadFailedJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoadFailed",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesRecyclerViewAdapter$onBindViewHolder$1",
                "com.bumptech.glide.load.engine.GlideException:java.lang.Object:com.bumptech.glide.request.target.Target:boolean",
                "e:model:target:isFirstResource", "", "boolean"), 83);
        onResourceReadyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResourceReady",
                "qa.vodafone.myvodafone.presentation.mymessages.util.MyMessagesRecyclerViewAdapter$onBindViewHolder$1",
                "android.graphics.drawable.Drawable:java.lang.Object:com.bumptech.glide.request.target.Target:com.bumptech.glide.load.DataSource:boolean",
                "resource:model:target:dataSource:isFirstResource", "", "boolean"), 88);
    }

    public MyMessagesGlideListener(MyMessagesRecyclerViewAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                boolean isFirstResource) {
        // The arguments are kept in parameter order, with the flag boxed, so the join point
        // carries exactly what the callback received.
        Object[] args = {e, model, target, new Boolean(isFirstResource)};
        JoinPoint joinPoint = Factory.makeJP(onLoadFailedJoinPoint, this, this, args);
        try {
            // INVISIBLE keeps the view's layout space but draws nothing. Returning true tells
            // Glide the failure is handled, so Glide does not apply its own failure handling to
            // the target.
            viewHolder.getMessageImage().setVisibility(View.INVISIBLE);
            return true;
        } catch (Throwable throwable) {
            // The error is reported with the join point's context and then rethrown unchanged, so
            // the caller still sees the original throwable.
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        Object[] args = {resource, model, target, dataSource, new Boolean(isFirstResource)};
        JoinPoint joinPoint = Factory.makeJP(onResourceReadyJoinPoint, this, this, args);
        try {
            // Makes the image visible again, which undoes an INVISIBLE that an earlier failed load
            // may have left on this holder.
            viewHolder.getMessageImage().setVisibility(View.VISIBLE);
            // Returning false lets Glide place the drawable on the target itself; this callback
            // only adjusts visibility.
            return false;
        } catch (Throwable throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, throwable);
            throw throwable;
        }
    }


}
