/*
 * Builds and drives a collapsible chatbot dropdown that lists department buttons and sends the
 * chosen one back to the chat. bind casts the post's payload to a NonEditableDropdownTemplate,
 * then fills a LinearLayout with one inflated card per visible department and wires the arrow to
 * expand or collapse it. Tapping a card copies its text into the header, collapses the list
 * through animatedConstraint, and 750 ms later passes the department's action value to the
 * TobiViewModel. The container's tag holds the post it was built for, so the holder can tell when
 * a rebind needs a rebuild.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.core.strings.empty

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.NonEditableDropdownTemplate
import qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

public class DepartmentSelectionMvaHolder(itemView: View, val viewModel: TobiViewModel?) :
    RecyclerView.ViewHolder(itemView) {
    val applicationContext: Context = MyVodafoneApp.getContext()
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext.assets, "fontAssets/vdf_regular.ttf")

    public fun bind(post: ChatbotPostFeed, position: Int) {
        val postPayload = post.postPayload

        // The cast throws ClassCastException if this holder is bound to a post whose payload is
        // any other type.
        val nonEditableDropdownTemplate = postPayload as NonEditableDropdownTemplate

        // UI views
        val llDepartmentItemsContainer: LinearLayout =
            itemView.findViewById(R.id.llChatbotDepartmentItemsContainer)
        val btnDropdownCollapsable: ImageView =
            itemView.findViewById(R.id.imgChatbotArrowDown)
        val tvChatbotDepartmentHeader: TextView =
            itemView.findViewById(R.id.tvChatbotDepartmentHeader)

        // The cards are rebuilt only when the card count differs from the button count or the
        // container was built for a different post. The tag is compared by reference, so an equal
        // but distinct post object still triggers a rebuild. A rebuild also resets the header to
        // the default prompt.
        val childCount = llDepartmentItemsContainer.`getChildCount`()

        // skip when the container already holds one card per button for this post
        if (childCount != nonEditableDropdownTemplate.buttons?.size || llDepartmentItemsContainer.tag !== post) {
            llDepartmentItemsContainer.removeAllViews()
            llDepartmentItemsContainer.tag = post
            // set default value in the dropdown
            tvChatbotDepartmentHeader.text = "Please select a department"

            // Departments with paramVisibleToUser false get no card, so such a post has fewer
            // cards than buttons.
            nonEditableDropdownTemplate.buttons?.forEachIndexed { index, department ->
                // check if the department is visible to user
                if (department.paramVisibleToUser) {
                    // inflating the card
                    val card = LayoutInflater.from(applicationContext).inflate(
                        R.layout.chatbot_feed_departments_card_item,
                        llDepartmentItemsContainer,
                        false
                    )

                    // get the textview for the department name
                    val tvDepartmentText =
                        card.findViewById<TextView>(R.id.tvChatbotDepartmentItemText)

                    // get the card sub container holding department details
                    val btnDepartmentSubContainer =
                        card.findViewById<ConstraintLayout>(R.id.clChatbotDepartmentItemSubContainer)

                    // fill attributes
                    tvDepartmentText.text = department.paramDisplayActionValue

                    // The listener keeps the holder so it can reuse animatedConstraint and read
                    // viewModel after the delay.
                    btnDepartmentSubContainer.setOnClickListener(
                        DepartmentClickListener(
                            card,
                            department,
                            this,
                            llDepartmentItemsContainer,
                            tvChatbotDepartmentHeader,
                            btnDropdownCollapsable

                        )
                    )

                    // add the item to the container
                    llDepartmentItemsContainer.addView(card)
                }
            }

            // The current visibility picks the direction. If the list is not VISIBLE, the arrow
            // turns up and the list is shown. Otherwise it turns down and the list is hidden.
            btnDropdownCollapsable.setOnClickListener {
                if (llDepartmentItemsContainer.visibility != View.VISIBLE) {
                    btnDropdownCollapsable.setImageResource(R.drawable.ic_up_arrow_red)

                    animatedConstraint(llDepartmentItemsContainer, false)
                } else {
                    btnDropdownCollapsable.setImageResource(R.drawable.ic_down_arrow_red)

                    animatedConstraint(llDepartmentItemsContainer, true)
                }
            }
        }
    }

    /**
     * Holds the views of one card and its department, so each card's click acts on its own data.
     */
    private class DepartmentClickListener(
        private val card: View,
        private val department: GlobalButtons,
        private val holder: DepartmentSelectionMvaHolder,
        private val llDepartmentItemsContainer: LinearLayout,
        private val tvChatbotDepartmentHeader: TextView,
        private val btnDropdownCollapsable: ImageView
    ) : View.OnClickListener {
        /**
         * The header takes the card's text as displayed, not the raw department field.
         */
        override fun onClick(view: View?) {
            val tvDepartmentText = card.findViewById<TextView>(R.id.tvChatbotDepartmentItemText)
            tvChatbotDepartmentHeader.text = tvDepartmentText.text
            btnDropdownCollapsable.setImageResource(R.drawable.ic_down_arrow_red)

            // collapse the list of department items
            holder.animatedConstraint(llDepartmentItemsContainer, true)

            // handler for making an action after the animation
            Handler().postDelayed({
                // With paramConcatenate false the display text is empty, so only the action value
                // carries the choice.
                val displayText = if (department.paramConcatenate) {
                    department.paramDisplayActionValue
                } else {
                    String.empty()
                }

                val departmentId = department.paramActionValue

                // With no viewModel, the selection updates the header but sends nothing.
                holder.viewModel?.run {
                    buttonInputMessage(department.paramActionValue, displayText)
                }
            }, 750)
        }

    }


    // animating slide up / slide down
    private fun animatedConstraint(ll: LinearLayout, isVisible: Boolean) {
        // Here isVisible true means hide: bottom_to_top plays and the list becomes GONE when it
        // ends. False means show: top_to_bottom plays with the list made VISIBLE as it starts.
        // Every Boolean sets an animation, so the non-null assertion below cannot fail.
        var showAnimation: Animation? = null

        if (isVisible)
            showAnimation =
                AnimationUtils.loadAnimation(applicationContext, R.anim.bottom_to_top) //Show
        else if (!isVisible)
            showAnimation =
                AnimationUtils.loadAnimation(applicationContext, R.anim.top_to_bottom) //Hide

        showAnimation!!.setAnimationListener(object : AnimatorListenerAdapter(),
            Animation.AnimationListener {

            // Visibility is set at the start when showing, so the slide-in is visible while it
            // runs.
            override fun onAnimationStart(animation: Animation) {
                if (!isVisible)
                    ll.visibility = View.VISIBLE
            }

            // Visibility is cleared only at the end when hiding, so the slide-out can finish
            // before the list disappears.
            override fun onAnimationEnd(animation: Animation) {
                if (isVisible)
                    ll.visibility = View.GONE

            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        ll.startAnimation(showAnimation)
    }

}
