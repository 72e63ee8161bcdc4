/*
 * Value object holding a single non-null action tag, with equality, hash code and text form all
 * derived from that tag alone. Each of toString, hashCode and equals builds an AspectJ join point
 * first, reports any throwable from its body to ErrorReporter, and rethrows it.
 */
package app.myaccount.popup;

import app.core.ErrorReporter;
import app.core.strings.GeneralKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * PopupResponse class is the model class for the popup and its method actions
 */
public final class PopupResponse {
  public static JoinPoint.StaticPart ajc$tjp_2;
  public static JoinPoint.StaticPart ajc$tjp_3;
  public static JoinPoint.StaticPart ajc$tjp_4;
  /**
   * Set once in the constructor and never reassigned, so two instances compare equal exactly when
   * their tags do.
   */
  public final String actionTag;

  // Join point metadata handed to the error reporter when a method below throws
  static {
    Factory factory = new Factory("PopupResponse.kt", PopupResponse.class);
    factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "getActionTag", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse", "", "",
            "", "java.lang.String"), 6);
    factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "component1", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse", "", "",
            "", "java.lang.String"), 0);
    factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "copy", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse",
            "java.lang.String", "actionTag", "",
            "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse"), 0);
    factory.makeSJP("method-execution",
        factory.makeMethodSig("1009", "copy$default", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse",
            "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse:java.lang.String:int:java.lang.Object",
            "arg0:arg1:arg2:arg3", "", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse"), 0);
    ajc$tjp_2 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "toString", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse", "", "", "",
            "java.lang.String"), 0);
    ajc$tjp_3 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "hashCode", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse", "", "", "",
            "int"), 0);
    ajc$tjp_4 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "equals", "qa.vodafone.myvodafone.presentation.myaccount.popup.PopupResponse",
            "java.lang.Object", "arg0", "", "boolean"), 0);
  }

  /**
   * Creates the data model of the popup with an empty action tag
   */
  public PopupResponse() {
    // Delegates to the checked constructor, so the value from GeneralKt.empty goes through the
    // same null check.
    this(GeneralKt.empty(StringCompanionObject.INSTANCE));
  }

  public PopupResponse(String actionTag) {
    // A null tag throws here before the field is set, so no instance is created with a null tag.
    Intrinsics.checkNotNullParameter(actionTag, "actionTag");
    this.actionTag = actionTag;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);

    String result;
    try {
      // For a tag of ok the result is PopupResponse(actionTag=ok).
      result = builder.append("PopupResponse(actionTag=").append(this.actionTag).append(")").toString();
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }

    return result;
  }

  @Override
  public int hashCode() {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this);

    int hash;
    try {
      String tag = this.actionTag;
      // Consistent with equals: equal tags give equal hashes. The 0 fallback covers a null field,
      // which the constructor prevents.
      hash = tag != null ? tag.hashCode() : 0;
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }

    return hash;
  }

  @Override
  public boolean equals(Object other) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, other);

    boolean same;
    try {
      // Identity is checked first, so comparing an instance with itself returns true without
      // reading the tag.
      if(this != other) {
        if(other instanceof PopupResponse) {
          PopupResponse response = (PopupResponse)other;
          // Intrinsics.areEqual compares with equals and treats two nulls as equal; any other type
          // or a different tag falls through to false.
          if(Intrinsics.areEqual(this.actionTag, response.actionTag)) {
            // This early return leaves the try directly, so same is only assigned on the identity
            // path.
            return true;
          }
        }

        return false;
      }

      same = true;
    } catch (Throwable e) {
      ErrorReporter.getInstance().reportException(joinPoint, e);
      throw e;
    }

    return same;
  }
}
