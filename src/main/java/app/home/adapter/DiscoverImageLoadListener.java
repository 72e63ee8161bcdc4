/*
 * Keeps a discover card's progress bar in step with its Glide image request. Both callbacks hide
 * the holder's progress bar and differ only in what they return to Glide. Two static join points,
 * one per callback, are built at class load. Each callback packs its arguments into an array so a
 * failure can be reported with them before it is rethrown.
 */
package app.home.adapter;

import app.core.ErrorReporter;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DiscoverImageLoadListener implements RequestListener {
    public static JoinPoint.StaticPart loadFailedJoinPoint;
    public static JoinPoint.StaticPart resourceReadyJoinPoint;
    public final DiscoverRecyclerAdapter.ViewHolder holder;

    static {
        Factory factory = new Factory("DiscoverRecyclerAdapter.kt", DiscoverImageLoadListener.class);
        loadFailedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoadFailed", "qa.vodafone.myvodafone.presentation.home.adapter.DiscoverRecyclerAdapter$onBindViewHolder$2", "com.bumptech.glide.load.engine.GlideException:java.lang.Object:com.bumptech.glide.request.target.Target:boolean", "e:model:target:isFirstResource", "", "boolean"), 90);
        resourceReadyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResourceReady", "qa.vodafone.myvodafone.presentation.home.adapter.DiscoverRecyclerAdapter$onBindViewHolder$2", "android.graphics.drawable.Drawable:java.lang.Object:com.bumptech.glide.request.target.Target:com.bumptech.glide.load.DataSource:boolean", "resource:model:target:dataSource:isFirstResource", "", "boolean"), 94);
    }

    // Hides the progress bar and reports the failure as handled.
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        JoinPoint.StaticPart staticPart = DiscoverImageLoadListener.loadFailedJoinPoint;
        // The primitive flag is boxed because the join point takes its arguments as an Object
        // array.
        Object[] args = new Object[]{e, model, target, new Boolean(isFirstResource)};
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, args);

        try {
            ProgressBar progressBar = this.holder.getProgressBar();
            // 8 is View.GONE, so the bar is removed from the layout rather than only made
            // invisible.
            progressBar.setVisibility(8);
            // Returning true tells Glide the failure is handled, so Glide does not call the
            // target's onLoadFailed and no error drawable is set through the target.
            return true;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    // Hides the progress bar and lets Glide set the resource.
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // This cast runs before the join point and outside the try, so a non-Drawable resource
        // throws ClassCastException without going through the reporter.
        Drawable drawable = (Drawable) resource;
        JoinPoint.StaticPart staticPart = resourceReadyJoinPoint;
        Object[] args = new Object[]{drawable, model, target, dataSource, new Boolean(isFirstResource)};
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, args);

        try {
            ProgressBar progressBar = this.holder.getProgressBar();
            progressBar.setVisibility(8);
            // Returning false lets Glide go on to call the target's onResourceReady, which places
            // the drawable in the view.
            return false;
        } catch (Throwable throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, throwable);
            throw throwable;
        }
    }

    public DiscoverImageLoadListener(DiscoverRecyclerAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
