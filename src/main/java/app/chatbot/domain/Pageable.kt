package app.chatbot.domain

/** The server strings, images, menus and Labeeb animations (zip downloads); implemented by ResourcesRepositoryImpl. */
interface Pageable
