/*
 * Holds a plan list together with a user type as an immutable value whose equality, hash and text
 * all come from those two fields. Each accessor and each of toString, hashCode and equals follows
 * the same pattern. It builds an AspectJ JoinPoint from a static part prepared once in the static
 * initializer, runs its body in a try, and on any Throwable hands the join point and the error to
 * the ErrorReporter aspect before rethrowing. The static initializer must therefore have run
 * before any of these methods use their static part, which class loading guarantees.
 */
package app.products.plan.adapters;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.core.ErrorReporter;

import qa.vodafone.myvodafone.domain.entity.UserType;

public final class ParentAdapterData {
    /**
     * These static parts are shared by all instances; each method call pairs one with its receiver
     * to make a fresh JoinPoint, so they carry no per-object state.
     */
    public static JoinPoint.StaticPart getDataSetJoinPoint;
    public static JoinPoint.StaticPart getUserTypeJoinPoint;
    public static JoinPoint.StaticPart toStringJoinPoint;
    public static JoinPoint.StaticPart hashCodeJoinPoint;
    public static JoinPoint.StaticPart equalsJoinPoint;
    /**
     * Never null once built, because the constructor rejects a null list; the list itself is
     * stored as given, so changes made through the caller's reference show up here.
     */
    public final List<PlanParentModel> dataSet;
    public final UserType userType;

    static {
        // Join point static parts of the woven methods; the component, copy and copy$default ones are built but not kept
        Factory factory = new Factory("ParentAdapterData.kt", ParentAdapterData.class);
        // All static parts come from one Factory tied to this class, so a JoinPoint made later
        // from any of them reports this class as its source.
        getDataSetJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getDataSet",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "java.util.List"), 6);
        getUserTypeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "getUserType",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.UserType"), 7);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component1",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "java.util.List"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "component2",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "qa.vodafone.myvodafone.domain.entity.UserType"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "copy",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData",
                "java.util.List:qa.vodafone.myvodafone.domain.entity.UserType", "dataSet:userType", "",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData"), 0);
        factory.makeSJP("method-execution",
                factory.makeMethodSig("1009", "copy$default",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData:java.util.List:qa.vodafone.myvodafone.domain.entity.UserType:int:java.lang.Object",
                "arg0:arg1:arg2:arg3:arg4", "",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData"), 0);
        toStringJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "java.lang.String"), 0);
        hashCodeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "hashCode",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData", "", "", "",
                "int"), 0);
        equalsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "equals",
                "qa.vodafone.myvodafone.presentation.products.services.adapters.plan.ParentAdapterData",
                "java.lang.Object", "arg0", "", "boolean"), 0);
    }

    public final List<PlanParentModel> getDataSet() {
        // The join point is made before the try on every call, even when nothing fails, so the
        // catch block always has it to report.
        final JoinPoint makeJP = Factory.makeJP(getDataSetJoinPoint, this, this);
        try {
            return dataSet;
        }
        catch (Throwable e) {
            // The error is reported and then the same Throwable is rethrown, so callers see the
            // original failure unchanged and reporting never swallows it.
            ErrorReporter.aspectOf().reportError(makeJP, e);
            throw e;
        }
    }

    public final UserType getUserType() {
        final JoinPoint makeJP = Factory.makeJP(getUserTypeJoinPoint, this, this);
        try {
            return userType;
        }
        catch (Throwable e) {
            // As in getDataSet, the error is reported first and then rethrown as is.
            ErrorReporter.aspectOf().reportError(makeJP, e);
            throw e;
        }
    }

    public ParentAdapterData(final List<PlanParentModel> dataSet, final UserType userType) {
        // A null argument makes this check throw before any field is assigned, so no instance ever
        // holds a null dataSet or userType.
        Intrinsics.checkNotNullParameter(dataSet, "dataSet");
        Intrinsics.checkNotNullParameter(userType, "userType");
        this.dataSet = dataSet;
        // Both fields are final and set only here, so the hash and equality of an instance stay
        // fixed for its lifetime, as long as the list is not changed.
        this.userType = userType;
    }

    @Override
    public String toString() {
        final JoinPoint link = Factory.makeJP(ParentAdapterData.toStringJoinPoint, this, this);
        try {
            // Concatenation calls the list's toString, which calls each PlanParentModel's
            // toString, so the result nests their text inside this one.
            return "ParentAdapterData(dataSet=" + dataSet + ", userType=" + userType + ")";
        }
        catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(link, e);
            throw e;
        }
    }

    @Override
    public int hashCode() {
        final JoinPoint link = Factory.makeJP(ParentAdapterData.hashCodeJoinPoint, this, this);
        final int n;
        final int hashCode;
        try {
            final List<PlanParentModel> dataSet = this.dataSet;
            // The dataSet hash is scaled by 31 before the userType hash is added, so swapping the
            // two values changes the result; for example, hashes of 2 and 5 give 2 * 31 + 5 = 67.
            n = ((dataSet != null) ? dataSet.hashCode() : 0) * 31;
            final UserType userType = this.userType;
            hashCode = (userType != null) ? userType.hashCode() : 0;
        }
        catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(link, e);
            throw e;
        }
        // The sum is taken outside the try, and int overflow simply wraps, which is acceptable for
        // a hash value.
        return n + hashCode;
    }

    @Override
    public boolean equals(final Object o) {
        // The compared object goes into the join point as its argument, so a reported failure
        // shows what this object was being compared with.
        final JoinPoint link = Factory.makeJP(ParentAdapterData.equalsJoinPoint, this, this, o);
        // The same reference returns true at once without entering the try, so that path is never
        // reported.
        if (this != o) {
            try {
                if (o instanceof ParentAdapterData) {
                    final ParentAdapterData parentAdapterData = (ParentAdapterData)o;
                    // areEqual treats two nulls as equal and otherwise calls equals, and List
                    // equality depends on order, so the same models listed in a different order
                    // make the objects unequal.
                    if (Intrinsics.areEqual(this.dataSet, parentAdapterData.dataSet) && Intrinsics.areEqual(this.userType, parentAdapterData.userType)) {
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
