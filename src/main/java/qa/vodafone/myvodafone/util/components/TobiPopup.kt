/*
 * A ConstraintLayout that inflates a popup layout into itself on construction and exposes its
 * Lottie, title, stub and button views. Animation JSON comes from a primary and a default map,
 * read once from ResourcesManager when the view is built. setPopupLabeebAnimation loads the chosen
 * entry into lottieView, then plays it.
 */
package qa.vodafone.myvodafone.util.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import org.json.JSONObject
import qa.vodafone.myvodafone.R
import app.util.AppConfig as ResourcesManager
import app.util.AppConfig.LabeebAnimations

class TobiPopup(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var view: View

    var lottieView: LottieAnimationView


    var titleView: TextView

    var animationRes: Map<LabeebAnimations, String>? = ResourcesManager.getAnimations()

    var defaultAnimationRes: Map<LabeebAnimations, String>? = ResourcesManager.getDefaultAnimations()


    fun setPopupLabeebAnimation(_animation: LabeebAnimations, _repeatCount: Int) {
        if (animationRes != null || defaultAnimationRes != null) {
            var anim = animationRes?.get(_animation)
            // The primary map wins. A key missing there falls back to the default map, and a key
            // in neither returns without changing repeat count or playback.
            if (anim == null) {
                anim = defaultAnimationRes?.get(_animation)
                if (anim == null)
                    return
            }
            if (anim.isEmpty())
                return
            else {
                try {
                    // throws if the value is not valid JSON
                    JSONObject(anim)
                    lottieView.setAnimationFromJson(anim, null)
                } catch (e: Exception) {
                    defaultAnimationRes?.get(_animation)?.let {
                        lottieView.setAnimationFromJson(it, null)
                    }
                }
            }
        }
        // Also reached when both maps are null, which replays whatever lottieView already holds.
        lottieView.repeatCount = _repeatCount
        lottieView.playAnimation()
    }

    var stubView: ViewStub


    var buttonView: Button

    init {
        // With attachToRoot true, inflate returns the root, so view is this popup itself.
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sample_tobi_popup, this, true)
        lottieView = view.findViewById(R.id.lottie_sample_tobi_popup)
        titleView = view.findViewById(R.id.title_sample_tobi_popup)
        stubView = view.findViewById(R.id.view_stub_sample_tobi_popup)
        buttonView = view.findViewById(R.id.button_sample_tobi_popup)
    }

}
