package app.products.services

import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

/** A country of a roaming or international category; its bundles are listed once it is selected. */
data class CountryModel(val categoryId: String, val country: ProductsCategoriesResponse.Country)
