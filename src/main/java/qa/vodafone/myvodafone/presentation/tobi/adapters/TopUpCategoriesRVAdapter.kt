package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AppConfig

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpButton
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpCategory
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class TopUpCategoriesRVAdapter(
        private val viewModel: TobiViewModel?,
        private val categoryList: List<TopUpCategory>,
        private val collpsabelPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val applicationContext = MyVodafoneApp.getAppContext()
    val stringRes = AppConfig.getStringResources()

    val density = applicationContext?.resources?.displayMetrics?.density ?: 1f
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val listAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)

    var bundlesAdapter: TopUpBundlesRVAdapter? = null
    var onCloseOtherCategories: ((Int) -> Unit)? = null
    var onCleanBundleInformation: ((Int) -> Unit)? = null
    var topUpBtnPayload: TopUpButton? = null
    var savedCategory = mutableListOf<Pair<Int, View>>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopUpCategoryHolder).bind(categoryList[position], position)
        holder.setIsRecyclable(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chatbot_feed_topup_categories_template, parent, false)
        return TopUpCategoryHolder(view)
    }

    inner class TopUpCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TopUpCategory, categoryPosition: Int) {

            val bundlesList = item.bundles
            val bundleContainer = itemView.findViewById<ConstraintLayout>(R.id.clChatbotTopUpBundlesContainer)
            val rvTopUpBundles = itemView.findViewById<RecyclerView>(R.id.rvTopUpBundles)
            val categoryHeader = itemView.findViewById<TextView>(R.id.tvUpHeaderTitle)
            val categoryIcon = itemView.findViewById<ImageView>(R.id.ivTopUpHeaderIcon)
            val categoryArrow = itemView.findViewById<ImageView>(R.id.ivTopUpHeaderArrow)
            val topUpCategoryButton = itemView.findViewById<Button>(R.id.btnTopUpSelection)

            val tvDataAllowance = itemView.findViewById<TextView>(R.id.tvTopUpDataAllowanceTitle)
            val tvPackCost = itemView.findViewById<TextView>(R.id.tvTopUpPriceTitle)
            val tvPackCostValue = itemView.findViewById<TextView>(R.id.tvTopUpPriceAmount)
            val tvPackDays = itemView.findViewById<TextView>(R.id.tvTopUpExpirationDate)

            categoryHeader.text = item.category

            var categoryLogo: Drawable?
            val context = applicationContext
            when (item.category?.toLowerCase() ?: "") {

                "combo" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_vfsticker_black)
                }

                "data" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_data_black)
                }

                "international" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_topup_phone_black)

                }

                "flex" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_flex_black)

                }

                "credit" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_recharge_credit_data_black)

                }

                "roaming" -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_topup_airplane_roaming_black)
                }

                else -> {
                    categoryLogo = ContextCompat.getDrawable(context, R.drawable.ic_vfsticker_black)
                }

            }

            categoryIcon.setImageDrawable(categoryLogo)

            categoryArrow.setOnClickListener {
                onCloseOtherCategories?.invoke(collpsabelPosition)
                if (bundleContainer.isShown) {
                    categoryArrow
                            .startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.chatbot_feed_arrow_collpase_animation))
                } else {
                    categoryArrow
                            .startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.chatbot_feed_arrow_expand_animation))
                }
            }

            item.bundles?.let { bundles ->
                applicationContext.let { rvTopUpBundles.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false) }
                bundlesAdapter = TopUpBundlesRVAdapter(viewModel, bundles, true, collpsabelPosition, categoryPosition)
                rvTopUpBundles.adapter = bundlesAdapter
                rvTopUpBundles.layoutAnimation = listAnimation
                rvTopUpBundles.d(30)
                bundlesAdapter?.notifyDataSetChanged()
                rvTopUpBundles.scheduleLayoutAnimation()
            }


            val categoryPair = Pair(categoryPosition, itemView)
            if (!positionSaved(categoryPair.first, savedCategory)) {
                savedCategory.add(categoryPair)
            }

            topUpCategoryButton.setOnClickListener {

                val ctaButton = TopUpButton(item.category, CTA_STRING, stringRes[TOP_UP_BUTTON], null, null)
                val roamingFlexButton = TopUpButton(item.category, CTA_NUMBER, stringRes[TOP_UP_BUTTON], stringRes[CHECK_USAGE_URL]
                        ?: TOP_UP_HOME_USAGE_URL, null)
                val topUpResponse = bundlesAdapter?.getBundleResponse()
                when (item.category?.toLowerCase()) {

                    LOCAL_CATEGORY -> {
                        topUpBtnPayload = topUpResponse

                    }

                    DATA_CATEGORY -> {
                        topUpBtnPayload = topUpResponse

                    }

                    INTERNATIONAL_CATEGORY -> {
                        topUpBtnPayload = topUpResponse
                    }

                    FLEX_CATEGORY -> {
                        topUpBtnPayload = roamingFlexButton
                    }

                    CREDIT_CATEGORY -> {
                        topUpBtnPayload = topUpResponse
                    }

                    ROAMING_CATEGORY -> {
                        topUpBtnPayload = roamingFlexButton
                    }

                    else -> {
                        topUpBtnPayload = topUpResponse
                    }
                }
                CampaignHandler.INSTANCE.topUpCategory = topUpBtnPayload

                viewModel?.stopByeByFadeOut()
                viewModel?.chatbotFeedList?.observe(viewModel.getFeedLifecycle(itemView.context), Observer { feeds ->
                    if(bundleContainer.isShown ) {
                        onCleanBundleInformation?.invoke(collpsabelPosition)
                        feeds.let { viewModel?.generateEndOfCategory(topUpBtnPayload, collpsabelPosition) }
                    } else {
                        feeds.let { viewModel?.generateEndOfCategory(topUpBtnPayload, collpsabelPosition) }
                    }

                })
            }
            topUpCategoryButton.isEnabled = false
            // An already selected bundle keeps the button enabled and ends the binding here
            val selectedPair = bundlesAdapter?.getSavedBundleButton()
            selectedPair?.forEach { pair ->
                if (pair.second.isActivated) {
                    topUpCategoryButton.isEnabled = true
                    return
                }
            }

            bundlesAdapter?.setOnBundleClick { bundlePayload ->

                val topUpCategoryBtn = itemView.findViewById<Button>(R.id.btnTopUpSelection)
                val dataPack = bundlePayload.payload

                //RESET THE RECYCLER TO NORMAL STATE
                bundlesList?.filter { it.isSelected }?.forEach { selectedItem -> selectedItem.isSelected = false }
                bundlesList?.forEach {  category ->
                    if(category.payload == dataPack) {
                        category.isSelected = true
                    }

                }
                bundlesAdapter?.notifyDataSetChanged()

                when (bundlePayload.subTitle?.toLowerCase()) {

                    LOCAL_CATEGORY -> {
                    }

                    DATA_CATEGORY -> {
                        tvDataAllowance.text = stringRes[DATA_CAT_DATA_ALLOWANCE_TITLE]
                        tvPackCost.text = stringRes[DATA_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = stringRes[DATA_CAT_DATA_PACK_EXP_DATE_TITLE]
                        val packDays = bundlePayload.footer
                        val packData = bundlePayload.title?.replace(COMMON_DECIMAL_ZERO, AppConfig.Constants.EMPTY_STRING)?.replace(COMMON_GB_STRING, AppConfig.Constants.EMPTY_STRING)

                        val packOngoing = bundlePayload.footer?.contains(COMMON_ONGOING, true)
                        if (packOngoing != null && packOngoing) {
                            tvPackDays.text = stringRes[ONGOING]
                        } else {
                            tvPackDays.text = packDays?.replace(COMMON_DAYS, stringRes[DAYS] ?: "")?.replace(COMMON_DAY, stringRes[DAY] ?: "")
                        }
                        tvDataAllowance.text = stringRes[TOPUP_DATA_ALLOWANCE_HEADING].appendGbAtTheEnd(packData)

                    }

                    INTERNATIONAL_CATEGORY -> {
                        tvDataAllowance.text = stringRes[INTER_CAT_DATA_ALLOWANCE_TITLE]
                        tvPackCost.text = stringRes[INTER_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = stringRes[INTER_CAT_DATA_PACK_EXP_DATE_TITLE]
                        val packDays = bundlePayload.footer
                        val packData = bundlePayload.title?.replace(COMMON_DECIMAL_ZERO, AppConfig.Constants.EMPTY_STRING)?.replace(COMMON_GB_STRING, AppConfig.Constants.EMPTY_STRING)
                        val pack_ongoing = bundlePayload.footer?.contains(COMMON_ONGOING, true)
                        if (pack_ongoing != null && pack_ongoing ) {
                            tvPackDays.text = stringRes[ONGOING]
                        } else {
                            tvPackDays.text = packDays?.replace(COMMON_DAYS, stringRes[DAYS] ?: "")?.replace(COMMON_DAY, stringRes[DAY] ?: "")
                        }
                        tvDataAllowance.text = stringRes[TOPUP_PRICE_HEADING].appendGbAtTheEnd(packData)
                        tvPackCost.text = packDays
                    }

                    FLEX_CATEGORY -> {
                        tvDataAllowance.text = stringRes[FLEX_CAT_DATA_ALLOWANCE_TITLE]
                        tvPackCost.text = stringRes[FLEX_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = stringRes[FLEX_CAT_DATA_PACK_EXP_DATE_TITLE]
                        val packDays = bundlePayload.footer
                        val pack_ongoing = bundlePayload.footer?.contains(COMMON_ONGOING, true)
                        if (pack_ongoing != null && pack_ongoing ) {
                            tvPackDays.text = stringRes[ONGOING]
                        } else {
                            tvPackDays.text = packDays?.replace(COMMON_DAYS, stringRes[DAYS] ?: "")?.replace(COMMON_DAY, stringRes[DAY] ?: "")
                        }
                        tvDataAllowance.text = bundlePayload.subTitle?.replace(COMMON_DAYS, AppConfig.getStringResources()[DAYS]
                                ?: "")?.replace(COMMON_DAY, AppConfig.getStringResources()[DAY] ?: "")
                        tvPackCost.text = stringRes[ROAMING_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = packDays?.replace(COMMON_VALID_UNTIL, AppConfig.getStringResources()[VALID_UNTIL] ?: "")

                    }

                    CREDIT_CATEGORY -> {
                        tvDataAllowance.text = stringRes[CREDIT_CAT_DATA_ALLOWANCE_TITLE]
                        tvPackCost.text = stringRes[CREDIT_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = stringRes[CREDIT_CAT_DATA_PACK_EXP_DATE_TITLE]
                        val packDays = bundlePayload.footer
                        val packData = bundlePayload.title?.replace(COMMON_DECIMAL_ZERO, AppConfig.Constants.EMPTY_STRING)?.replace(COMMON_GB_STRING, AppConfig.Constants.EMPTY_STRING)
                        val pack_ongoing = bundlePayload.footer?.contains(COMMON_ONGOING, true)
                        if (pack_ongoing != null && pack_ongoing) {
                            tvPackDays.text = stringRes[ONGOING]
                        } else {
                            tvPackDays.text = packDays?.replace(COMMON_DAYS, stringRes[DAYS] ?: "")?.replace(COMMON_DAY, stringRes[DAY] ?: "")
                        }
                        tvDataAllowance.text = stringRes[TOPUP_DATA_ALLOWANCE_HEADING].appendGbAtTheEnd(packData)
                        tvPackCost.text = packDays?.replace(COMMON_VALID_UNTIL, stringRes[VALID_UNTIL] ?: "")?.replace(LOW_BALANCE_PLACE_HOLDER, "")

                    }

                    ROAMING_CATEGORY -> {
                        tvDataAllowance.text = stringRes[ROAMING_CAT_DATA_ALLOWANCE_TITLE]
                        tvPackCost.text = stringRes[ROAMING_CAT_DATA_AMOUNT_TITLE]
                        tvPackDays.text = stringRes[ROAMING_CAT_DATA_PACK_EXP_DATE_TITLE]
                        tvDataAllowance.text = bundlePayload.title.appendSubTitle(bundlePayload.subTitle)
                        tvPackDays.text = bundlePayload.footer

                    }

                    else -> {
                    }
                }


                val packCost = bundlePayload.footer
                tvPackCostValue.text = packCost?.replace("QAR", AppConfig.Constants.COMMON_CURRENCY)
                topUpCategoryBtn.isEnabled = true
            }

        }
    }

    override fun getItemCount(): Int = categoryList.size

    // True when a category at this position has already been stored
    fun positionSaved(pos: Int, list: MutableList<Pair<Int, View>>): Boolean {
        var isSaved = false
        list.forEach {
            if (it.first == pos) {
                isSaved = true
            }
        }
        return isSaved
    }

}
