/*
 * An IOException type that signals missing network connectivity and always reports the same fixed
 * message.
 */
package app.util;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * NoConnectivityException is an exception that occurs in case no internet connection is detected.
 */
public final class NoConnectivityException extends IOException {

  static {
    ajc$preClinit();
  }

  /**
   * Returns a fixed text, so every instance has the same message.
   */
  @Override
  public String getMessage() {
    Factory.makeJP(ajc$tjp_getMessageJoinPoint, this, this);
    return "NoConnectivityException";
  }

  private static void ajc$preClinit() {
    Factory ajc$tjp_factory =
        new Factory("NoConnectivityException.kt", NoConnectivityException.class);
    ajc$tjp_getMessageJoinPoint =
        ajc$tjp_factory.makeSJP("method-execution", ajc$tjp_factory
            .makeMethodSig("1", "getMessage", "qa.vodafone.myvodafone.util.NoConnectivityException", "", "", "",
                "java.lang.String"), 7);
  }

  public static JoinPoint.StaticPart ajc$tjp_getMessageJoinPoint;
}
