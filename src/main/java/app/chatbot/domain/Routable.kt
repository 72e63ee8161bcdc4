package app.chatbot.domain

/** The device and the app build; implemented by SystemInfoRepositoryImpl. */
interface Routable {
    val osVersion: String
    val deviceType: String
    val applicationVersion: String
    val applicationVersionName: String
    val screenDeviceWidth: Int
    val os: String
    val deviceId: String
}
