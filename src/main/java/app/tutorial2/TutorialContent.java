/*
 * Immutable value holder for one tutorial step: a title, an ordered list of integer–string pairs
 * and an integer dot position, all set once in the constructor. Each getter builds an AspectJ join
 * point from a descriptor prepared in the static initializer and returns its field. On any
 * Throwable, the getter passes the join point and exception to ErrorReporter and then rethrows, so
 * callers still see the failure. Class initialization runs the static block before any getter can
 * use the descriptors.
 */
package app.tutorial2;

import app.core.ErrorReporter;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/* compiled from: TutorialContent.kt */
public final class TutorialContent {
    public static JoinPoint.StaticPart titleJoinPoint;
    public static JoinPoint.StaticPart contentMapJoinPoint;
    public static JoinPoint.StaticPart dotPosJoinPoint;
    public final List<Pair<Integer, String>> contentMap;
    public final int dotPos;
    public final String title;

    // Join point descriptors for the instrumented getters
    static {
        // One Factory per class names the source unit, and each makeSJP call records a
        // method-execution signature with its return type, so a report can tell which getter
        // failed.
        Factory factory = new Factory("TutorialContent.kt", TutorialContent.class);
        titleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getTitle", "qa.vodafone.myvodafone.presentation.tutorial.util.TutorialContent", "", "", "",
                "java.lang.String"), 3);
        contentMapJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getContentMap", "qa.vodafone.myvodafone.presentation.tutorial.util.TutorialContent", "", "",
                "", "java.util.List"), 3);
        dotPosJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getDotPos", "qa.vodafone.myvodafone.presentation.tutorial.util.TutorialContent", "", "", "",
                "int"), 3);
    }

    /**
     * The Kotlin checks reject a null title or contentMap before any field is set, while dotPos
     * accepts any int, negatives included, with no range check.
     */
    public TutorialContent(String title, List<Pair<Integer, String>> contentMap, int dotPos) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(contentMap, "contentMap");
        this.title = title;
        this.contentMap = contentMap;
        this.dotPos = dotPos;
    }

    public final String getTitle() {
        JoinPoint joinPoint = Factory.makeJP(titleJoinPoint, this, this);
        try {
            return this.title;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final List<Pair<Integer, String>> getContentMap() {
        JoinPoint joinPoint = Factory.makeJP(contentMapJoinPoint, this, this);
        try {
            return this.contentMap;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }

    public final int getDotPos() {
        JoinPoint joinPoint = Factory.makeJP(dotPosJoinPoint, this, this);
        try {
            return this.dotPos;
        } catch (Throwable e) {
            ErrorReporter.getInstance().reportException(joinPoint, e);
            throw e;
        }
    }
}
