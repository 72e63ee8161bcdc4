package qa.vodafone.myvodafone.domain.entity

enum class EokSectionState {
    SECTION_NORMAL, SECTION_WARNING, SECTION_NOT_EXIST
}
