/*
 * Glide request listener for list images: whether an image loads or fails, it clears the adapter
 * view model's loading flag for the GLIDE_LIST_IMG_LOADING key. Each callback builds an AspectJ
 * join point from its static part and arguments, reports any throwable from its body to
 * ErrorReporter, and rethrows it.
 */
package app.lifestyle.adapter;

import app.core.ErrorReporter;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class GlideLoadListener implements RequestListener {
  public static JoinPoint.StaticPart ajc$tjp_0;
  public static JoinPoint.StaticPart ajc$tjp_1;
  public final PelvaLioListAdapter adapter;

  // Join point metadata handed to the error reporter when a callback throws
  static {
    Factory factory = new Factory("PelvaLioListAdapter.kt", GlideLoadListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onLoadFailed",
            "qa.vodafone.myvodafone.presentation.pelvalio.adapters.PelvaLioListAdapter$onBindViewHolder$2",
            "com.bumptech.glide.load.engine.GlideException:java.lang.Object:com.bumptech.glide.request.target.Target:boolean",
            "e:model:target:isFirstResource", "", "boolean"), 68);
    ajc$tjp_1 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onResourceReady",
            "qa.vodafone.myvodafone.presentation.pelvalio.adapters.PelvaLioListAdapter$onBindViewHolder$2",
            "android.graphics.drawable.Drawable:java.lang.Object:com.bumptech.glide.request.target.Target:com.bumptech.glide.load.DataSource:boolean",
            "resource:model:target:dataSource:isFirstResource", "", "boolean"), 72);
  }

  @Override
  public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    // The cast sits before the try, so a resource that is not a Drawable throws ClassCastException
    // without being reported.
    Drawable drawable = (Drawable) resource;
    JoinPoint.StaticPart staticPart = ajc$tjp_1;
    // isFirstResource is boxed because join point arguments travel in an Object array.
    Object[] args = {drawable, model, target, dataSource, new Boolean(isFirstResource)};
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, args);
    try {
      this.adapter.getViewModel().setLoading(false, "GLIDE_LIST_IMG_LOADING");
      // Returning false lets Glide go on and deliver the image to the target as usual.
      return false;
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
    JoinPoint.StaticPart staticPart = ajc$tjp_0;
    Object[] args = {e, model, target, new Boolean(isFirstResource)};
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, args);
    try {
      this.adapter.getViewModel().setLoading(false, "GLIDE_LIST_IMG_LOADING");
      // Returning true tells Glide the failure is handled, so the target's own failure handling,
      // such as showing an error drawable, is skipped.
      return true;
    } catch (Throwable error) {
      ErrorReporter.getInstance().reportException(joinPoint, error);
      throw error;
    }
  }

  /**
   * The adapter is held for the listener's lifetime and is the only source of the view model both
   * callbacks update.
   */
  public GlideLoadListener(PelvaLioListAdapter adapter) {
    this.adapter = adapter;
  }


}
