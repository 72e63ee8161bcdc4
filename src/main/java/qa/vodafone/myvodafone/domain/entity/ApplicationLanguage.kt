package qa.vodafone.myvodafone.domain.entity

enum class ApplicationLanguage {
    EN, AR
}
