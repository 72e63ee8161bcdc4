/*
 * Handles a tap on a country row by reading the adapter's navigator and country list, each inside
 * its own join point. It then calls onCountrySelected with the country at the stored position and
 * with that position. The click tracer runs first. The error reporter records any throwable at
 * both the inner and the outer level before it is rethrown.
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

public final class ProductCountryClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final ProductCountryAdapter adapter;
    /**
     * Used both to pick the country and as the second argument to onCountrySelected, so the
     * receiver gets the item and its index together.
     */
    public final int position;

    static {
        Factory factory = new Factory("ProductCountryAdapter.kt", ProductCountryClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "qa.vodafone.myvodafone.presentation.products.services.adapters.ProductCountryAdapter$onBindViewHolder$2", "android.view.View", "it", "", "void"), 54);
    }

    @Override
    public final void onClick(View view) {
        // A fresh join point per click, built from the static part set up once in the static
        // block.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            ClickTracer.aspectOf().beforeClick(joinPoint);
            ProductCountryAdapter productCountryAdapter = this.adapter;
            // Inlined adapter accessors keep their own join points for error reporting
            JoinPoint navigatorJoinPoint = Factory.makeJP(ProductCountryAdapter.accessGetProductsMainNavigatorJp, null, null, productCountryAdapter);
            ProductsCategoryListener productsMainNavigator;
            try {
                // The navigator is read before the list, so a failure here stops the click before
                // the list is touched.
                productsMainNavigator = productCountryAdapter.productsMainNavigator;
            } catch (Throwable th) {
                ErrorReporter.aspectOf().reportError(navigatorJoinPoint, th);
                throw th;
            }
            ProductCountryAdapter listAdapter = this.adapter;
            JoinPoint countryListJoinPoint = Factory.makeJP(ProductCountryAdapter.accessGetCountryListJp, null, null, listAdapter);
            List<ProductsCategoriesResponse.Country> countryList;
            try {
                // A failing read is reported against this accessor's join point and then again by
                // the outer catch.
                countryList = listAdapter.countryList;
            } catch (Throwable th) {
                ErrorReporter.aspectOf().reportError(countryListJoinPoint, th);
                throw th;
            }
            // With position 2, the call passes countryList.get(2) and 2. If the list holds two or
            // fewer countries by click time, get throws IndexOutOfBoundsException.
            productsMainNavigator.onCountrySelected(countryList.get(this.position), this.position);
        } catch (Throwable th) {
            ErrorReporter.aspectOf().reportError(joinPoint, th);
            throw th;
        }
    }

    /**
     * Nothing is checked here; a null adapter or an out-of-range index shows up only when the row
     * is clicked.
     */
    public ProductCountryClickListener(ProductCountryAdapter productCountryAdapter, int i) {
        this.adapter = productCountryAdapter;
        this.position = i;
    }
}
