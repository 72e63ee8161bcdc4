package qa.vodafone.myvodafone.data.models

enum class MenuHomepageLocation {
    DISCOVERMENU, QUICKACCESSMENU
}
