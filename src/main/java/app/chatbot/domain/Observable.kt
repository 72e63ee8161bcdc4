package app.chatbot.domain

/** The device's sensors (shakes); implemented by SensorRepositoryImpl. */
interface Observable
