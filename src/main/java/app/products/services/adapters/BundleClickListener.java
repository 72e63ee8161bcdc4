/*
 * Handles a tap on a bundle row by logging two analytics events through the adapter's analytics
 * use case, then passing the product at the stored position to the adapter's navigator through
 * onProductSelected. AspectJ join points wrap every step. The click tracer sees the tap first, and
 * the error reporter records any throwable before it is rethrown. The position is fixed when the
 * listener is built, so the product list read at click time must still hold an item at that index.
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

public final class BundleClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and reused to make a fresh join point on every click.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final BundleAdapter adapter;
    public final int position;

    static {
        Factory factory = new Factory("BundleAdapter.kt", BundleClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.adapters.BundleAdapter$onBindViewHolder$$inlined$apply$lambda$1", "android.view.View", "it", "", "void"), 35);
    }

    @Override
    public final void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            // Both analytics calls run before navigation, so they are logged even when the
            // navigator or list lookup below throws.
            BundleAdapter.getAnalyticsUseCase(this.adapter).logBundleClick();
            BundleAdapter.getAnalyticsUseCase(this.adapter).logBundleSelection();
            BundleAdapter bundleAdapter = this.adapter;
            // Inlined adapter accessors keep their own join points for error reporting
            JoinPoint navigatorJoinPoint = Factory.makeJP(BundleAdapter.accessGetProductsMainNavigatorJoinPoint, null, null, bundleAdapter);
            // Each field read has its own try, so a failure is reported against that accessor's
            // join point first and then again against the click join point by the outer catch.
            ProductsCategoryListener productsMainNavigator;
            try {
                productsMainNavigator = bundleAdapter.productsMainNavigator;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(navigatorJoinPoint, e);
                throw e;
            }
            BundleAdapter listAdapter = this.adapter;
            JoinPoint productListJoinPoint = Factory.makeJP(BundleAdapter.accessGetProductListJoinPoint, null, null, listAdapter);
            List<ProductsCategoriesResponse.Product> productList;
            try {
                productList = listAdapter.productList;
            } catch (Throwable e) {
                ErrorReporter.aspectOf().reportError(productListJoinPoint, e);
                throw e;
            }
            // The list is read at click time, not at bind time; if it now holds position or fewer
            // items, get throws IndexOutOfBoundsException, which is reported and rethrown.
            productsMainNavigator.onProductSelected(productList.get(this.position));
        } catch (Throwable e) {
            // The throwable is rethrown after reporting, so the caller still sees the failure.
            ErrorReporter.aspectOf().reportError(joinPoint, e);
            throw e;
        }
    }

    public BundleClickListener(BundleAdapter bundleAdapter, int i) {
        this.adapter = bundleAdapter;
        this.position = i;
    }
}
