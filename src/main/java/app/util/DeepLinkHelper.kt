/*
 * Turns an incoming Intent or a link string into a Deeplink that names an AppModule and carries an
 * optional product id, recharge type, extra parameter and module parameters. Push-message intents
 * are resolved by numeric module id, either through fixed id sets or by searching the menu
 * resources' sub-items. Link strings that start with either scheme prefix lose that prefix and are
 * parsed into the deeplinkStructure field. The caller then reads that field back to build the
 * result. Because deeplinkStructure is shared mutable state, each public entry point resets it,
 * parses and reads it within the same call.
 */
package app.util

import android.content.Intent
import app.core.strings.empty
import qa.vodafone.myvodafone.data.models.MenuResource
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.AppModuleParams
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.DeeplinkStructure
import java.util.Locale

class DeepLinkHelper() {

    /**
     * Read once when the helper is constructed; a null value is treated as an empty list when ids
     * are looked up.
     */
    private var menuResources = AppConfig.getMenuResources()
    /**
     * Scratch result written by the sanitize methods and read right after by processNewIntent or
     * processModule.
     */
    private var deeplinkStructure = DeeplinkStructure()

    fun processNewIntent(intent: Intent): Deeplink {

        // A push-message flag takes priority over any data URI, so the extras are used and the URI
        // is ignored.
        if (intent.getBooleanExtra("pushMessageReceived", false)) {

            // Defaults to -1 when the extra is missing, which matches none of the fixed ids.
            val moduleId = intent.getIntExtra("moduleId", -1)
            val appModule = getAppModuleById(moduleId, menuResources ?: emptyList())
            val deeplink = Deeplink(
                appModule,
                intent.getStringExtra("promoId"),
                intent.getStringExtra("rechargeType="),
                intent.getStringExtra("push_additional_param_id")
            )

            return deeplink
        }

        intent.dataString?.let {

            // Reset so that fields from an earlier parse cannot leak into this result.
            deeplinkStructure = DeeplinkStructure()

            // Unlike processModule, the URI is matched case-sensitively and has no plain module name fallback
            if (it.startsWith("vfqa://deeplink/")) {

                sanitizeDeepLink(it)

            } else if (it.startsWith("vfqa://module?module_name=")) {

                sanitizeDeepLink2(it)

            }

            // Clearing the data means a later call with the same Intent skips this branch and
            // returns an empty Deeplink.
            intent.data = null

            return Deeplink(
                getAppModuleByName(deeplinkStructure.moduleName!!),
                deeplinkStructure.productId,
                deeplinkStructure.rechargeType,
                deeplinkStructure.additionalParam,
                deeplinkStructure.appModuleParams
            )
        }

        // Returned when the intent has neither the push flag nor data.
        return Deeplink()

    }

    /**
     * Fixed id sets are checked first. Otherwise each menu's sub-items are searched, but top-level
     * items are not compared. The first matching sub-item's moduleName is resolved by name, and a
     * null moduleName is looked up as an empty string.
     */
    fun getAppModuleById(moduleId: Int, menuList: List<MenuResource>): AppModule {

        var moduleStr = ""
        var appModuleDeeplink: AppModule = AppModule.MOD_NO_MODE

        // For example, id 85 returns MOD_POSTPAID_UNICA without looking at menuList.
        if (moduleId == POSTPAID_ID_1 ||
            moduleId == POSTPAID_ID_2 ||
            moduleId == POSTPAID_ID_3
        ) {
            return AppModule.MOD_POSTPAID_UNICA
        } else if (moduleId == UNICA_ID_1 || moduleId == UNICA_ID_2 || moduleId == UNICA_ID_3) {
            return AppModule.MOD_UNICA
        } else {
            menuList.forEach {
                it.subItems.forEach {

                    if (moduleId == it.id) {

                        moduleStr = it.moduleName ?: ""
                        appModuleDeeplink = getAppModuleByName(moduleStr)

                        return appModuleDeeplink

                    }
                }
            }
        }

        return appModuleDeeplink
    }

    /**
     * Prefixes are compared in lower case here, and any other text is treated as a plain module
     * name. A null input gives an empty Deeplink.
     */
    fun processModule(moduleStr: String?): Deeplink {

        moduleStr?.let {

            deeplinkStructure = DeeplinkStructure()

            if (moduleStr.toLowerCase(Locale.ENGLISH)
                    .startsWith("vfqa://deeplink/")
            ) {

                sanitizeDeepLink(moduleStr)

            } else if (moduleStr.toLowerCase(Locale.ENGLISH)
                    .startsWith("vfqa://module?module_name=")
            ) {

                sanitizeDeepLink2(moduleStr)

            } else {

                // Stores the resolved enum name, which the name lookup below matches again.
                sanitizeAppModule(moduleStr)

            }

            return Deeplink(
                getAppModuleByName(deeplinkStructure.moduleName!!),
                deeplinkStructure.productId,
                deeplinkStructure.rechargeType,
                deeplinkStructure.additionalParam,
                deeplinkStructure.appModuleParams
            )
        }

        return Deeplink()
    }

    /**
     * Checks enum constants in declaration order and returns the first whose appModuleStr or name
     * equals the input, ignoring case. For example, "mod_unica" matches MOD_UNICA by its name.
     */
    fun getAppModuleByName(appModuleNameStr: String): AppModule {

        for (appModule in AppModule.values()) {
            if (appModuleNameStr.equals(appModule.appModuleStr, true) ||
                appModuleNameStr.equals(appModule.name, true)
            ) {
                return appModule
            }
        }

        return AppModule.MOD_NO_MODE
    }

    /**
     * True only when one of the two prefixes starts the string, compared in lower case; null gives
     * false.
     */
    fun isDeepLink(deeplink: String?): Boolean {

        if (deeplink != null) {

            return if (deeplink.toLowerCase(Locale.ENGLISH).startsWith("vfqa://deeplink/") ||
                deeplink.toLowerCase(Locale.ENGLISH).startsWith("vfqa://module?module_name=")
            ) {
                true

            } else {
                false
            }

        } else {

            return false
        }
    }

    private fun sanitizeDeepLink(link: String) {

        sanitizeLinkAccordingStructure(link.replace("vfqa://deeplink/", String.empty()))

        // An unknown module name from the path is rewritten as MOD_ plus upper case, so "topup"
        // becomes "MOD_TOPUP". The caller can then match it by enum name, or it still resolves to
        // MOD_NO_MODE.
        if (getAppModuleByName(deeplinkStructure.moduleName!!) === AppModule.MOD_NO_MODE) {
            deeplinkStructure.moduleName =
                "MOD_" + deeplinkStructure.moduleName!!.toLowerCase(Locale.ENGLISH)
                    .toUpperCase(Locale.ENGLISH)
        }

    }

    private fun sanitizeDeepLink2(link: String) {

        // The prefix is removed ignoring case, whereas sanitizeDeepLink removes its prefix
        // case-sensitively.
        sanitizeLinkAccordingStructure(
            link.replace("vfqa://module?module_name=", String.empty(), true)
        )

    }

    private fun sanitizeAppModule(appModuleNameStr: String) {
        deeplinkStructure.moduleName = getAppModuleByName(appModuleNameStr).name
    }

    /**
     * The text before the first '?' becomes the module name, and the rest is split on '&'. Each
     * pair goes to the first when branch whose key it contains. For example,
     * "topup?productID=12&rechargeType=card" gives module "topup", productId "12" and rechargeType
     * "card". Without a '?', the whole link is the module name and no other field changes.
     */
    private fun sanitizeLinkAccordingStructure(link: String) {
        val moduleName = if (link.contains("?")) {
            link.substring(0, link.indexOf("?")).also { link1 ->
                for (str in link.substring(link.indexOf("?") + 1).split("&")) {

                    when {
                        str.contains("productID=") -> {

                            // Taking the substring from the key onward drops any text before the
                            // key, and then the key itself is removed.
                            deeplinkStructure.productId = str.substring(str.indexOf("productID="))
                                .replace("productID=", String.empty())

                        }
                        str.contains("rechargeType=") -> {

                            deeplinkStructure.rechargeType =
                                str.substring(str.indexOf("rechargeType="))
                                    .replace("rechargeType=", String.empty())

                        }
                        // This key is matched without '=', but the replace removes it together
                        // with '='.
                        str.contains("push_additional_param_id") -> {

                            deeplinkStructure.additionalParam =
                                str.substring(str.indexOf("push_additional_param_id"))
                                    .replace("push_additional_param_id=", String.empty())
                        }

                        // Module parameters go into the appModuleParams map under their paramName,
                        // so a repeated key keeps only its last value.
                        str.contains(AppModuleParams.URL.paramName) -> {

                            deeplinkStructure.appModuleParams.put(
                                AppModuleParams.URL.paramName,
                                str.substring(str.indexOf("${AppModuleParams.URL.paramName}="))
                                    .replace("${AppModuleParams.URL.paramName}=", String.empty())
                            )

                        }


                        str.contains(AppModuleParams.SCREEN_TITLE.paramName) -> {

                            deeplinkStructure.appModuleParams.put(
                                AppModuleParams.SCREEN_TITLE.paramName,
                                str.substring(str.indexOf("${AppModuleParams.SCREEN_TITLE.paramName}="))
                                    .replace("${AppModuleParams.SCREEN_TITLE.paramName}=", String.empty())
                            )

                        }

                        str.contains(AppModuleParams.PAGE_OPTION.paramName) -> {

                            deeplinkStructure.appModuleParams.put(
                                AppModuleParams.PAGE_OPTION.paramName,
                                str.substring(str.indexOf("${AppModuleParams.PAGE_OPTION.paramName}="))
                                    .replace("${AppModuleParams.PAGE_OPTION.paramName}=", String.empty())
                            )

                        }
                    }

                }
            }
        } else {
            link
        }

        deeplinkStructure.moduleName = moduleName
    }

    companion object {
        private const val UNICA_ID_1 = 205
        private const val UNICA_ID_2 = 95
        private const val UNICA_ID_3 = 48

        private const val POSTPAID_ID_1 = 206
        private const val POSTPAID_ID_2 = 85
        private const val POSTPAID_ID_3 = 117

        /**
         * Matches either prefix anywhere in the string and case-sensitively, unlike isDeepLink.
         */
        fun isDeeplinkFormat(link: String) = link.contains("vfqa://deeplink/") || link.contains(
            "vfqa://module?module_name="
        )
    }
}
