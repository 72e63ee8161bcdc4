package qa.vodafone.myvodafone.domain.entity

enum class TicketStatus {
    IN_PROGRESS, WAITING, NEED_INFO, RESOLVED
}
