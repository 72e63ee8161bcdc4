/*
 * Drives the chatbot typing indicator from string events. A message containing "Labeeb has
 * finished" hides and stops the dots animation and, one second later, hands the event to
 * ChatbotTypingRunnable to show the text and hide the rest. Any other message becomes the
 * indicator text and shows the label, dots, icon and background with the dots playing. Each view
 * is looked up again on every access, so a missing view is skipped.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.Event

class ChatbotTypingObserver(val fragment: ChatbotFeedFragment) : Observer<Event<String>> {

    override fun onChanged(act: Event<String>) {
        // Returns without touching views when markHandled() returns true.
        if (act.markHandled()) return
            try {
                // Nothing is done unless the typing label is in the current view, for example when
                // the fragment's view is gone.
                if (fragment.view?.findViewById<TextView>(ViewIds.tvChatbotLabeebTyping) != null) {
                    var labels =
                        act.peekContent()
                    // This matches anywhere in the text and is case-sensitive.
                    if (labels.contains("Labeeb has finished")
                    ) {
                        fragment.view
                            ?.findViewById<LottieAnimationView>(ViewIds.animChatbotLabeebDots)?.run {
                                visibility = View.INVISIBLE
                            }
                        fragment.view
                            ?.findViewById<LottieAnimationView>(ViewIds.animChatbotLabeebDots)?.cancelAnimation()
                        // Handler() uses the calling thread's looper, and a thread without one
                        // throws, which the catch below prints.
                        Handler().postDelayed(
                            ChatbotTypingRunnable(
                                observer = this@ChatbotTypingObserver,
                                act = act
                            ), 1000
                        )
                    } else {
                        fragment.view?.findViewById<TextView>(ViewIds.tvChatbotLabeebTyping)?.run {
                            text = act.peekContent()
                        }

                        fragment.view?.findViewById<LottieAnimationView>(ViewIds.animChatbotLabeebDots)?.playAnimation()
                        fragment.view
                            ?.findViewById<TextView>(ViewIds.tvChatbotLabeebTyping)?.run {
                                visibility = View.VISIBLE
                            }
                        fragment.view
                            ?.findViewById<LottieAnimationView>(ViewIds.animChatbotLabeebDots)?.run {
                                visibility = View.VISIBLE
                            }
                        fragment.view
                            ?.findViewById<LottieAnimationView>(ViewIds.ivChatbotLabeebTyping)?.run {
                                visibility = View.VISIBLE
                            }
                        fragment.view
                            ?.findViewById<ImageView>(ViewIds.bgLabeebTyping)?.run {
                                visibility = View.VISIBLE
                            }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }
}
