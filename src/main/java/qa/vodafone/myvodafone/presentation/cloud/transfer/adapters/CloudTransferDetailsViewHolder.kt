package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.core.strings.getValueOrKey
import app.util.AppConfig
import app.util.ImageUtilsKt.toBitMap
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.OneTimeTransfer
import qa.vodafone.myvodafone.data.models.OneTimeTransferData
import qa.vodafone.myvodafone.util.getStringKey

/** One member on the transfer details screen: who it is, and once opened, what they have and the amount to send. */
class CloudTransferDetailsViewHolder(
    itemView: View,
    private val productType: CloudTransferProductType,
    private val screenType: CloudTransferScreenType,
    val onClick: (String) -> Unit,
    private val onClose: (String) -> Unit,
    private val onTransfer: (OneTimeTransferData) -> Unit,
    private val onRecurringAmount: (String, String) -> Unit,
    private val closeKeyboard: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val stringRes = AppConfig.getStrings()
    private val amountField = itemView.findViewById<AppCompatEditText>(R.id.aetCloudTransferAmount)
    private var member: CloudMemberData? = null

    init {
        amountField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                member?.let { onRecurringAmount(it.msisdn, s?.toString().orEmpty()) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun bind(data: CloudMemberData) {
        member = data
        itemView.findViewById<TextView>(R.id.txtCloudMemberName).text = data.name.ifEmpty { data.msisdn.removePrefix("974") }
        itemView.findViewById<TextView>(R.id.txtCloudMemberMsisdn).text = data.msisdn.removePrefix("974")
        if (data.photo.isNotEmpty()) itemView.findViewById<ImageView>(R.id.imgCloudMemberPhoto).setImageBitmap(toBitMap(data.photo))
        itemView.findViewById<TextView>(R.id.txtCloudTransferCurrent).text = data.currentValue?.let {
            "${getValueOrKey(stringRes, "cloud2.transfer.${productType.getStringKey()}.left")} $it"
        }.orEmpty()
        itemView.findViewById<View>(R.id.clCloudTransferAmount).visibility = if (data.isOpenTransferLayout) View.VISIBLE else View.GONE
        itemView.findViewById<Button>(R.id.btnCloudTransferMember).apply {
            visibility = if (screenType is OneTimeTransfer) View.VISIBLE else View.GONE
            text = getValueOrKey(stringRes, "cloud2.transfer.button")
            setOnClickListener {
                clearFocusAndCloseKeyboard(true)
                onTransfer(OneTimeTransferData(amountField.text?.toString().orEmpty(), data.msisdn, data.targetBucketId))
            }
        }
        itemView.findViewById<View>(R.id.clCloudTransferMember).setOnClickListener {
            if (data.isOpenTransferLayout) {
                data.isOpenTransferLayout = false
                itemView.findViewById<View>(R.id.clCloudTransferAmount).visibility = View.GONE
                onClose(data.msisdn)
            } else {
                CloudTransferDetailsViewHolderBindInlinedWithLambda1(data, this, data).onClick(it)
            }
        }
        setProductType()
    }

    /** The unit beside the amount field, and room for it inside the field. */
    private fun setProductType() {
        itemView.findViewById<TextView>(R.id.txtCloudTransferAmountLabel).text =
            getValueOrKey(stringRes, "cloud2.transfer.${productType.getStringKey()}.unit")
        itemView.post(CloudTransferDetailsViewHolderSetProductTypeInlinedAlsoLambda1(this))
    }

    fun openTransferLayout() {
        member?.isOpenTransferLayout = true
        itemView.findViewById<View>(R.id.clCloudTransferAmount).visibility = View.VISIBLE
    }

    fun clearFocusAndCloseKeyboard(close: Boolean) {
        amountField.clearFocus()
        if (close) closeKeyboard()
    }
}
