/*
 * Runnable that tells the captured activity to stop its loading state by calling onLoading(false).
 * Any throwable from that call is passed to ErrorReporter with the join point for run, then
 * rethrown.
 */
package app.pelvalio;

import app.core.ErrorReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioActivity;

public final class LoadingStopper implements Runnable {
  public static JoinPoint.StaticPart ajc$tjp_1;
  public final PelvaLioActivity listener;

  // Join point metadata handed to the error reporter when run() throws
  static {
    Factory factory = new Factory("PelvaLioActivity.kt", LoadingStopper.class);
    ajc$tjp_1 = factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "run",
            "qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioActivity$setupObservers$12$1", "", "", "",
            "void"), 80);
  }

  public LoadingStopper(PelvaLioActivity listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Created before the try so the catch block can report it.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);

    try {
      this.listener.onLoading(false);
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }

  }
}
