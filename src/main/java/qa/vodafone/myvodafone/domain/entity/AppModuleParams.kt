package qa.vodafone.myvodafone.domain.entity

/** The parameters a deep link can hand to the module it opens, by their name in the link. */
enum class AppModuleParams(val paramName: String) {
    URL("url"),
    SCREEN_TITLE("screen_title"),
    PAGE_OPTION("page_option")
}
