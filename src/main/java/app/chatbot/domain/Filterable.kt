package app.chatbot.domain

/** The saved payment cards; implemented by PaymentCardRepositoryImpl. */
interface Filterable
