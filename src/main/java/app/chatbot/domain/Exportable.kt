package app.chatbot.domain

/** The discover tiles and Adobe Target offers; implemented by DiscoverRepositoryImpl. */
interface Exportable
