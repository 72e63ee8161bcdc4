/*
 * Binds one usage-history record to a RecyclerView row with an expandable details area. `bind`
 * chooses an icon, an amount text and an ordered list of up to five strings from the record's
 * event category, call-type category and event type. The first string goes to the type label and
 * the rest go to four detail labels. The three time helpers parse the record's start date with
 * `dateFormatter` and reformat it. `showMoreClick` sets which detail labels are visible, and
 * `showingList` records which item ids this holder has expanded, so a rebind restores that state.
 */
package app.bill.history.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.formatWithUpTwoDecimalPlaces
import app.core.strings.getUnitString
import app.core.strings.getValueOrKey
import app.util.AppConfig
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * UsageHistoryViewHolder
 * ViewHolder class for Usage History RecyclerView item
 */
open class UsageHistoryViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Ids of items expanded through this holder's toggle. The list belongs to this holder
     * instance, so expansion state survives rebinding this holder but is not shared with other
     * holders.
     */
    private var showingList = mutableListOf<String>()

    protected val stringRes = AppConfig.getStrings()

    /**
     * Formats only the day part (for example 05/03/24) for the advance-credit and balance-transfer
     * expanded line. SimpleDateFormat instances keep mutable state, so these are used from the UI
     * thread through bind.
     */
    protected val dayFormatter = SimpleDateFormat("dd/MM/yy", Locale.ENGLISH)
    private val hourFormatter = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    /**
     * Input pattern that every start-date string must match; a date such as "2024-03-05
     * 14:07:09.0" parses, but anything else gives a ParseException or a null result and an empty
     * time line.
     */
    protected val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH)

    private lateinit var icon: ImageView
    private lateinit var showMoreButton: ImageView
    private lateinit var itemTypeLabel: TextView
    private lateinit var amountLabel: TextView
    private lateinit var details1Label: TextView
    private lateinit var details2Label: TextView
    private lateinit var details3Label: TextView
    private lateinit var details4Label: TextView

    /**
     * Views are looked up again on every bind, which must run before `showMoreClick`, because that
     * method touches the lateinit labels. `details` is filled in display order, and its index
     * decides which label each string lands in.
     */
    open fun bind(item: UsageHistoryResponse) {
        this.icon = itemView.findViewById(R.id.imgUsageHistoryItemEventTypeIcon)
        this.showMoreButton = itemView.findViewById(R.id.imgUsageHistoryItemShowMore)
        this.itemTypeLabel = itemView.findViewById(R.id.lblUsageHistoryItemEventTypeLabel)
        this.amountLabel = itemView.findViewById(R.id.lblUsageHistoryItemAmount)
        this.details1Label = itemView.findViewById(R.id.lblUsageHistoryItemDetailsLabel1)
        this.details2Label = itemView.findViewById(R.id.lblUsageHistoryItemDetailsLabel2)
        this.details3Label = itemView.findViewById(R.id.lblUsageHistoryItemDetailsLabel3)
        this.details4Label = itemView.findViewById(R.id.lblUsageHistoryItemDetailsLabel4)

        val details = mutableListOf<String>()
        // Default icon; only the benefit-transfer and balance-transfer branches leave it
        // untouched, so those rows show the transfer icon.
        var eventIcon: Int = R.drawable.ic_usage_transfer
        if (item.eventCategory == EventCategory.SMS.value) {
            amountLabel.text = getAmountString(item)
            when (item.callTypeCategory) {
                CallTypeCategory.LOCAL.value -> {
                    eventIcon = R.drawable.ic_usage_sms_local
                    details.add(getValueOrKey(stringRes, "history.usage.sms_local.title"))
                    item.calledNo?.let { details.add(getValueOrKey(stringRes, "history.usage.to", it)) }
                }
                CallTypeCategory.INTERNATIONAL.value -> {
                    eventIcon = R.drawable.ic_usage_sms_international
                    details.add(getValueOrKey(stringRes, "history.usage.sms_international.title"))
                    item.calledNo?.let { details.add(getValueOrKey(stringRes, "history.usage.to", it)) }
                }
                CallTypeCategory.ROAMING.value -> {
                    eventIcon = R.drawable.ic_usage_sms_roaming
                    details.add(getValueOrKey(stringRes, "history.usage.sms_roaming.title"))
                    item.calledNo?.let {
                        // For roaming, a mobile-terminated event ("MTC") is worded as coming from
                        // the number; any other event type is worded as going to it.
                        if (item.eventType == "MTC") {
                            details.add(getValueOrKey(stringRes, "history.usage.roaming.from", it))
                        }
                        else {
                            details.add(getValueOrKey(stringRes, "history.usage.to", it))
                        }
                    }
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            // Time follows the title and the number, so with a called number it lands in
            // details2Label and is visible only when expanded; without a number it moves up to
            // details1Label.
            details.add(getTime(item.eventStartDate))
            item.bucketName?.let { details.add(getBucketIdString(item, it)) }
        } else if (item.eventCategory == EventCategory.VOICE.value) {
            amountLabel.text = getAmountString(item)
            when (item.callTypeCategory) {
                CallTypeCategory.LOCAL.value -> {
                    eventIcon = R.drawable.ic_usage_local_call
                    details.add(getValueOrKey(stringRes, "history.usage.voice_local.title"))
                    item.calledNo?.let { details.add(getValueOrKey(stringRes, "history.usage.to", it)) }
                }
                CallTypeCategory.INTERNATIONAL.value -> {
                    eventIcon = R.drawable.ic_usage_international_call
                    details.add(getValueOrKey(stringRes, "history.usage.voice_international.title"))
                    item.calledNo?.let { details.add(getValueOrKey(stringRes, "history.usage.to", it)) }
                }
                CallTypeCategory.ROAMING.value -> {
                    eventIcon = R.drawable.ic_usage_roaming_call
                    details.add(getValueOrKey(stringRes, "history.usage.voice_roaming.title"))
                    item.calledNo?.let {
                        if (item.eventType == "MTC") {
                            details.add(getValueOrKey(stringRes, "history.usage.roaming.from", it))
                        }
                        else {
                            details.add(getValueOrKey(stringRes, "history.usage.to", it))
                        }
                    }
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            details.add(getTime(item.eventStartDate))
            // The duration string is passed through as the template argument without conversion.
            item.duration?.let { details.add(getValueOrKey(stringRes, "history.usage.voice.duration", it)) }
            item.bucketName?.let { details.add(getBucketIdString(item, it)) }
        }
        else if (item.eventCategory == EventCategory.DATA.value) {
            amountLabel.text = getAmountString(item)
            when (item.callTypeCategory) {
                CallTypeCategory.LOCAL.value -> {
                    eventIcon = R.drawable.ic_usage_local_data
                    details.add(getValueOrKey(stringRes, "history.usage.data_local.title"))
                }
                CallTypeCategory.INTERNATIONAL.value -> {
                    eventIcon = R.drawable.ic_usage_data_international
                    details.add(getValueOrKey(stringRes, "history.usage.data_international.title"))
                }
                CallTypeCategory.ROAMING.value -> {
                    eventIcon = R.drawable.ic_usage_data_roaming
                    details.add(getValueOrKey(stringRes, "history.usage.data_roaming.title"))
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            var varText: String
            var dataVal: Float
            // The kilobyte count comes from `bucketUsage` when the bucket unit is "DATA", and from
            // `futureExpansionDataAmount` otherwise. Unparseable or missing values count as 0.
            if (item.bucketUnit == "DATA") {
                dataVal = item.bucketUsage?.toFloatOrNull() ?: 0f
            } else {
                dataVal = item.futureExpansionDataAmount?.toFloatOrNull() ?: 0f
            }
            when {
                // Values of 1024 or more are shown in MB and truncated by `toInt`: 2560 becomes
                // 2.5, which displays as "2 MB", while 900 stays as "900 kB".
                dataVal >= 1024 -> {
                    dataVal /= 1024
                    varText = dataVal.toInt().toString() + " " + getValueOrKey(stringRes, "unit.MBytes")
                }
                else -> {
                    varText = dataVal.toInt().toString() + " " + getValueOrKey(stringRes, "unit.kBytes")
                }
            }
            details.add(varText)
            details.add(getTime(item.eventStartDate))
            item.bucketName?.let { details.add(getBucketIdString(item, it)) }
        }
        else if (item.eventCategory == EventCategory.VAS.value) {
            amountLabel.text = getAmountString(item)
            when (item.callTypeCategory) {
                CallTypeCategory.VAS_CATEGORY.value, CallTypeCategory.OTHERS.value -> {
                    eventIcon = R.drawable.ic_usage_vas
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            // A missing `vasName` looks up an empty key, so the label text then depends entirely
            // on `getValueOrKey`.
            details.add(getValueOrKey(stringRes, item.vasName?:""))
            details.add(getValueOrKey(stringRes, "history.usage.vas.valueadded"))
            details.add(getTimeVasAddOn(item.eventStartDate))
            // Only the four listed event types add a debit or credit line; any other VAS event
            // type ends after the activation time.
            when {
                item.eventType == "PRBT-DEBIT" || item.eventType == "CONTENT-DEBIT" -> details.add(getValueOrKey(stringRes, "history.usage.vas.debit"))
                item.eventType == "PRBT-CREDIT" || item.eventType == "CONTENT-CREDIT" -> details.add(getValueOrKey(stringRes, "history.usage.vas.credit"))
            }

        }
        else if (item.eventCategory == EventCategory.ADVANCE_CREDIT.value) {
            amountLabel.text = getAmountString(item)
            when (item.callTypeCategory) {
                CallTypeCategory.ADVL.value, CallTypeCategory.OTHERS.value -> {
                    eventIcon = R.drawable.ic_usage_advanced_credit
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            when {
                // Each matched event type adds a title, a time and a description. If none matches,
                // `details` holds only the expanded date-time, which then becomes the type label.
                item.eventType == "BAL-DEBIT_1" || item.eventType == "BAL-DEBIT_2" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.branodex.title.credit"))
                    details.add(getTime(item.eventStartDate))
                    details.add(getValueOrKey(stringRes, "history.usage.branodex.credit"))
                }
                item.eventType == "BAL-CREDIT_1" || item.eventType == "BUCKET-ADD_1" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.branodex.title.loan"))
                    details.add(getTime(item.eventStartDate))
                    details.add(getValueOrKey(stringRes, "history.usage.branodex.loan"))
                }
            }
            // Added last, so for matched event types this date-time sits at index 3
            // (details3Label). It appears only when the row is expanded, and at the same moment
            // the time in details1Label is hidden.
            details.add(getTimeAdvancedCreditExpanded(item.eventStartDate))
        }
        else if (item.eventCategory == EventCategory.ADD_ON.value) {
            // Add-on amounts skip `getAmountString`, so they are always shown as the absolute
            // value in QAR and never in flex units.
            val addOnAmt = abs(item.amount?.toFloatOrNull() ?: 0f)
            amountLabel.text = "${addOnAmt.formatWithUpTwoDecimalPlaces()} ${getUnitString("unit.qar")}"

            when (item.callTypeCategory) {
                CallTypeCategory.ADDON.value, CallTypeCategory.OTHERS.value -> {
                    eventIcon = R.drawable.ic_usage_add_ons
                }
                else -> {
                    eventIcon = R.drawable.ic_usage_others
                }
            }
            details.add(getValueOrKey(stringRes, item.addOnName?:""))
            val addonCategory = getValueOrKey(stringRes, item.addonCategory?:"")
            // The category line is added only when the lookup result is non-empty. "PTP-RENEW"
            // switches it to the renewal wording.
            if (addonCategory.isNotEmpty()) {
                val text = if (item.eventType == "PTP-RENEW") "history.usage.addoncategory.renewal" else "history.usage.addoncategory"
                details.add(getValueOrKey(stringRes, text, addonCategory))
            }
            details.add(getTimeVasAddOn(item.eventStartDate))
        }

        else if (item.eventCategory == EventCategory.BENEFIT_TRANSFER.value) {
            amountLabel.text = getAmountString(item)
            // Event types other than the four listed add no title, so the usage amount or time
            // shifts up into the type label.
            when (item.eventType) {
                "BUCKET-ADD" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.benefittransfer.title.credit"))
                }
                "BUCKET-DEBIT" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.benefittransfer.title.debit"))
                }
                "BUCKET-CREDIT" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.benefittransfer.title.credit"))
                }
                "BUCKET-ADJUST" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.benefittransfer.title.debit"))
                }
            }
            // The usage line is added only when both `bucketUsage` and `bucketUnit` are present.
            // Units other than DATA, MIN and FLEX get an empty unit suffix.
            item.bucketUsage?.let {
                item.bucketUnit?.let { unit ->
                    val isData = (unit == "DATA")
                    val usageData = it.toFloatOrNull() ?: 0f
                    val unitString = if (isData) {
                        if (usageData >= 1024) {
                            getUnitString("unit.MBytes")
                        }
                        else {
                            getUnitString("unit.kBytes")
                        }
                    }
                    else {
                        when (unit) {
                            "MIN" -> getUnitString("unit.min")
                            "FLEX" -> getUnitString("unit.flex")
                            else -> ""
                        }
                    }
                    // Only data of 1024 or more is divided, and unlike the DATA category the
                    // fraction is kept: 2560 kB gives 2.5 MB, and 700 kB stays 700 with the kB
                    // unit.
                    val usageStr = "${(usageData/(if (isData && usageData >= 1024) 1024 else 1)).formatWithUpTwoDecimalPlaces()} $unitString"
                    details.add(usageStr)
                }
            }

            details.add(getTime(item.eventStartDate))
            // A null label means an unrecognised event type, and the bucket line is then skipped
            // even when `bucketName` is set.
            val strLabel = when (item.eventType) {
                "BUCKET-ADD" ,"BUCKET-CREDIT"-> "history.usage.benefittransfer.credit.to"
                "BUCKET-DEBIT", "BUCKET-ADJUST"-> "history.usage.from"
                else -> null
            }
            item.bucketName?.let { bucketName ->
                strLabel?.let{
                    details.add(getValueOrKey(stringRes, it, bucketName))
                }
            }
        }
        else if (item.eventCategory == EventCategory.BALANCE_TRANSFER.value) {
            // Like add-ons, the amount is the absolute parsed value in QAR, with 0 when `amount`
            // is missing or unparseable.
            val addOnAmt = abs(item.amount?.toFloatOrNull() ?: 0f)
            amountLabel.text = "${addOnAmt.formatWithUpTwoDecimalPlaces()} ${getUnitString("unit.qar")}"
            when {
                item.eventType == "MBT-DEBIT" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.balancetransfer.title.debit"))
                    details.add(getTime(item.eventStartDate))
                    details.add(getValueOrKey(stringRes, "history.usage.balancetransfer.debit"))
                }
                item.eventType == "MBT-CREDIT" -> {
                    details.add(getValueOrKey(stringRes, "history.usage.balancetransfer.title.credit"))
                    details.add(getTime(item.eventStartDate))
                    details.add(getValueOrKey(stringRes, "history.usage.balancetransfer.credit"))
                }
            }

            details.add(getTimeAdvancedCreditExpanded(item.eventStartDate))
        }
        else {
            // Unknown categories add no details and do not set `amountLabel`; only the icon is set
            // here.
            eventIcon = R.drawable.ic_usage_others
        }

        icon.setImageResource(eventIcon)
        // All five labels are cleared first, so a recycled view keeps no text from a previous item
        // when the new list is shorter.
        listOf(itemTypeLabel, details1Label, details2Label, details3Label, details4Label).forEach { it.text = "" }

        // Strings past index 4 have no label and are silently dropped.
        details.forEachIndexed { index, text ->
            when (index) {
                0 -> {itemTypeLabel.text = text}
                1 -> {details1Label.text = text}
                2 -> {details2Label.text = text}
                3 -> {details3Label.text = text}
                4 -> {details4Label.text = text}
            }
        }

        // A list of three entries means title, details1 and details2, so `hasSecondLine` is true
        // and `hasThirdLine` is false.
        val hasSecondLine = details.size > 2
        val hasThirdLine = details.size > 3
        val hasFourthLine = details.size > 4
        // advance credit and balance transfer items hide the first details line when expanded
        val hideFirstLine = (item.eventCategory == EventCategory.ADVANCE_CREDIT.value || item.eventCategory == EventCategory.BALANCE_TRANSFER.value)

        // The listener is replaced on every bind, and it captures this item and its line flags.
        // Toggling reads `showingList` before changing it, so the arrow, the visibility and the
        // stored state stay in step.
        showMoreButton.setOnClickListener {
            val showMore = !showingList.contains(item.id)
            showMoreClick(showMore, hasSecondLine, hasThirdLine, hasFourthLine, hideFirstLine)
            if (showMore){
                showMoreButton.setImageResource(R.drawable.ic_up_arrow_red)
                showingList.add(item.id)
            } else {
                showMoreButton.setImageResource(R.drawable.ic_down_arrow_red)
                showingList.remove(item.id)
            }
        }
        // Restore show more state
        val expanded = showingList.contains(item.id)
        // Applied after the listener is set so a recycled holder shows the stored state
        // immediately. For an id not in `showingList`, only details1Label can be visible.
        showMoreClick(expanded, hasSecondLine, hasThirdLine, hasFourthLine, hideFirstLine)
        showMoreButton.setImageResource(if (expanded) R.drawable.ic_up_arrow_red else R.drawable.ic_down_arrow_red)
    }

    /**
     * Returns the HH:mm time inside the "history.usage.time" template. A null parse result or a
     * ParseException both yield an empty string instead of an error.
     */
    private fun getTime(date: String): String {
        var textValue = ""
        try {
            textValue = hourFormatter.format(dateFormatter.parse(date)?:return textValue)?.let {
                getValueOrKey(stringRes, "history.usage.time", it)
            } ?: ""

        } catch (e: ParseException) {
            e.message
        }
        return textValue
    }

    /**
     * Same parsing as `getTime`, but wraps the time in the "activated at" template used by the VAS
     * and add-on rows.
     */
    private fun getTimeVasAddOn(date: String): String {
        var textValue = ""
        try {
            textValue = hourFormatter.format(dateFormatter.parse(date)?:return textValue)?.let {
                getValueOrKey(stringRes, "history.usage.activatedat", it)
            } ?: ""
        } catch (e: ParseException) {
            e.message
        }
        return textValue
    }

    /**
     * Produces the day and the time from one parse and passes both to the date-time template. On a
     * parse failure it returns an empty string, which still takes a slot in `details`.
     */
    private fun getTimeAdvancedCreditExpanded(date: String): String {
        var textValue = ""
        try {
            val formattedDate = dateFormatter.parse(date) ?: return textValue
            textValue = dayFormatter.format(formattedDate)?.let { daystr ->
                hourFormatter.format(formattedDate)?.let {
                    getValueOrKey(stringRes, "history.usage.branodex.datetime", daystr, it)
                }
            } ?: ""

        } catch (e: ParseException) {
            e.message
        }
        return textValue
    }

    /**
     * Flex units win when the bucket unit is "FLEX" and the usage text is not exactly "0". The
     * check compares text, so "0.00" still shows flex as 0, and a missing usage also passes the
     * check and shows 0 flex.
     */
    private fun getAmountString(item: UsageHistoryResponse): String {
        val amountVal = abs(item.amount?.toFloatOrNull() ?: 0f)
        val flexVal = item.bucketUsage?.toFloatOrNull() ?: 0f
        return if (item.bucketUnit == "FLEX" && item.bucketUsage != "0") {
            "${flexVal.formatWithUpTwoDecimalPlaces()} ${getUnitString("unit.flex")}"
        } else {
            "${amountVal.formatWithUpTwoDecimalPlaces()} ${getUnitString("unit.qar")}"
        }
    }

    /**
     * The bucket name is first looked up as a key. A `rateCutter` of exactly "Yes" selects the
     * rate wording; any other value, including null, selects the "from" wording.
     */
    private fun getBucketIdString(item: UsageHistoryResponse, bucketId: String): String {
        val bucketStr = getValueOrKey(stringRes, bucketId)
        return if (item.rateCutter == "Yes") {
            getValueOrKey(stringRes, "history.usage.rate", bucketStr)
        } else {
            getValueOrKey(stringRes, "history.usage.from", bucketStr)
        }
    }

    private fun showMoreClick (showMore: Boolean, hasSecondLine: Boolean, hasThirdLine: Boolean, hasFourthLine: Boolean, hideFirstLine: Boolean) {
        val line1Visible = !(hideFirstLine && showMore)
        val line2Visible = (showMore && hasSecondLine)
        val line3Visible = (showMore && hasThirdLine)
        val line4Visible = (showMore && hasFourthLine)
        details1Label.visibility = if (line1Visible) View.VISIBLE else View.GONE
        details2Label.visibility = if (line2Visible) View.VISIBLE else View.GONE
        details3Label.visibility = if (line3Visible) View.VISIBLE else View.GONE
        details4Label.visibility = if (line4Visible) View.VISIBLE else View.GONE
    }

}
