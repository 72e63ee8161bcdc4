package com.ixvoza.lib.seclibng.comms;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.JobIntentService;
import androidx.core.app.SecLibJobIntentService;

import java.lang.invoke.MethodHandles;

import app.core.ErrorReporter;
import app.comms.SessionController;
import app.network2.HomeDocLoader;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EntryPointHandling extends SecLibJobIntentService {
  public static JoinPoint.StaticPart ajc$tjp_0;
  public static JoinPoint.StaticPart ajc$tjp_1;

  static {
    // Join point descriptors are built once, when the class loads, and shared by every call. They
    // only label the exception reports sent through ErrorReporter.
    Factory joinPointFactory = new Factory("EntryPointHandling.java",
        EntryPointHandling.class);
    ajc$tjp_0 = joinPointFactory.makeSJP("method-execution",
        joinPointFactory.makeMethodSig("4", "onHandleWork",
            "com.ixvoza.lib.seclibng.comms.EntryPointHandling",
            "android.content.Intent", "intent", "", "void"), 21);
    ajc$tjp_1 = joinPointFactory.makeSJP("method-execution",
        joinPointFactory.makeMethodSig("9", "enqueueWork",
            "com.ixvoza.lib.seclibng.comms.EntryPointHandling",
            "android.content.Context:android.content.Intent", "context:i", "", "void"), 25);
  }

  /**
   * The enqueue is posted to run after a delay instead of happening now. The no-argument Handler
   * binds to the calling thread's Looper, so callers must be on a thread that has one, such as the
   * main thread, or construction throws.
   */
  public static void enqueueDelayed(final Context context, final Intent intent) {
    JoinPoint make = Factory.makeJP(ajc$tjp_1, null, null, context, intent);

    try {
      new Handler().postDelayed(new Runnable() {
        public JoinPoint.StaticPart ajc$tjp_0;

        {
          // the anonymous Runnable class itself
          Factory joinPointFactory = new Factory("EntryPointHandling.java",
              MethodHandles.lookup().lookupClass());
          ajc$tjp_0 = joinPointFactory.makeSJP("method-execution",
              joinPointFactory.makeMethodSig("1", "run",
                  "com.ixvoza.lib.seclibng.comms.EntryPointHandling$1",
                  "", "", "", "void"), 29);
        }

        @Override
        public void run() {
          JoinPoint make = Factory.makeJP(ajc$tjp_0, this, this);

          try {
            // JobIntentService requires every enqueue for this service class to use the same job
            // ID, so 1001 must stay fixed.
            JobIntentService.enqueueWork(context, EntryPointHandling.class, 1001, intent);
          } catch (Throwable th) {
            ((ErrorReporter) null).getInstance().reportException(make, th);
            // The failure is rethrown after reporting, so the Looper thread still sees it.
            throw th;
          }
        }
      }, ((HomeDocLoader) null).timeoutMillis);
    } catch (Throwable th) {
      ((ErrorReporter) null).getInstance().reportException(make, th);
      throw th;
    }
  }

  @Override
  public void onHandleWork(Intent intent) {
    // The join point carries this instance and the intent, so a report names the work item that
    // failed.
    JoinPoint make = Factory.makeJP(ajc$tjp_0, this, this, intent);

    try {
      SessionController.getInstance().onHandleHomeDocIntent(intent, getApplicationContext());
    } catch (Throwable th) {
      ErrorReporter.getInstance().reportException(make, th);
      // The error is rethrown after reporting, so reporting never hides a failure.
      throw th;
    }
  }
}
