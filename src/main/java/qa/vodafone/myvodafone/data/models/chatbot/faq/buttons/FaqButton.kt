/*
 * Groups one FAQ button's display data and its payload; only the bitmap may be null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.faq.buttons

import android.graphics.Bitmap

data class FaqButton(
    val buttonBitmap: Bitmap?, val buttonIcon: Int,
    val buttonTitle: String, val buttonPayload: String
)
