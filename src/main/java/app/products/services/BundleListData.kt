package app.products.services

import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

/** A bundle the line can activate, with the category it is listed in. */
data class BundleListData(val categoryId: String, val product: ProductsCategoriesResponse.Product)
