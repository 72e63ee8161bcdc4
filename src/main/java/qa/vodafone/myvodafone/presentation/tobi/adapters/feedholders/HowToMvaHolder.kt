/*
 * Builds a chatbot how-to card inside a RecyclerView row. bind casts the post payload to
 * HowToResponse and inflates up to two collapsible option sections into the card's option list.
 * The video section plays an embed URL in a WebView, and the steps section lists tutorial steps,
 * each with an optional image. Each section header has a button that expands or collapses its
 * inner list through animatedConstraint. That method plays a slide animation and sets the list's
 * visibility at the start or end of the animation, depending on direction.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.educatecustomer.HowToResponse
import qa.vodafone.myvodafone.data.models.chatbot.educatecustomer.HowToSteps
import qa.vodafone.myvodafone.data.models.chatbot.educatecustomer.HowToVideo
import qa.vodafone.myvodafone.data.models.chatbot.educatecustomer.TutorialStep
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class HowToMvaHolder(itemView: View, val viewModel: TobiViewModel?): RecyclerView.ViewHolder(itemView) {

    /**
     * The application singleton supplies the context used for inflating and loading animations,
     * not the row's own view context.
     */
    val applicationContext: Context? = MyVodafoneApp.instance

    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")

    companion object {
        // Each step's paramImagePosition is compared against these values, and any other value,
        // null included, selects the bottom image.
        const val POSITION_RIGHT = "right"
        const val POSITION_HIDE = "hide"
    }

    fun bind(post: ChatbotPostFeed) {
        var postPayload = post.postPayload

        // The cast throws if the payload is not a HowToResponse, so only how-to posts may be
        // routed to this holder.
        postPayload = postPayload as HowToResponse

        val howToOptionsList = itemView.findViewById<LinearLayout>(R.id.llChatbotCardHowToOptionsList)

        // Options were already added by an earlier bind
        if (howToOptionsList.childCount > 0)
            // The video section is added before the steps section, so a populated card holds at
            // most two children in that order.
            return

        // This section is built only when the payload carries a video option, and a missing title
        // shows as empty text.
        postPayload.optionVideo?.let {optionVideo: HowToVideo ->

            val howToOptionLayout = LayoutInflater.from(applicationContext).inflate(R.layout.chatbot_feed_howto_option, howToOptionsList, false)

            val llChatbotHowToOptionsList = howToOptionLayout.findViewById<LinearLayout>(R.id.llChatbotHowToOptionsList)
            val ivChatbotHowToOptionIcon = howToOptionLayout.findViewById<ImageView>(R.id.ivChatbotHowToOptionIcon)
            val tvChatbotHowToOptionTitle = howToOptionLayout.findViewById<TextView>(R.id.tvChatbotHowToOptionTitle)
            val ivChatbotHowToOptionCollapseBtn = howToOptionLayout.findViewById<ImageView>(R.id.ivChatbotHowToOptionCollapseBtn)

            tvChatbotHowToOptionTitle.text = optionVideo.paramTitle.orEmpty()
            ivChatbotHowToOptionIcon.setImageResource(R.drawable.ic_video_mid)

            // When the inner list is hidden, the arrow turns up and the list slides open.
            // Otherwise the arrow turns down and the list slides shut. The boolean passed to
            // animatedConstraint means "currently shown, so hide it".
            ivChatbotHowToOptionCollapseBtn.setOnClickListener {
                if (llChatbotHowToOptionsList.visibility != View.VISIBLE) {
                    ivChatbotHowToOptionCollapseBtn .setImageResource( R.drawable.ic_up_arrow_red)
                    animatedConstraint(llChatbotHowToOptionsList, false)
                } else {
                    ivChatbotHowToOptionCollapseBtn.setImageResource(R.drawable.ic_down_arrow_red)
                    animatedConstraint(llChatbotHowToOptionsList, true)
                }
            }

            val howToOptionVideoLayout = LayoutInflater.from(applicationContext).inflate(R.layout.chatbot_feed_howto_option_video, llChatbotHowToOptionsList, false)
            val webViewVideoPlayer = howToOptionVideoLayout.findViewById<WebView>(R.id.lvChatbotCardHowToOptionVideo)

            val url = optionVideo.paramVideoURL

            if (url != null) {
                val videoIdString = url.substringAfter("/watch?v=")
                val setting = webViewVideoPlayer.settings
                // JavaScript must be enabled for the embedded player page to run, and a
                // WebChromeClient is attached so the WebView handles browser-chrome callbacks.
                setting.javaScriptEnabled = true
                val videoUrl = "https://www.youtube.com/embed/$videoIdString"
                webViewVideoPlayer.loadUrl(videoUrl)
                webViewVideoPlayer.webChromeClient = WebChromeClient()
            }

            // The video layout is added even when the URL is null, in which case the WebView loads
            // nothing.
            llChatbotHowToOptionsList.addView(howToOptionVideoLayout)

            howToOptionsList.addView(howToOptionLayout)
        }

        postPayload.optionSteps?.let {optionSteps: HowToSteps ->

            val howToOptionLayout = LayoutInflater.from(applicationContext).inflate(R.layout.chatbot_feed_howto_option, howToOptionsList, false)

            val llChatbotHowToOptionsList = howToOptionLayout.findViewById<LinearLayout>(R.id.llChatbotHowToOptionsList)
            val ivChatbotHowToOptionIcon = howToOptionLayout.findViewById<ImageView>(R.id.ivChatbotHowToOptionIcon)
            val tvChatbotHowToOptionTitle = howToOptionLayout.findViewById<TextView>(R.id.tvChatbotHowToOptionTitle)
            val ivChatbotHowToOptionCollapseBtn = howToOptionLayout.findViewById<ImageView>(R.id.ivChatbotHowToOptionCollapseBtn)

            tvChatbotHowToOptionTitle.text = optionSteps.paramTitle
            ivChatbotHowToOptionIcon.setImageResource(R.drawable.ic_blog_pencil)

            ivChatbotHowToOptionCollapseBtn.setOnClickListener {
                if (llChatbotHowToOptionsList.visibility != View.VISIBLE) {
                    ivChatbotHowToOptionCollapseBtn .setImageResource( R.drawable.ic_up_arrow_red)
                    animatedConstraint(llChatbotHowToOptionsList, false)
                } else {
                    ivChatbotHowToOptionCollapseBtn.setImageResource(R.drawable.ic_down_arrow_red)
                    animatedConstraint(llChatbotHowToOptionsList, true)
                }
            }

            // Each tutorial step gets its own inflated row. When paramDetails is null, the section
            // keeps its header but has no rows.
            optionSteps.paramDetails?.forEach {step: TutorialStep ->
                val optionStepsLayout = LayoutInflater.from(applicationContext).inflate(R.layout.chatbot_feed_howto_option_steps, llChatbotHowToOptionsList, false)

                val tvChatbotHowToStepTitle = optionStepsLayout.findViewById<TextView>(R.id.tvChatbotHowToStepTitle)
                val tvChatbotHowToStepSubTitle = optionStepsLayout.findViewById<TextView>(R.id.tvChatbotHowToStepSubTitle)
                var ivChatbotHowToStepImage = optionStepsLayout.findViewById<ImageView>(R.id.ivChatbotHowToStepImageRight)
                val ivChatbotHowToStepImageBottom = optionStepsLayout.findViewById<ImageView>(R.id.ivChatbotHowToStepImageBottom)

                tvChatbotHowToStepTitle.text = step.paramTitle
                tvChatbotHowToStepSubTitle.text = step.paramSubtitle

                // Pick the image view matching the requested position, or none when hidden
                ivChatbotHowToStepImage = when (step.paramImagePosition) {
                    POSITION_RIGHT -> {
                        ivChatbotHowToStepImage?.visibility = View.VISIBLE
                        ivChatbotHowToStepImageBottom.visibility = View.GONE
                        ivChatbotHowToStepImage
                    }
                    POSITION_HIDE -> {
                        ivChatbotHowToStepImage?.visibility = View.GONE
                        ivChatbotHowToStepImageBottom.visibility = View.GONE
                        null
                    }
                    else -> {
                        ivChatbotHowToStepImage?.visibility = View.GONE
                        ivChatbotHowToStepImageBottom.visibility = View.VISIBLE
                        ivChatbotHowToStepImageBottom
                    }
                }

                // The chosen view is null only for the hide position, and an empty or missing URL
                // hides the chosen view so no blank image space remains.
                if (ivChatbotHowToStepImage != null) {
                    if (step.paramImageURL.isNullOrEmpty()) {
                        ivChatbotHowToStepImage.visibility = View.GONE
                    } else {
                        // The view model receives the image URL, the selected view's id and the
                        // step row that contains that view.
                        viewModel?.getImageFromFirebase(step.paramImageURL, ivChatbotHowToStepImage.id, optionStepsLayout)
                    }
                }

                llChatbotHowToOptionsList.addView(optionStepsLayout)
            }

            howToOptionsList.addView(howToOptionLayout)
        }
    }

    /**
     * When isVisible is true, the list is showing: bottom_to_top plays and the list becomes GONE
     * when it ends. When isVisible is false, the list is set VISIBLE at start so top_to_bottom
     * plays on a visible view.
     */
    private fun animatedConstraint(ll: LinearLayout, isVisible: Boolean) {
        val animation = when (isVisible) {
            true -> AnimationUtils.loadAnimation(applicationContext, R.anim.bottom_to_top)
            false -> AnimationUtils.loadAnimation(applicationContext, R.anim.top_to_bottom)
        }
        animation.setAnimationListener(object : Animation.AnimationListener, AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // The list is hidden only after the collapse animation finishes, so the slide stays
            // visible while it plays.
            override fun onAnimationEnd(animation: Animation?) {
                if (isVisible)
                    ll.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                if (!isVisible)
                    ll.visibility = View.VISIBLE
            }
        })
        // The animation runs on the list itself, and its listener applies the visibility changes.
        ll.startAnimation(animation)
    }

}
