// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.products.services

import app.core.strings.formatWithUpTwoDecimalPlaces
import app.core.strings.getValueOrKey
import app.core.view.ViewVisibility as Visibility
import app.products.services.adapters.OtherAdapterModel
import app.products.services.adapters.ProductCardType
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillLimitResponse
import qa.vodafone.myvodafone.data.models.VasStatus

/**
 * A two-argument suspend lambda that builds the "others" card list for the products screen from a
 * bill-limit response and stores it in the view model's viewState. It keeps the receiver scope and
 * the response it was built with, and hands both to each copy that create() makes. invokeSuspend
 * has no suspension point, so it finishes in one call and returns Unit. The card choice depends on
 * the scope's vasStatus at the moment the body runs, so any earlier write to that field (as
 * VasConditionUpdateCoroutine does) must finish first to take effect. Every method reports a
 * thrown error through ErrorReporter and then rethrows it.
 */
internal class BillLimitCoroutine(
    @JvmField val `$this$withContext`: VasConditionResponseScope,
    @JvmField val `$billLimitResponse`: BillLimitResponse,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    // receiver scope handed over by create()
    @JvmField
    var scope: CoroutineScope? = null

    /**
     * The result argument is never read. The body builds three cards, picks a list of them from
     * vasStatus, the response's defaultValue and the user's planPrice, and then makes a single
     * write to viewState.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The join point is created before the try block so that the catch block has it when it
        // reports an error.
        val joinPoint = Factory.makeJP(invokeSuspendStaticPart, this, this, result)
        try {
            val viewModel = `$this$withContext`.viewModel
            val vasStatus = `$this$withContext`.vasStatus
            // Every new state is a copy of initialState, not of the current viewState, so any
            // field not named in copy() goes back to its initial value.
            val initialState = viewModel.initialState
            val strings = viewModel.getStrings()
            val user = viewModel.getUser()
            val newViewState: ProductsViewModel.ProductsItemsViewState
            // creditLimit and its monthly value may be null. The safe calls then pass a null Float
            // to formatWithUpTwoDecimalPlaces, and that function's result for null becomes the
            // subtitle argument.
            val limit = `$billLimitResponse`.creditLimit
            // All three cards are built on every run, even though each branch below uses only some
            // of them.
            val billLimitCard = OtherAdapterModel(ProductCardType.BILL_LIMIT, R.drawable.ic_bill_limit_others,
                    strings.getValueOrKey("myusage.others.billlimit.title"),
                    strings.getValueOrKey("myusage.others.billlimit.subtitle"), true)

            val limitCard = OtherAdapterModel(ProductCardType.CREDIT_LIMIT, R.drawable.ic_credit_limit_others,
                    strings.getValueOrKey("myusage.others.creditlimit.title"),
                    strings.getValueOrKey("myusage.others.creditlimit.subtitle", limit?.monthly?.toFloat().formatWithUpTwoDecimalPlaces()),
                    true)

            val vasCard = OtherAdapterModel(ProductCardType.VAS, R.drawable.ic_vas_others,
                    strings.getValueOrKey("myusage.others.vas.title"),
                    strings.getValueOrKey("myusage.others.vas.subtitle"), true)
            // The cards chosen, in order: NOT_ELIGIBLE with defaultValue gives [billLimit];
            // NOT_ELIGIBLE with planPrice gives [billLimit, limit]; NOT_ELIGIBLE with neither
            // gives [limit]. Any other status with defaultValue gives [billLimit, vas] or [vas],
            // depending on planPrice. Any other status without defaultValue gives [billLimit,
            // limit, vas] or [limit, vas]. For example, an eligible user with planPrice and no
            // defaultValue sees all three cards.
            when (vasStatus) {
                VasStatus.NOT_ELIGIBLE -> when {
                    // For NOT_ELIGIBLE, a non-null defaultValue takes priority, so planPrice is
                    // not checked and the credit-limit card is left out.
                    `$billLimitResponse`.defaultValue != null -> newViewState = initialState.copy(
                            otherItemsViewState = null to arrayListOf(billLimitCard),
                            billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                            isLoading = false,
                            isRefreshing = false
                    )
                    // This branch is reached only when defaultValue is null. A user who is null
                    // counts the same as a user with no planPrice.
                    user?.planPrice != null -> newViewState = initialState.copy(
                            otherItemsViewState = null to arrayListOf(billLimitCard, limitCard),
                            billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                            isLoading = false,
                            isRefreshing = false
                    )
                    else -> newViewState = initialState.copy(
                            otherItemsViewState = null to arrayListOf(limitCard),
                            billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                            isLoading = false,
                            isRefreshing = false
                    )
                }
                else -> when {
                    // When defaultValue is set, planPrice decides only whether the bill-limit card
                    // comes before the VAS card. The credit-limit card is never shown here.
                    `$billLimitResponse`.defaultValue != null -> if (user?.planPrice != null)
                        newViewState = initialState.copy(
                                otherItemsViewState = null to arrayListOf(billLimitCard, vasCard),
                                billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                                isLoading = false,
                                isRefreshing = false
                        )
                    else
                        newViewState = initialState.copy(
                                otherItemsViewState = null to arrayListOf(vasCard),
                                billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                                isLoading = false,
                                isRefreshing = false
                        )
                    // Both branches that follow have a null defaultValue, so the credit-limit card
                    // is always in the list, followed by the VAS card.
                    user?.planPrice != null -> newViewState = initialState.copy(
                            otherItemsViewState = null to arrayListOf(billLimitCard, limitCard, vasCard),
                            billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                            isLoading = false,
                            isRefreshing = false
                    )
                    else -> newViewState = initialState.copy(
                            otherItemsViewState = null to arrayListOf(limitCard, vasCard),
                            billLimitItemViewState = Visibility.VISIBLE to `$billLimitResponse`,
                            isLoading = false,
                            isRefreshing = false
                    )
                }
            }
            // newViewState is a val that every branch above assigns, so the compiler guarantees it
            // is set on each path before this one write.
            `$this$withContext`.viewModel.viewState = newViewState
            // Returning Unit rather than a suspend marker tells the coroutine machinery that the
            // body completed at once.
            return Unit
        } catch (throwable: Throwable) {
            // The error is reported first and then rethrown, so the caller's continuation still
            // receives the failure.
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }

    }

    /**
     * create() makes a fresh instance for each launch because a SuspendLambda object holds the
     * running state of one call. The fresh instance carries over the same captured scope and
     * response.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val joinPoint = Factory.makeJP(createStaticPart, this, this, value, completion)
        try {
            val coroutine = BillLimitCoroutine(`$this$withContext`, `$billLimitResponse`, completion as Continuation<Any?>)
            // The first argument is cast to a nullable CoroutineScope and stored. The body never
            // reads it.
            coroutine.scope = value as CoroutineScope?
            return coroutine as Continuation<Unit>
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * invoke() starts the lambda by creating an instance and resuming it with a successful Unit
     * result. Because the body never suspends, the return value is the body's own Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val joinPoint = Factory.makeJP(invokeStaticPart, this, this, value, completion)
        try {
            return (create(value, completion as Continuation<*>) as BillLimitCoroutine).invokeSuspend(Result.success(Unit))
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * The static parts are built once, when the class initialises, and every later makeJP call in
     * the methods above reuses them.
     */
    companion object {
        // AspectJ static join points of the woven methods
        @JvmField
        var invokeSuspendStaticPart: JoinPoint.StaticPart
        @JvmField
        var createStaticPart: JoinPoint.StaticPart
        @JvmField
        var invokeStaticPart: JoinPoint.StaticPart

        init {
            // The factory is tied to this class and to the source file name given here, so
            // reported join points point to that file.
            val factory = Factory("ProductsViewModel.kt", BillLimitCoroutine::class.java)
            // Each signature string gives the method name, declaring type, parameter types and
            // names, and return type that the error report shows. The parameter names here must
            // match the method's arity: one for invokeSuspend, two for create and invoke.
            invokeSuspendStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invokeSuspend", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getBillLimitInfo\$1\$2\$1", "java.lang.Object", "\$result", "", "java.lang.Object"), 0)
            createStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "create", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getBillLimitInfo\$1\$2\$1", "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "", "kotlin.coroutines.Continuation"), 0)
            invokeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getBillLimitInfo\$1\$2\$1", "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"), 0)
        }
    }
}
