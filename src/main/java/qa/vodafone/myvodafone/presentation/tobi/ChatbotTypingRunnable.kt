/*
 * Second step of the finished-typing sequence posted by ChatbotTypingObserver: shows the final
 * message in the typing label, then after another second hides the label, icon and background.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.Event

class ChatbotTypingRunnable(
        val observer: ChatbotTypingObserver,
        val act : Event<String>
) : Runnable {

    override fun run() {
        observer.fragment.view?.findViewById<TextView>(ViewIds.tvChatbotLabeebTyping)?.run {
            text = act.peekContent()
        }
        // Views are looked up again after the delay, so if the fragment's view is gone by then
        // nothing happens.
        Handler().postDelayed({
            observer.fragment.view?.findViewById<TextView>(ViewIds.tvChatbotLabeebTyping)?.run {
                visibility = View.INVISIBLE
            }
            observer.fragment.view?.findViewById<LottieAnimationView>(ViewIds.ivChatbotLabeebTyping)?.run {
                visibility = View.INVISIBLE
            }
            observer.fragment.view?.findViewById<ImageView>(ViewIds.bgLabeebTyping)?.run {
                visibility = View.INVISIBLE
            }
        }, 1000)
    }

}
