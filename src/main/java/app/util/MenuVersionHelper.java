/*
 * Tracks which menu features are outdated, meaning the running app version is newer than a
 * feature's maximum app version. isOutdated compares the versions through isFeatureOutdated and
 * records a positive result in the static list outdatedFeatureIds. checkIfFeatureIsDeprecated
 * reads that list, so a feature only shows as deprecated after isOutdated has flagged it. The list
 * is shared by every instance, including the one in instance, and nothing here removes entries.
 */
package app.util;

import app.core.ErrorReporter;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MenuVersionHelper {

  static {
    ajc$preClinit();
  }

  /**
   * Holds each flagged feature id once; because it is static and mutable, it stays filled for the
   * life of the class.
   */
  public static final ArrayList<Integer> outdatedFeatureIds = new ArrayList<Integer>();

  public final boolean checkIfFeatureIsDeprecated(int id) {
    JoinPoint ajc$tjp_0 = Factory
        .makeJP(ajc$tjp_checkIfFeatureIsDeprecatedJoinPoint, this, this, new Integer(id));

    try {
      // id is boxed before the lookup, and contains compares Integers with equals, so equal values
      // match.
      return outdatedFeatureIds.contains(id);
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Expects at least three numeric strings for major, minor and third version parts. Fewer entries
   * or non-numeric text throw, and the exception is reported and rethrown.
   */
  public final boolean isFeatureOutdated(List<String> menuMaxAppVersionSplit, int currentMajorVersion,
      int currentMinorVersion, int currentPathVersion) {
    JoinPoint ajc$tjp_0 = Factory.makeJP(ajc$tjp_isFeatureOutdatedJoinPoint, this, this,
        new Object[]{menuMaxAppVersionSplit,
                new Integer(currentMajorVersion), new Integer(currentMinorVersion), new Integer(currentPathVersion)});
    try {

      int MenuMajor = Integer.parseInt(menuMaxAppVersionSplit.get(0));
      int MenuMinor = Integer.parseInt(menuMaxAppVersionSplit.get(1));
      int MenuPath = Integer.parseInt(menuMaxAppVersionSplit.get(2));
      boolean majorOutdated;
      boolean minorOutdated;
      boolean pathOutdated;


      if (currentMajorVersion > MenuMajor) {
        majorOutdated = true;
      } else {
        majorOutdated = false;
      }
      // The minor check only counts when the majors are equal, or when the major is already newer.
      if (majorOutdated || (currentMajorVersion == MenuMajor && currentMinorVersion > MenuMinor)) {
        minorOutdated = true;
      } else {
        minorOutdated = false;
      }
      // pathOutdated includes both earlier flags, so it alone equals the returned value. Take a
      // max of 5.2.3, given as ["5","2","3"]: 5.3.0 is outdated through minor and 5.2.4 through
      // the third part, while 5.2.3 and 4.9.9 are not.
      pathOutdated = majorOutdated || minorOutdated
          || (currentMajorVersion == MenuMajor && currentMinorVersion == MenuMinor
              && currentPathVersion > MenuPath);

      return majorOutdated || minorOutdated || pathOutdated;

    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }

  /**
   * Checks whether the current app version is newer than the feature's max app version and,
   * if so, adds the feature to the outdated features list.
   *
   * @param featureId to check in outdatedFeatures
   * @param menuMaxAppVersionSplit, list contains max version in format "xx.xx.xx"
   * @param currentMajorVersion, first version level in format "xx.xx.xx"
   * @param currentMinorVersion, second version level in format "xx.xx.xx"
   * @param currentPathVersion, third version level in format "xx.xx.xx"
   * @return true: it's an outdated feature and needs to be removed from the menu
   */
  public final boolean isOutdated(int featureId, final List<String> menuMaxAppVersionSplit, final int currentMajorVersion,
      final int currentMinorVersion, final int currentPathVersion) {
    JoinPoint ajc$tjp_0 = Factory.makeJP(ajc$tjp_isOutdatedJoinPoint, this, this,
        new Object[]{new Integer(featureId), menuMaxAppVersionSplit,
                new Integer(currentMajorVersion), new Integer(currentMinorVersion),
                new Integer(currentPathVersion)});

    try {
      Intrinsics.checkNotNullParameter(menuMaxAppVersionSplit, "menuMaxAppVersionSplit");
      boolean isOutdated = isFeatureOutdated(menuMaxAppVersionSplit, currentMajorVersion,
          currentMinorVersion, currentPathVersion);
      // The contains check keeps a repeatedly checked feature from being added twice; the result
      // is returned whether or not the id was already listed.
      if (isOutdated && !outdatedFeatureIds.contains(featureId)) {
        outdatedFeatureIds.add(Integer.valueOf(featureId));
        String.valueOf(featureId);
      }

      return isOutdated;
    } catch (Throwable throwable) {
      ErrorReporter.getInstance().reportException(ajc$tjp_0, throwable);
      throw throwable;
    }

  }


  /**
   * Fills the static parts before the instance field below is created, since static initializers
   * run in textual order.
   */
  private static void ajc$preClinit() {
    Factory ajc$tjp_factory = new Factory("MenuVersionHelper.kt", MenuVersionHelper.class);
    ajc$tjp_checkIfFeatureIsDeprecatedJoinPoint = ajc$tjp_factory.makeSJP("method-execution",
        ajc$tjp_factory
            .makeMethodSig("11", "checkIfFeatureIsDeprecated", "qa.vodafone.myvodafone.util.MenuVersionHelper", "int", "id", "",
                "boolean"), 13);
    ajc$tjp_isOutdatedJoinPoint = ajc$tjp_factory.makeSJP("method-execution",
        ajc$tjp_factory.makeMethodSig("11", "isOutdated", "qa.vodafone.myvodafone.util.MenuVersionHelper",
            "int:java.util.List:int:int:int",
            "featureId:menuMaxAppVersionSplit:currentMajorVersion:currentMinorVersion:currentPathVersion", "",
            "boolean"), 0);
    ajc$tjp_isFeatureOutdatedJoinPoint = ajc$tjp_factory.makeSJP("method-execution",
        ajc$tjp_factory.makeMethodSig("12", "isFeatureOutdated", "qa.vodafone.myvodafone.util.MenuVersionHelper",
            "java.util.List:int:int:int", "menuMaxAppVersionSplit:currentMajorVersion:currentMinorVersion:currentPathVersion",
            "", "boolean"), 45);

  }

  /**
   * Created after ajc$preClinit has run, because its initializer comes later in the class.
   */
  public static final MenuVersionHelper instance = new MenuVersionHelper();
  public static JoinPoint.StaticPart ajc$tjp_checkIfFeatureIsDeprecatedJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_isOutdatedJoinPoint;
  public static JoinPoint.StaticPart ajc$tjp_isFeatureOutdatedJoinPoint;
}
