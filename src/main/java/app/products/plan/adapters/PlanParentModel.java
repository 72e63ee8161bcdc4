/*
 * Pairs a title with an optional list of plan entries as an immutable value, and its equality,
 * hash and text all come from both fields. Its accessors and its toString, hashCode and equals
 * work the same way. Each builds an AspectJ JoinPoint from a static part made once when the class
 * loads, runs the body in a try, and on any Throwable passes the join point and the error to the
 * ErrorReporter aspect before rethrowing.
 */
package app.products.plan.adapters;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.domain.entity.ProductsPlan;

public final class PlanParentModel {
    /**
     * These static parts are shared by all instances and set only in the static initializer; every
     * method call builds its own JoinPoint from one of them.
     */
    public static JoinPoint.StaticPart getTitleJoinPoint;
    public static JoinPoint.StaticPart getChildrenJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;
    public final String title;
    /**
     * May be null, since the constructor does not check it; readers of getChildren must handle a
     * null list.
     */
    public final List<ProductsPlan> children;

    static {
        // Join point static parts of the woven methods; the component, copy and copy$default ones are built but not kept
        Factory factory = new Factory("PlanParentModel.kt", PlanParentModel.class);
        // One Factory, bound to this class, creates every static part, so every later JoinPoint
        // names this class as its source.
        getTitleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getTitle",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "java.lang.String"), 6);
        getChildrenJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getChildren",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "java.util.List"), 7);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "java.lang.String"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "java.util.List"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel",
                "java.lang.String:java.util.List", "title:children", "",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel:java.lang.String:java.util.List:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4", "",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel", "", "", "",
                "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.PlanParentModel",
                "java.lang.Object", "arg0", "", "boolean"), 0);
    }

    public final List<ProductsPlan> getChildren() {
        // The join point is made on each call before the try, so it is ready for the reporter if
        // the body throws.
        final JoinPoint makeJP = Factory.makeJP(getChildrenJoinPoint, this, this);
        try {
            return children;
        }
        catch (Throwable e) {
            // The error is reported and then rethrown unchanged, so the reporter only observes the
            // failure and never replaces or hides it.
            ErrorReporter.aspectOf().reportError(makeJP, e);
            throw e;
        }
    }

    public final String getTitle() {
        final JoinPoint makeJP = Factory.makeJP(getTitleJoinPoint, this, this);
        try {
            return title;
        }
        catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(makeJP, e);
            throw e;
        }
    }

    public PlanParentModel(final String title, final List<ProductsPlan> children) {
        // Only title is checked, and a null title throws before either field is set; a null
        // children list is accepted and kept.
        Intrinsics.checkNotNullParameter((Object)title, "title");
        this.title = title;
        // The list is stored by reference, so changes made through the caller's reference after
        // construction change this object's hash and equality.
        this.children = children;
    }

    @Override
    public String toString() {
        final JoinPoint link = Factory.makeJP(PlanParentModel.toStringJoinPoint, this, this);
        try {
            // A null children list prints as the text null, and otherwise each ProductsPlan's own
            // toString is used inside the brackets.
            return "PlanParentModel(title=" + title + ", children=" + children + ")";
        }
        catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(link, e);
            throw e;
        }
    }

    @Override
    public int hashCode() {
        final JoinPoint link = Factory.makeJP(PlanParentModel.hashCodeJoinPoint, this, this);
        final int n;
        final int hashCode;
        try {
            final String title = this.title;
            // The title hash is multiplied by 31 before the children hash is added; for example,
            // title "A" (hash 65) with null children gives 65 * 31 + 0 = 2015.
            n = ((title != null) ? title.hashCode() : 0) * 31;
            final List<ProductsPlan> children = this.children;
            // This null check matters here because children can be null, and a null list adds 0 to
            // the hash.
            hashCode = (children != null) ? children.hashCode() : 0;
        }
        catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(link, e);
            throw e;
        }
        return n + hashCode;
    }

    @Override
    public boolean equals(final Object o) {
        // The other object is added as the join point argument, so a reported failure records both
        // sides of the comparison.
        final JoinPoint link = Factory.makeJP(PlanParentModel.equalsJoinPoint, this, this, o);
        // Comparing an object with itself returns true without entering the try, so that path
        // never reports.
        if (this != o) {
            try {
                if (o instanceof PlanParentModel) {
                    final PlanParentModel planParentModel = (PlanParentModel)o;
                    // Two null children lists count as equal, while a null list never equals a
                    // non-null one, even an empty one; list order matters.
                    if (Intrinsics.areEqual((Object)this.title, (Object)planParentModel.title) && Intrinsics.areEqual(this.children, planParentModel.children)) {
                        return true;
                    }
                }
                return false;
            }
            catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(link, e);
                throw e;
            }
        }
        return true;
    }
}
