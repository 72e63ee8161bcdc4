package app.base.ui

import app.util.Event
import qa.vodafone.myvodafone.domain.entity.Deeplink

/** A module a screen asks the activity to open (read once, like any [Event]). */
class QuickLink(deeplink: Deeplink) : Event<Deeplink>(deeplink)

/** Opening the chat: where it was asked from, and the message to start it with. */
data class ChatNavigationParameters(val deeplink: Deeplink, val message: String?)

/** A plain alert: its title and message. */
data class AlertParameters(val title: String, val message: String)

/** An Adobe Target nudge for the current page. */
data class NudgeData(val pageName: String, val content: String)

/** An Adobe Target survey offered on the current page. */
data class SurveyTransaction(val pageName: String, val content: String)
