package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getAndParseHtmlOrKey
import app.util.AppConfig
import app.util.UnitUtilsKt.convertDataUnits
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudCategory
import qa.vodafone.myvodafone.data.models.CloudItemData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes
import qa.vodafone.myvodafone.util.getIconForBucket
import qa.vodafone.myvodafone.util.getCategory
import qa.vodafone.myvodafone.util.getStringKey

/** One bucket the user can transfer from: its product, what is left of it, and a tap that opens its details. */
class CloudTransferViewHolder(
    itemView: View,
    private val onClick: (CloudTransferProductType, CloudTransferScreenType) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val stringRes = AppConfig.getStrings()

    fun bind(item: CloudItemData) {
        val category = item.category ?: item.productType.getCategory()
        itemView.findViewById<ImageView>(R.id.imgCloudItem).setImageResource(category.getIconForBucket())
        itemView.findViewById<TextView>(R.id.txtCloudItemTitle).text =
            stringRes.getAndParseHtmlOrKey("cloud2.transfer.${item.productType.getStringKey()}.title")
        itemView.findViewById<TextView>(R.id.txtCloudItemValue).text = when (category) {
            CloudCategory.DATA -> convertDataUnits(item.currentValue, CloudTransferUnitTypes.valueOf(item.unitType))
            else -> "${item.currentValue} ${item.unitType}"
        }
        itemView.setOnClickListener { onClick(item.productType, item.screenType) }
    }
}
