/*
 * Shows one row per subsection entity whose section matches this adapter's section, with a tinted
 * tick or warning icon, a translated title, a warning text and an action button. getItemCount
 * rebuilds the filtered list thisSectionList from subSectionList on every call, and
 * onBindViewHolder reads that list by position, so a bind relies on getItemCount having run since
 * the source changed. The user type and app language are read once at construction and then drive
 * the translation keys and the date locale. The button hands a module name to
 * viewModel.gotoDeeplink.
 */
package app.home.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.EokSectionState
import qa.vodafone.myvodafone.domain.entity.EokSections
import qa.vodafone.myvodafone.domain.entity.EokSubSectionEntity
import qa.vodafone.myvodafone.domain.entity.EokSubSections
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import app.domain.usecase.LanguageUseCase
import app.domain.usecase.SessionUseCase
import presentation.home.EokViewModel
import app.util.AppConfig as AppConfigHolder
import app.core.strings.empty
import app.core.strings.getValueOrKey
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class EokSectionAdapter(
    val subSectionList: List<EokSubSectionEntity>,
    val section: EokSections,
    val viewModel: EokViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows of this section only, in source order; cleared and refilled by getItemCount, and
     * indexed by position in onBindViewHolder.
     */
    val thisSectionList: MutableList<EokSubSectionEntity> = ArrayList()
    val stringRes = AppConfigHolder.translations
    private val userLiveData = SessionUseCase(SessionRepositoryImpl.getInstance())
    /**
     * Read once from the current value of userInfo; if it is null, userType is null and every
     * branch that checks for PREPAID takes the postpaid keys.
     */
    private val user: User? = userLiveData.userInfo.value
    private val userType = user?.userType
    private val languageHepler = LanguageUseCase(SessionRepositoryImpl.getInstance(), null)
    lateinit var appLanguage : String
    /**
     * Created in init with the app language as its locale; its time zone is set to UTC on each
     * bind, before the outstanding-balance date is formatted.
     */
    private var dateFormat: SimpleDateFormat

    init {
        appLanguage = languageHepler.appLanguage
        dateFormat = SimpleDateFormat("dd/MM/yy",  Locale(appLanguage))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_eok, parent, false)
        return ViewHolder(view)
    }

    /**
     * Keeps entities whose subsection belongs to this section. For example, CALLS(A), BALANCE(B),
     * DATA(A) with section A gives two rows, CALLS then DATA.
     */
    override fun getItemCount(): Int {
        thisSectionList.clear()
        for (i in 0 until subSectionList.size) {
            if (subSectionList[i].subSection.section == section) {
                thisSectionList.add(subSectionList[i])
            }
        }
        return thisSectionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // When the translated value does not parse as a color, parseColor throws and both texts
        // fall back to white.
        try {
            val textColor = android.graphics.Color.parseColor(stringRes.getValueOrKey("home.eok.color"))
            vh.tvSubSection.setTextColor(textColor)
            vh.tvWarning.setTextColor(textColor)
        } catch (e: Exception) {
            val textColor = ContextCompat.getColor(vh.itemView.context, R.color.mva_white)
            vh.tvSubSection.setTextColor(textColor)
            vh.tvWarning.setTextColor(textColor)
        }

        val sectionEntity = thisSectionList.get(position)

        val tickDrawable = vh.itemView.context.getDrawable(R.drawable.ic_tick_white)
        val redWarningDrawable = vh.itemView.context.getDrawable(R.drawable.ic_warning_white_full)

        // The icons use the same lookup, with white kept as the default when parsing fails.
        @ColorInt var color = vh.itemView.resources.getColor(R.color.mva_white)
        try {
            color = android.graphics.Color.parseColor(stringRes.getValueOrKey("home.eok.color"))
        } catch (e: Exception) {
            // keep the default white tint
        }
        tickDrawable?.setTint(color)
        redWarningDrawable?.setTint(color)

        // The warning icon is the default and is replaced by the tick only for SECTION_NORMAL.
        // Rows are recycled, so typeface and visibility are set in both branches to clear the
        // previous row's state.
        vh.imgTickWarning.setImageDrawable(redWarningDrawable)
        if(sectionEntity.state == EokSectionState.SECTION_NORMAL){
            vh.tvSubSection.setTypeface(null, Typeface.NORMAL)
            vh.imgTickWarning.setImageDrawable(tickDrawable)
            vh.tvWarning.visibility = View.GONE
            vh.btnSubSection.visibility = View.GONE
        }
        else{
            vh.tvSubSection.setTypeface(null, Typeface.BOLD)
            vh.tvWarning.visibility = View.VISIBLE
            vh.btnSubSection.visibility = View.VISIBLE
        }

        var appModule: String? = null
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Pattern "0.##" with English symbols always uses a dot and at most two decimals: 3.456
        // becomes "3.46", 7.0 becomes "7", and a null amount becomes "0".
        val twoDecimalformatter = DecimalFormat("0.##",  DecimalFormatSymbols(Locale.ENGLISH))
        val amount = twoDecimalformatter.format(sectionEntity.amount ?: 0.0)
        var warningString : String? = null
        var buttonString : String? = null
        var sectionString : String? = null
        // Each branch picks the warning, button and title keys and the module to open. BALANCE
        // always uses the prepaid button key, while OUT_OF_BUNDLE and OUTSTANDING_BALANCE always
        // use postpaid keys, whatever the user type.
        when(sectionEntity.subSection) {

            EokSubSections.CALLS ->{
                warningString = stringRes.getValueOrKey("eok.warning.calls",amount)
                 if (userType == UserType.PREPAID) {
                    buttonString = stringRes.getValueOrKey("eok.resume.prepaid.calls.button")
                } else {
                    buttonString = stringRes.getValueOrKey("eok.resume.postpaid.calls.button")
                }
                sectionString = stringRes.getValueOrKey("eok.buckets.calls")
                appModule = AppModule.MOD_USAGE.name
            }

            EokSubSections.DATA ->{
                warningString = stringRes.getValueOrKey("eok.warning.data",amount)
                if (userType == UserType.PREPAID) {
                    buttonString = stringRes.getValueOrKey("eok.resume.prepaid.data.button")
                } else {
                    buttonString = stringRes.getValueOrKey("eok.resume.postpaid.data.button")
                }
                sectionString = stringRes.getValueOrKey("eok.buckets.data")
                appModule = AppModule.MOD_USAGE.name
            }
            EokSubSections.FLEX ->{
                // Flex amounts are shown as whole numbers: toInt truncates, so 12.9 is shown as
                // "12".
                warningString = stringRes.getValueOrKey("eok.warning.flex",sectionEntity.amount?.toInt().toString())
                if(userType == UserType.PREPAID){
                    buttonString = stringRes.getValueOrKey("eok.resume.prepaid.flex.button")
                }
                else{
                    buttonString = stringRes.getValueOrKey("eok.resume.postpaid.flex.button")
                }
                sectionString = stringRes.getValueOrKey("eok.buckets.flex")
                appModule = AppModule.MOD_USAGE.name
            }
            EokSubSections.BALANCE ->{
                warningString = stringRes.getValueOrKey("eok.warning.balance",amount)
                buttonString = stringRes.getValueOrKey("eok.resume.prepaid.balance.button")
                sectionString = stringRes.getValueOrKey("eok.buckets.balance")
                appModule = AppModule.MOD_RECHARGE.name
            }
            EokSubSections.OUT_OF_BUNDLE ->{
                warningString = stringRes.getValueOrKey("eok.warning.out_of_bundle",amount)
                buttonString = stringRes.getValueOrKey("eok.resume.postpaid.out_of_bundle.button")
                sectionString = stringRes.getValueOrKey("eok.buckets.out_of_bundle")
                appModule = AppModule.MOD_BILLING.name
            }
            EokSubSections.OUTSTANDING_BALANCE ->{
                // The due date is printed as dd/MM/yy in UTC; when it is null, epoch 0 is
                // formatted, which gives "01/01/70".
                warningString = stringRes.getValueOrKey("eok.warning.mininum_amount",amount,dateFormat.format(sectionEntity.date ?: 0L))
                buttonString = stringRes.getValueOrKey("eok.resume.postpaid.outstanding_balance.button")
                sectionString = stringRes.getValueOrKey("eok.buckets.outstanding_balance")
                appModule = AppModule.MOD_BILLING.name
            }
        }
        val warning = warningString!!
        val value = sectionEntity.amount
        // Fill the "1$"/"$1" placeholders with the amount; without an amount such a text is dropped
        val warningText = if ((warning.contains("\$1") || warning.contains("1\$")) && value != null) {
            // For example, the text "Left: 1$" with amount 3.7 becomes "Left: 3" for FLEX and
            // "Left: 3.7" for the other subsections.
            if (sectionEntity.subSection == EokSubSections.FLEX)
                warning.replace("1\$", value.toInt().toString()).replace("\$1", value.toInt().toString())
            else
                warning.replace("1\$", twoDecimalformatter.format(value)).replace("\$1", twoDecimalformatter.format(value))
        } else if (value == null && (warning.contains("1\$") || warning.contains("\$1"))) {
            String.empty()
        } else {
            warning
        }
        // Only an empty raw translation hides the warning. A text emptied by the null-amount case
        // above keeps the visibility set by the state branch.
        vh.tvWarning.visibility = if(warning.isEmpty()) View.GONE else vh.tvWarning.visibility
        vh.tvWarning.text = warningText
        vh.btnSubSection.text = buttonString
        vh.tvSubSection.text = sectionString
        // The listener captures this bind's appModule; rebinding the recycled holder replaces it.
        vh.btnSubSection.setOnClickListener{
            viewModel.gotoDeeplink(appModule)
        }
    }

    /**
     * Looks up the four views of item_eok once per holder, so binding does not search the layout
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgTickWarning: ImageView = view.findViewById(R.id.img_eok_subcategory)
        val tvSubSection: TextView = view.findViewById(R.id.lbl_eok_subcategory_name)
        val tvWarning: TextView = view.findViewById(R.id.lbl_eok_warning_amount)
        val btnSubSection: Button = view.findViewById(R.id.btn_eok_warning)

    }
}
