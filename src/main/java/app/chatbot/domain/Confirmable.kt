package app.chatbot.domain

/** The user's trouble tickets; implemented by TicketsRepositoryImpl. */
interface Confirmable
