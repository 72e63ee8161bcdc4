package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/** The product catalogue by category: bundles and add-ons, and the countries a roaming or international product covers. */
data class ProductsCategoriesResponse(
    @Json(name = "categories") val categories: List<Category>
) {
    data class Category(
        @Json(name = "id") val id: String = "",
        @Json(name = "name") val name: String,
        @Json(name = "products") val products: List<Product>,
        @Json(name = "countries") val countries: List<Country>?
    )

    /** [status]: ACTIVE when the line has it, else INACTIVE; [price] in QAR, [validity] in days. */
    data class Product(
        @Json(name = "id") val id: String,
        @Json(name = "name") val name: String,
        @Json(name = "description") val description: String? = null,
        @Json(name = "price") val price: Double? = null,
        @Json(name = "validity") val validity: Int? = null,
        @Json(name = "status") val status: String? = null
    )

    data class Country(
        @Json(name = "id") val id: Int,
        @Json(name = "name") val name: String,
        @Json(name = "products") val products: List<Product> = emptyList()
    )
}
