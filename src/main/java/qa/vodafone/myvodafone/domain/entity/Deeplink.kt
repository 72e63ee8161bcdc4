package qa.vodafone.myvodafone.domain.entity

import java.io.Serializable

/** Where a push, a menu item or a `vfqa://` link leads: the module and what it is opened with. */
data class Deeplink(
    val appModule: AppModule = AppModule.MOD_NO_MODE,
    val productId: String? = null,
    val rechargeType: String? = null,
    val additionalParameter: String? = null,
    val appModuleParams: Map<String, String> = emptyMap()
) : Serializable
