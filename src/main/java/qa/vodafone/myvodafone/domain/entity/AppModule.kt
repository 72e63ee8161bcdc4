package qa.vodafone.myvodafone.domain.entity

/**
 * The app's modules (screens) a menu item, a push or a deep link can open.
 * [appModuleStr] is the module's name in the server menus and in `vfqa://` links.
 */
enum class AppModule(val appModuleStr: String) {
    MOD_NO_MODE("no_mode"),
    MOD_USAGE("usage"),
    MOD_BILLING("billing"),
    MOD_DOWNLOAD_BILL("download_bill"),
    MOD_BILL_LIMIT("bill_limit"),
    MOD_RECHARGE("recharge"),
    MOD_ACCOUNTS("accounts"),
    MOD_CHAT("chat"),
    MOD_UNICA("unica"),
    MOD_POSTPAID_UNICA("postpaid_unica"),
    MOD_WEB_EXTERNAL("web_external")
}
