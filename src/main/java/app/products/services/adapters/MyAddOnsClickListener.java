/*
 * Handles a tap on an add-on row by passing the product at the stored position to the adapter's
 * navigator through onProductSelected. The click tracer sees the tap first. The navigator and
 * product list are each read inside their own join point, and the whole click runs inside an outer
 * one, so any throwable is reported before it is rethrown. No analytics are logged on this path.
 */
package app.products.services.adapters;

import android.view.View;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import products.services.main.ProductsCategoryListener;
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse;
import app.core.ClickTracer;
import app.core.ErrorReporter;

public final class MyAddOnsClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final MyAddOnsAdapter adapter;
    public final int position;

    static {
        Factory factory = new Factory("MyAddOnsAdapter.kt", MyAddOnsClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.adapters.MyAddOnsAdapter$onBindViewHolder$1", "android.view.View", "it", "", "void"), 33);
    }

    @Override
    public final void onClick(View view) {
        // A new join point is made per click from the static part set up once in the static block.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            MyAddOnsAdapter myAddOnsAdapter = this.adapter;
            // Inlined adapter accessors keep their own join points for error reporting
            JoinPoint navigatorJoinPoint = Factory.makeJP(MyAddOnsAdapter.accessGetProductsMainNavigatorJoinPoint, null, null, myAddOnsAdapter);
            ProductsCategoryListener productsMainNavigator;
            // If this read fails, the error is reported here against the accessor join point and
            // again by the outer catch.
            try {
                productsMainNavigator = myAddOnsAdapter.productsMainNavigator;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(navigatorJoinPoint, e);
                throw e;
            }
            MyAddOnsAdapter listAdapter = this.adapter;
            JoinPoint productsJoinPoint = Factory.makeJP(MyAddOnsAdapter.accessGetProductsJoinPoint, null, null, listAdapter);
            List<ProductsCategoriesResponse.Product> products;
            try {
                products = listAdapter.products;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(productsJoinPoint, e);
                throw e;
            }
            // The index was fixed when the listener was built, but the list is whatever the
            // adapter holds now; a shorter list makes get throw, which the outer catch reports and
            // rethrows.
            productsMainNavigator.onProductSelected(products.get(this.position));
        } catch (Throwable e) {
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    /**
     * Neither argument is checked; a null adapter only fails on the first click.
     */
    public MyAddOnsClickListener(MyAddOnsAdapter myAddOnsAdapter, int i) {
        this.adapter = myAddOnsAdapter;
        this.position = i;
    }
}
