package app.products.services

import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

/** A category of add-ons: its tab's title and the add-ons of the line in it. */
data class AddonDetails(val categoryId: String, val title: String, val products: List<ProductsCategoriesResponse.Product>)
