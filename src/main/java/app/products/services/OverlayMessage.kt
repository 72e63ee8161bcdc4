package app.products.services

import app.feedback.FeedbackParameters

/** A feedback overlay the products screen asks its activity to show. */
data class OverlayMessage(val parameters: FeedbackParameters)
