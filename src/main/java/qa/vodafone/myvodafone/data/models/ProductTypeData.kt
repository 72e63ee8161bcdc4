/*
 * Holds one product type name and declares no JSON key mapping.
 */
package qa.vodafone.myvodafone.data.models

data class ProductTypeData(
    val name: String
)
