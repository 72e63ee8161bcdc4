/*
 * Fills each row of a cloud transfer history list with the other party's number, a direction
 * arrow, a type icon, the date, the quantity with its unit, and the fee. getView reads one
 * CloudTransferHistory and takes the number and arrow from whichever of sender or receiver is set.
 * For data entries, the raw quantity goes through getDataType and then convertDataAmount, so the
 * printed number and its unit label always agree. All labels are keys looked up in the shared
 * string table.
 */
package qa.vodafone.myvodafone.presentation.cloud.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.util.AppConfig
import app.core.strings.empty
import app.core.strings.getValueOrKey
import kotlinx.android.synthetic.main.cloud_transfer_history_card.view.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.domain.entity.CloudTransferHistoryQuantityTypes
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * Cloud Transfer History Adapter
 */
internal class CloudHistoryAdapter(context: Context,
                                   list: List<CloudTransferHistory>,
                                   private var lastIndexTotalSize: Int) : ArrayAdapter<CloudTransferHistory>(context, 0, list) {

    /**
     * Strings are fetched once per adapter, and every label below is a key looked up in this
     * table.
     */
    private val stringRes = AppConfig.getStrings()
    /**
     * The localized connector word is quoted so it prints literally between the date and the
     * 24-hour time, and month names follow the app language.
     */
    private val dateFormat: SimpleDateFormat =
            SimpleDateFormat("dd MMM yyyy '${stringRes.getValueOrKey("cloud.Transfer.transferHistory_at")}' HH:mm", Locale(AppConfig.getLanguage()))

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused as they are, so the fields written below replace whatever the
        // previous item left there.
        val rowView = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.cloud_transfer_history_card, parent, false)

        getItem(position)?.let { historyItem ->

            val iconFromUnitType = getIconFromUnitType(historyItem.quantityType)
            var targetMsisdn: String = String.empty()
            var msisdnState: Int = 0

            val senderMsisdn = historyItem.sender
            val receiverMsisdn = historyItem.receiver

            // Numbers starting with the 974 country code are shown without it
            when {
                // When both sender and receiver are set, the sender branch wins, so the row gets
                // the donor label and the green left arrow.
                senderMsisdn != null -> {
                    targetMsisdn = "${stringRes.getValueOrKey("cloud.transfer.transferHistory.donorMsisdn_label")} "

                    // Only a leading 974 is dropped: 97412345678 shows as 12345678, and any other
                    // number is shown whole.
                    targetMsisdn += if (senderMsisdn.startsWith("974"))
                        senderMsisdn.substring(
                                3
                        )
                    else
                        senderMsisdn

                    msisdnState = R.drawable.ic_arrow_green_left
                }
                receiverMsisdn != null -> {
                    targetMsisdn = "${stringRes.getValueOrKey("cloud.transfer.transferHistory.targetMsisdn_label")} "

                    targetMsisdn += if (receiverMsisdn.startsWith("974"))
                        receiverMsisdn.substring(
                                3
                        )
                    else
                        receiverMsisdn
                    msisdnState = R.drawable.ic_arrow_red_right
                }
                else -> {
                    // With neither number set, msisdnState stays 0 and the check below skips
                    // writing the row's views.
                    targetMsisdn = ""
                }
            }

            if (msisdnState != 0) {
                //SetView
                rowView.imgCloudTransferHistoryType.setImageResource(iconFromUnitType)
                rowView.imgCloudTransferHistoryCall.setImageResource(msisdnState)

                rowView.lblCloudTransferHistoryMsisdn.text = targetMsisdn
                rowView.lblCloudTransferHistoryDate.text = dateFormat.format(historyItem.created)

                // This when is an expression over the enum, so adding a new quantity type won't
                // compile until it is handled here.
                val unitName = stringRes.getValueOrKey(
                        when (historyItem.quantityType) {
                            CloudTransferHistoryQuantityTypes.DATA -> {
                                val unit = getDataType(historyItem.quantity)
                                getDataTypeStrName(unit)
                            }
                            CloudTransferHistoryQuantityTypes.SMS -> {
                                "unit.sms"
                            }
                            CloudTransferHistoryQuantityTypes.MINUTES, CloudTransferHistoryQuantityTypes.Min -> {
                                "unit.min"
                            }
                            CloudTransferHistoryQuantityTypes.FLEX -> {
                                "unit.flex"
                            }
                        })

                val quantity = if (historyItem.quantityType == CloudTransferHistoryQuantityTypes.DATA) {
                    val unit = getDataType(historyItem.quantity)
                    convertDataAmount(historyItem.quantity, unit)
                } else {
                    historyItem.quantity
                }

                // English symbols keep a dot as the decimal separator in any app language, and
                // 0.## drops trailing zeros, so 2.0 prints as 2 and 1.5 as 1.5.
                rowView.lblCloudTransferHistoryAmount.text =
                        "${DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH))
                                .format(quantity)} $unitName"

                // The fee is shown without its sign, and a null amount prints 0; for example,
                // -12.5 becomes the currency label followed by 12.5 in parentheses.
                rowView.lblCloudTransferHistoryFee.text =
                        "(${stringRes.getValueOrKey("unit.qar")}${DecimalFormat("0.##",
                                DecimalFormatSymbols(Locale.ENGLISH)).format(abs(historyItem.amount?.toDouble() ?: 0.0))})"
            }
        }

        // The raw position is compared, so lastIndexTotalSize must be the index of the final row
        // for its underline to be hidden.
        if (position == lastIndexTotalSize) {
            rowView.findViewById<View>(R.id.vw_underline_history_card)?.visibility = View.INVISIBLE
        }

        return rowView
    }

    /**
     * Divides by the divisor of the chosen unit. BYTES and KB both divide by 1, so values below
     * 1024 print unchanged, and 2048 in the MB range becomes 2.0.
     */
    private fun convertDataAmount(amount: Long, unit: CloudTransferUnitTypes): Double {
        return amount.toDouble() / when (unit) {
            CloudTransferUnitTypes.BYTES -> 1
            CloudTransferUnitTypes.KB -> 1
            CloudTransferUnitTypes.MB -> 1024
            CloudTransferUnitTypes.GB -> 1024 * 1024
            CloudTransferUnitTypes.TB -> 1024 * 1024 * 1024
            else -> 1
        }
    }

    /**
     * Picks the unit by thresholds in powers of 1024. Because amount is a Long, the first case
     * catches only zero and negatives. For example, 500 gives KB, 2048 gives MB and 1073741824
     * gives TB.
     */
    private fun getDataType(amount: Long): CloudTransferUnitTypes {
        return when {
            amount < 0.5 -> CloudTransferUnitTypes.BYTES
            amount < 1024 -> CloudTransferUnitTypes.KB
            amount < 1024 * 1024 -> CloudTransferUnitTypes.MB
            amount < 1024 * 1024 * 1024 -> CloudTransferUnitTypes.GB
            else -> CloudTransferUnitTypes.TB
        }
    }

    private fun getDataTypeStrName(unit: CloudTransferUnitTypes): String {
        return when (unit) {
            CloudTransferUnitTypes.BYTES -> "unit.Bytes"
            CloudTransferUnitTypes.KB -> "unit.KBytes"
            CloudTransferUnitTypes.MB -> "unit.MBytes"
            CloudTransferUnitTypes.GB -> "unit.GBytes"
            else -> "unit.TBytes"
        }
    }

    /**
     * Both minute constants share one icon, and this exhaustive when must be updated whenever a
     * quantity type is added.
     */
    private fun getIconFromUnitType(unit: CloudTransferHistoryQuantityTypes): Int {
        return when (unit) {
            CloudTransferHistoryQuantityTypes.DATA -> R.drawable.ic_data_black
            CloudTransferHistoryQuantityTypes.FLEX -> R.drawable.ic_recharge_credit_data_black
            CloudTransferHistoryQuantityTypes.SMS -> R.drawable.ic_sms_black
            CloudTransferHistoryQuantityTypes.MINUTES, CloudTransferHistoryQuantityTypes.Min -> R.drawable.ic_landline_black
        }
    }

}
