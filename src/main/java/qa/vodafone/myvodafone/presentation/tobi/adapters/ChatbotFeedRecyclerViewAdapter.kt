/*
 * Renders a chatbot conversation feed in a RecyclerView, with one row per ChatbotPostFeed and a
 * layout and holder class chosen by the item's postType. RecyclerView calls getItemViewType first,
 * which turns postType into a ChatbotResponseType ordinal. That ordinal then drives
 * onCreateViewHolder, which inflates a layout and builds the matching holder. onBindViewHolder
 * works the type out again and casts the holder to the class created for it, so the two
 * when-blocks must stay in step. The feed list is read by reference, and one branch writes typed
 * input back into its items; the touch listener attached to every row shares the two view models
 * with the holders.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.util.AppConfig as AppConfigHolder
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.EditableDropdownMvaTemplate
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.*
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedFragment
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.BubblesMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.ButtonsMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.CarouselAddonsMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.ClosedConversationMessageMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.CollapsableTopUpCategoriesHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.DepartmentSelectionMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.EditableDropdownMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.FeedFocusCatcherHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.GenericTemplateHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.HappyOffersMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.HowToMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.LiveChatRedirectionMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.NonClickableTileMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.NumberSelectionMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.OptionsMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.PaymentMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.ShowAddonsDescriptionHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.ShowMoreMvaHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.SimpleBotInputHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.SimpleTextInputHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.SuccessResponseAddonsHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.TitleTextLargeHolder
import qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders.UserInputMountMvaHolder

/**
 * The view models and activity are nullable and are passed to holders unchanged. Whether a holder
 * can cope with null is up to that holder, apart from the non-clickable carousel, which always
 * gets a null view model. A null feedList gives an empty feed with nothing bound.
 */
class ChatbotFeedRecyclerViewAdapter(val viewModel: TobiViewModel?,
                                     private val paymentViewModel: ChatbotFeedViewModel?,
                                     private val feedList: ArrayList<ChatbotPostFeed>?,
                                     private val chatbotFeedFragment: ChatbotFeedFragment,
                                     private val activity: FragmentActivity?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Taken from the application singleton, not from the parent view's context. Only resources and
     * assets are read from it, so theme-dependent values do not come from here.
     */
    val applicationContext = MyVodafoneApp.getAppContext()
    /**
     * Snapshot of the configured string map taken once, when the adapter is constructed.
     */
    val stringRes: Map<String, String> = AppConfigHolder.getStrings()

    // cache all screen densities and fonts
    val density: Float = applicationContext.resources.displayMetrics.density
    /**
     * Each font is loaded from assets once per adapter instance rather than once per row.
     * Typeface.createFromAsset throws if the asset cannot be loaded, so constructing the adapter
     * fails when either font file is absent.
     */
    val typeCustomBold: Typeface = Typeface.createFromAsset(this.applicationContext.assets, "fontAssets/vdf_bold.ttf")
    val typeCustomRegular: Typeface = Typeface.createFromAsset(this.applicationContext.assets, "fontAssets/vdf_regular.ttf")


    /**
     * Every listed postType maps to itself, and any other value maps to DEFAULT, including a null
     * item or null list. For example, an item whose postType is GENERIC_TEMPLATE yields
     * GENERIC_TEMPLATE.ordinal. View type ids are therefore enum ordinals, so onCreateViewHolder
     * and onBindViewHolder must compare against the same ordinals. A new response type needs an
     * entry here, a creation branch and a bind branch.
     */
    override fun getItemViewType(position: Int): Int {
        var type: ChatbotResponseType? = when (feedList?.get(position)?.postType) {
            TITLE_TEXT_LARGE_TEMPLATE -> TITLE_TEXT_LARGE_TEMPLATE
            SIMPLE_BOT_INPUT_TEMPLATE -> SIMPLE_BOT_INPUT_TEMPLATE
            SHOWMORE_TEMPLATE -> SHOWMORE_TEMPLATE
            OPTIONS_TEMPLATE -> OPTIONS_TEMPLATE
            BUTTONS_TEMPLATE -> BUTTONS_TEMPLATE
            BUBBLES_TEMPLATE -> BUBBLES_TEMPLATE
            CLICKABLETILECAROUSEL -> CLICKABLETILECAROUSEL
            NON_CLICKABLETILECAROUSEL -> NON_CLICKABLETILECAROUSEL
            SHOW_DESCRIPTION_TEMPLATE -> SHOW_DESCRIPTION_TEMPLATE
            SUCCESS_RESPONSE_TEMPLATE -> SUCCESS_RESPONSE_TEMPLATE
            GENERIC_TEMPLATE -> GENERIC_TEMPLATE
            EDUCATECUSTOMER_TEMPLATE -> EDUCATECUSTOMER_TEMPLATE
            OFFERSGENERICCAROUSEL_TEMPLATE -> OFFERSGENERICCAROUSEL_TEMPLATE
            NUMBERSELECTION_TEMPLATE -> NUMBERSELECTION_TEMPLATE
            EDITABLEDROPDOWN_TEMPLATE -> EDITABLEDROPDOWN_TEMPLATE
            NONCLICKABLETILE_TEMPLATE -> NONCLICKABLETILE_TEMPLATE
            USERINPUTAMOUNTHOLDER_TEMPLATE -> USERINPUTAMOUNTHOLDER_TEMPLATE
            PAYMENTREDIRECTION_TEMPLATE -> PAYMENTREDIRECTION_TEMPLATE
            SIMPLE_USER_INPUT_TEMPLATE -> SIMPLE_USER_INPUT_TEMPLATE
            COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE -> COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE
            CLOSED_CONVERSATION_MESSAGE -> CLOSED_CONVERSATION_MESSAGE
            NONEDITABLEDROPDOWN_TEMPLATE -> NONEDITABLEDROPDOWN_TEMPLATE
            LIVECHAT_REDIRECTION_TEMPLATE -> LIVECHAT_REDIRECTION_TEMPLATE
            VIEW_FOCUS_CATCHER -> VIEW_FOCUS_CATCHER
            else -> DEFAULT
        }
        // The else branch already yields DEFAULT, but this fallback lets the compiler smart-cast
        // type to non-null before ordinal is read.
        if (type == null)
            type = DEFAULT
        return type.ordinal
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder built for the same
     * ordinal, so changing a holder class in one place without the other throws ClassCastException
     * at bind time. Most holders get the item alone. Rows with their own interaction also get the
     * adapter position, and the two plain input bubbles get the cached screen density. DEFAULT has
     * no branch, so its fallback SimpleTextInputHolder keeps its freshly inflated content.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

        feedList?.let { feedList ->
            val type = getItemViewType(position)

            when (type) {
                TITLE_TEXT_LARGE_TEMPLATE.ordinal -> {
                    (holder as TitleTextLargeHolder).bind(feedList[position])
                }

                SIMPLE_BOT_INPUT_TEMPLATE.ordinal -> {
                    (holder as SimpleBotInputHolder).bind(feedList[position], density)
                }

                SHOWMORE_TEMPLATE.ordinal -> {
                    (holder as ShowMoreMvaHolder).bind(feedList[position])
                }

                OPTIONS_TEMPLATE.ordinal -> {
                    (holder as OptionsMvaHolder).bind(feedList[position])
                }

                BUTTONS_TEMPLATE.ordinal -> {
                    (holder as ButtonsMvaHolder).bind(feedList[position], position)
                }

                BUBBLES_TEMPLATE.ordinal -> {
                    (holder as BubblesMvaHolder).bind(feedList[position], position)
                }

                // Both carousel types bind the same holder class. Whether tiles react to taps was
                // fixed when the holder was created, not here.
                CLICKABLETILECAROUSEL.ordinal -> {
                    (holder as CarouselAddonsMvaHolder).bind(feedList[position], position)
                }

                NON_CLICKABLETILECAROUSEL.ordinal -> {
                    (holder as CarouselAddonsMvaHolder).bind(feedList[position], position)
                }

                SHOW_DESCRIPTION_TEMPLATE.ordinal -> {
                    (holder as ShowAddonsDescriptionHolder).bind(feedList[position])
                }

                SUCCESS_RESPONSE_TEMPLATE.ordinal -> {
                    (holder as SuccessResponseAddonsHolder).bind(feedList[position])
                }

                GENERIC_TEMPLATE.ordinal -> {
                    (holder as GenericTemplateHolder).bind(feedList[position])
                }

                EDUCATECUSTOMER_TEMPLATE.ordinal -> {
                    (holder as HowToMvaHolder).bind(feedList[position])
                }

                OFFERSGENERICCAROUSEL_TEMPLATE.ordinal -> {
                    (holder as HappyOffersMvaHolder).bind(feedList[position], position)
                }

                NUMBERSELECTION_TEMPLATE.ordinal -> {
                    (holder as NumberSelectionMvaHolder).bind(feedList[position], position)
                }

                // For this type the payload is cast to EditableDropdownMvaTemplate, and its stored
                // userInputNumber is handed to bind. A recycled holder then shows the number typed
                // for this item, not one left over from another row.
                EDITABLEDROPDOWN_TEMPLATE.ordinal -> {
                    val template = feedList[position].postPayload as EditableDropdownMvaTemplate
                    (holder as EditableDropdownMvaHolder).bind(feedList[position], template.userInputNumber, position)
                    // keep the typed number in the feed item so it survives rebinding
                    (holder).setOnInputNumber { inputNumber, itemPosition ->
                        (feedList[itemPosition].postPayload as? EditableDropdownMvaTemplate)?.userInputNumber = inputNumber
                    }
                }

                NONCLICKABLETILE_TEMPLATE.ordinal -> {
                    (holder as NonClickableTileMvaHolder).bind(feedList[position])
                }

                // This holder is marked non-recyclable on every bind, so RecyclerView keeps this
                // view and its state instead of reusing it for another item.
                USERINPUTAMOUNTHOLDER_TEMPLATE.ordinal -> {
                    (holder as UserInputMountMvaHolder).bind(feedList[position], position)

                    (holder).setIsRecyclable(false)
                }

                PAYMENTREDIRECTION_TEMPLATE.ordinal -> {
                    (holder as PaymentMvaHolder).bind(feedList[position], position)
                }

                SIMPLE_USER_INPUT_TEMPLATE.ordinal -> {
                    (holder as SimpleTextInputHolder).bind(feedList[position], density)
                }

                COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE.ordinal -> {
                    (holder as CollapsableTopUpCategoriesHolder).bind(feedList[position], position)
                }

                // The non-editable dropdown is shown by the department-selection holder, built
                // with the departments layout in onCreateViewHolder.
                NONEDITABLEDROPDOWN_TEMPLATE.ordinal -> {
                    (holder as DepartmentSelectionMvaHolder).bind(feedList[position], position)
                }

                VIEW_FOCUS_CATCHER.ordinal -> {
                    (holder as FeedFocusCatcherHolder).bind(feedList[position])
                }

                CLOSED_CONVERSATION_MESSAGE.ordinal -> {
                    (holder as ClosedConversationMessageMvaHolder).bind(feedList[position])
                }

                LIVECHAT_REDIRECTION_TEMPLATE.ordinal -> {
                    (holder as LiveChatRedirectionMvaHolder).bind(feedList[position], position)
                }
            }
        }
    }

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the returned
     * itemView itself. Then a holder is built that receives whichever of the two view models, the
     * fragment and the activity it uses. The local val view is assigned exactly once per branch,
     * which Kotlin's definite-assignment rules allow.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        val view: View
        val v = when (viewType) {
            TITLE_TEXT_LARGE_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_journey_title_large, parent, false)
                TitleTextLargeHolder(view)
            }

            SIMPLE_BOT_INPUT_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_simple_input_bot, parent, false)
                SimpleBotInputHolder(view)
            }

            SHOWMORE_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_showmore_template, parent, false)
                ShowMoreMvaHolder(view, viewModel)
            }

            // The options template reuses the show-more layout and differs only in its holder
            // class.
            OPTIONS_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_showmore_template, parent, false)
                OptionsMvaHolder(view, viewModel)
            }

            BUTTONS_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_buttons_template, parent, false)
                ButtonsMvaHolder(view, viewModel)
            }

            BUBBLES_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_produtcs_template, parent, false)
                BubblesMvaHolder(view, viewModel)
            }

            CLICKABLETILECAROUSEL.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_item_list_template, parent, false)
                CarouselAddonsMvaHolder(view, viewModel, true)
            }

            // The non-clickable carousel shares the clickable layout but gets no view model and
            // false, where the clickable variant gets the shared view model and true.
            NON_CLICKABLETILECAROUSEL.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_item_list_template, parent, false)
                CarouselAddonsMvaHolder(view, null, false)
            }

            SHOW_DESCRIPTION_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_details, parent, false)
                ShowAddonsDescriptionHolder(view, viewModel)
            }

            SUCCESS_RESPONSE_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addon_success_response, parent, false)
                SuccessResponseAddonsHolder(view, viewModel)
            }

            GENERIC_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_generic_template, parent, false)
                GenericTemplateHolder(view, viewModel)
            }

            EDUCATECUSTOMER_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_howto_template, parent, false)
                HowToMvaHolder(view, viewModel)
            }

            OFFERSGENERICCAROUSEL_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_happy_offers_item_list_template, parent, false)
                HappyOffersMvaHolder(view, viewModel, true)
            }

            NUMBERSELECTION_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_numbers_template, parent, false)
                NumberSelectionMvaHolder(view, viewModel)
            }

            EDITABLEDROPDOWN_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_editable_numbers_template, parent, false)
                EditableDropdownMvaHolder(view, viewModel)
            }

            NONEDITABLEDROPDOWN_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_departments_template, parent, false)
                DepartmentSelectionMvaHolder(view, viewModel)
            }

            SIMPLE_USER_INPUT_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_simple_input_user, parent, false)
                SimpleTextInputHolder(view)
            }

            // The bill card, the closed-conversation card and the amount input box also get
            // paymentViewModel. The same nullable reference is read by the touch listener below.
            NONCLICKABLETILE_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_billpayment_card, parent, false)
                NonClickableTileMvaHolder(view, viewModel, paymentViewModel)
            }

            CLOSED_CONVERSATION_MESSAGE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_closed_conversation_message_card, parent, false)
                ClosedConversationMessageMvaHolder(view, viewModel, paymentViewModel)
            }

            USERINPUTAMOUNTHOLDER_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_billpayment_inputbox, parent, false)
                UserInputMountMvaHolder(view, viewModel, paymentViewModel)
            }

            PAYMENTREDIRECTION_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_billpayment_template, parent, false)
                // Reading viewLifecycleOwner throws IllegalStateException while the fragment has
                // no view. This holder can therefore only be created while the fragment's view
                // exists, and it is tied to that view's lifecycle, not the fragment's.
                PaymentMvaHolder(view, viewModel, paymentViewModel, chatbotFeedFragment.viewLifecycleOwner, activity, chatbotFeedFragment)
            }

            COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_topup_main_template, parent, false)
                CollapsableTopUpCategoriesHolder(view, viewModel, true)
            }

            VIEW_FOCUS_CATCHER.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_focus_catcher, parent, false)
                FeedFocusCatcherHolder(view)
            }

            LIVECHAT_REDIRECTION_TEMPLATE.ordinal -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_chat_redirection, parent, false)
                LiveChatRedirectionMvaHolder(view, viewModel)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_simple_input_user, parent, false)
                SimpleTextInputHolder(view)
            }
        }
        // Attached to every row, whatever its type. Any touch the row receives first clears the
        // feed's focus. The user input area is then shown again only if all of the following hold:
        // both view models are present, the conversation is not closed, the bill payment view is
        // not the last item, and getBillPaymentStatus returns false. For example, with a null
        // paymentViewModel the focus is still cleared but the input area is left as it is.
        v.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(touchedView: View?, event: MotionEvent): Boolean {
                viewModel?.onClearRecyclerFocus()
                if (viewModel != null && !viewModel.isClosedConversationFeed && !viewModel.isBillPaymentViewLastOnList() && paymentViewModel != null && !paymentViewModel.getBillPaymentStatus())
                    viewModel.userInputAreaVisibility(true)
                // Returning false leaves the event unconsumed, so the row's normal touch and click
                // handling still runs after this side effect.
                return false

            }
        });
        return v;
    }

    /**
     * A null list counts as zero items, matching the early return in onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return this.feedList?.size ?: 0
    }

}
