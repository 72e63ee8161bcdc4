/*
 * Lists cloud transfer products in a RecyclerView, inflating one list_cloud_item row per entry.
 * Every view holder it creates receives the same click callback, which reports a product type and
 * a screen type.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudItemData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType

class CloudTransferAdapter(
        private val onClick: (CloudTransferProductType, CloudTransferScreenType) -> Unit
) : ListAdapter<CloudItemData, CloudTransferViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudTransferViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_cloud_item, parent, false)
        return CloudTransferViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: CloudTransferViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CloudItemData>() {
            // Rows are matched by subType, so an item whose subType stays the same but whose other
            // fields change is rebound in place rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: CloudItemData, newItem: CloudItemData) =
                    oldItem.subType == newItem.subType

            override fun areContentsTheSame(oldItem: CloudItemData, newItem: CloudItemData) =
                    oldItem == newItem
        }
    }
}
