package app.chatbot.domain

/** The app's stored preferences (language, versions, tokens, avatars, tutorial and first-run flags); implemented by LocalPreferencesRepositoryImpl. */
interface Trackable
