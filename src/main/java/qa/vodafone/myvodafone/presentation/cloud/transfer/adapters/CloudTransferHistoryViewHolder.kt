/*
 * Binds one transfer-history record to its row views. It formats the creation time with a pattern
 * that embeds a localized word, and renders the quantity: data is converted from kilobytes, other
 * types show an integer plus the type name. It then picks an icon by quantity type, and sets the
 * direction arrow, the sign and the counterparty label from whichever of sender or receiver is
 * present. The string table is read once per holder and shared by the date pattern and the labels.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

import app.core.strings.getValueOrKey

import app.util.UnitUtilsKt.convertDataUnits

import app.util.AppConfig
import qa.vodafone.myvodafone.MyVodafoneApp

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.domain.entity.CloudTransferHistoryQuantityTypes
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes

/**
 * A class that represents the content of a single CloudTransfer History item
 *
 */
class CloudTransferHistoryViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    val stringRes = AppConfig.getStrings()

    /**
     * The localized word sits inside single quotes so SimpleDateFormat prints it literally, as
     * does 'h'. Output is day, short month name in the app language, year, the word, hour, a
     * literal h, then minutes.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy '${getValueOrKey(stringRes, "cloud.Transfer.transferHistory_at")}' HH'h'mm", Locale(MyVodafoneApp.getLanguage()))

    @SuppressLint("SetTextI18n")
    fun bind(history: CloudTransferHistory) {
        // created is taken as milliseconds since the epoch, as Date(long) expects.
        val date = Date(history.created)
        val strDate = dateFormat.format(date)

        containerView.findViewById<TextView>(R.id.txtCloudTransferHistoryDate).text = strDate

        // Non-data quantities are truncated with toInt. If MINUTES prints as MINUTES, 30.0 becomes
        // "30 Minutes"; other types keep their own string form.
        containerView.findViewById<TextView>(R.id.lbl_cloud_transfer_history_amount).text = if (history.quantityType == CloudTransferHistoryQuantityTypes.DATA)
            convertDataUnits(history.quantity, CloudTransferUnitTypes.KB)
        else
            "${history.quantity.toInt()} ${if (history.quantityType == CloudTransferHistoryQuantityTypes.MINUTES) {
                history.quantityType.toString().toLowerCase().capitalize()
            } else {
                history.quantityType
            }}"

        // Any quantity type outside the four listed falls back to the sticker icon.
        containerView.findViewById<ImageView>(R.id.img_cloud_transfer_item).setImageResource(when (history.quantityType) {
            CloudTransferHistoryQuantityTypes.DATA -> R.drawable.ic_data_black
            CloudTransferHistoryQuantityTypes.SMS -> R.drawable.ic_sms_black
            CloudTransferHistoryQuantityTypes.MINUTES -> R.drawable.ic_landline_black
            CloudTransferHistoryQuantityTypes.FLEX -> R.drawable.ic_recharge_credit_data_black
            else -> {
                R.drawable.ic_vfsticker_black
            }

        })

        // Sender wins when both are set, so the row shows as incoming. If both are null, no views
        // here are touched, and a recycled holder keeps the previous row's arrow, sign and label.
        when {
            history.sender != null -> {
                containerView.findViewById<ImageView>(R.id.lbl_cloud_transfer_way).setImageResource(R.drawable.ic_arrow_green_left)
                containerView.findViewById<ImageView>(R.id.img_cloud_transfer_history_sign).visibility = View.VISIBLE
                // A leading "974" is cut off, so "97455512345" shows as "55512345". Numbers
                // without it appear unchanged.
                containerView.findViewById<TextView>(R.id.txtCloudTransferHistoryFrom).text = "${getValueOrKey(stringRes, "cloud.transfer.transferHistory.donorMsisdn_label")} ${if (history.sender!!.startsWith("974")) history.sender.substring(3) else history.sender}"
            }
            history.receiver != null -> {
                containerView.findViewById<ImageView>(R.id.lbl_cloud_transfer_way).setImageResource(R.drawable.ic_arrow_red_right)
                containerView.findViewById<ImageView>(R.id.img_cloud_transfer_history_sign).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.txtCloudTransferHistoryFrom).text = "${getValueOrKey(stringRes, "cloud.transfer.transferHistory.targetMsisdn_label")} ${if (history.receiver!!.startsWith("974")) history.receiver.substring(3) else history.receiver}"
            }
        }
    }
}
