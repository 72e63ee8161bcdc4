package app.chatbot.domain

/** The user's account, Qatari id and linked lines; implemented by AuthenticationRepositoryImpl. */
interface Refreshable
