/*
 * Mutable holder for deep-link fields: moduleName defaults to "noModuleName" and appModuleParams
 * starts as an empty map.
 */
package qa.vodafone.myvodafone.domain.entity

data class DeeplinkStructure(
    var moduleName: String = "noModuleName",
    var productId: String? = null,
    var rechargeType: String? = null,
    var additionalParam: String? = null,
    var appModuleParams: MutableMap<String, String> = mutableMapOf(),
)
