package app.process.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.event.CoreMediator;
import app.telephony.PackageInfoProvider;
import app.telephony.ServiceLocator;
import app.telephony.ServiceRegistry;
import app.traffic.PackageSummary;
import app.traffic.ServiceSummary;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Checker of services available for the application.
 */
public final class ServiceAvailabilityChecker {

  /**
   * Shared instance.
   */
  public static final ServiceAvailabilityChecker INSTANCE = new ServiceAvailabilityChecker();

  // -------------------------------------------------------------------------------------------
  // PUBLIC AND STATIC METHODS
  // -------------------------------------------------------------------------------------------

  /**
   * return whether required services is available or not.
   *
   * @param context Context from component
   * @return true if required services are present, false otherwise
   */
  public static final boolean hasRequiredServices(final Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    final String currentPackageName = context.getPackageName();
    final PackageInfoProvider packageManager = (PackageInfoProvider) ServiceLocator.getService();

    PackageSummary packageInfo;
    try {
      packageInfo =
          packageManager.getPackageSummary(currentPackageName,
              PackageManager.GET_SERVICES);

      Intrinsics.checkExpressionValueIsNotNull(packageInfo, "packageManager.getPackag\u2026kageManager.GET_SERVICES)");
    } catch (Exception exception) {
      CoreMediator.report(exception);
      return false;
    }

    final String primaryServiceName = ServiceRegistry.ServiceComponent.primary().getName();
    boolean hasPrimary = false;
    List<ServiceSummary> l = packageInfo.getServices();
    Intrinsics.checkExpressionValueIsNotNull(l, "packageInfo.serviceInfos");
    for (ServiceSummary info : l) {
      Intrinsics.checkExpressionValueIsNotNull(info, "info");
      if (Intrinsics.areEqual((Object) info.getName(), (Object) primaryServiceName) == true) {
        hasPrimary = true;
      }
    }

    if (ServiceLocator.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
      if (hasPrimary) {
        final String secondaryServiceName =
            ServiceRegistry.ServiceComponent.secondary().getName();
        boolean hasSecondary = false;
        List<ServiceSummary> l2 = packageInfo.getServices();
        Intrinsics.checkExpressionValueIsNotNull(l2, "packageInfo.serviceInfos");

        for (ServiceSummary info : l2) {
          Intrinsics.checkExpressionValueIsNotNull(info, "info");

          if (Intrinsics.areEqual((Object) info.getName(), (Object) secondaryServiceName) == true) {
            hasSecondary = true;
          }
        }
        return hasSecondary;
      } else {
        return false;
      }
    } else {
      return hasPrimary;
    }
  }
}
