/*
 * A view contract with callbacks for a product choice and for a country choice together with its
 * id.
 */
package products.services.main;

import app.base.ui.BaseView;

import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse;

public interface ProductsCategoryListener extends BaseView {
    void onProductSelected(ProductsCategoriesResponse.Product product);

    void onCountrySelected(ProductsCategoriesResponse.Country country, int countryId);
}
