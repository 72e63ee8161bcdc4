/*
 * Converts a length in density-independent pixels to physical pixels, using the display density
 * from a Context's resources. The single public method reports any Throwable to ErrorReporter with
 * its join point and then rethrows it.
 */
package app.util;

import app.core.ErrorReporter;
import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * File containing utility functions to help with pixels conversions.
 */
public final class PixelUtilsKt {

  static {
    ajc$preClinit();
  }

  /**
   * Converts dp to pixels.
   *
   * @param $this$convertDpToPixel The dp value.
   * @param context The context whose display density is used.
   * @return The pixels value.
   */
  public static final float convertDpToPixel(float $this$convertDpToPixel, Context context) {
    JoinPoint ajc$tjp_0 = Factory
        .makeJP(ajc$tjp_convertDpToPixelJoinPoint, null, null, $this$convertDpToPixel, context);

    try {
      Intrinsics.checkNotNullParameter(context, "context");
      Resources resources = context.getResources();
      Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
      // 160 dpi is the Android baseline density, where one dp equals one pixel. A 480 dpi screen
      // gives a factor of 3.0, so 10dp becomes 30px, and the float result is not rounded.
      float density = ((float) resources.getDisplayMetrics().densityDpi / 160f);
      return $this$convertDpToPixel * density;
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Fills the static part that convertDpToPixel reads, during class initialization and before any
   * call.
   */
  private static void ajc$preClinit() {
    Factory ajc$tjp_factory = new Factory("PixelUtils.kt", PixelUtilsKt.class);
    ajc$tjp_convertDpToPixelJoinPoint = ajc$tjp_factory.makeSJP("method-execution",
        ajc$tjp_factory.makeMethodSig("19", "convertDpToPixel", "qa.vodafone.myvodafone.util.PixelUtilsKt",
            "float:android.content.Context", "$this$convertDpToPixel:context", "", "float"), 0);
    ajc$tjp_factory.makeSJP("method-execution",
        ajc$tjp_factory.makeMethodSig("19", "convertPixelsToDp", "qa.vodafone.myvodafone.util.PixelUtilsKt",
            "float:android.content.Context", "$this$convertPixelsToDp:context", "", "float"), 0);
  }

  public static JoinPoint.StaticPart ajc$tjp_convertDpToPixelJoinPoint;
}
