/*
 * Shows transfer history records in a list, working out changes between submitted lists by value
 * equality. It hides the divider under the last row.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferHistory

class CloudTransferHistoryAdapter :
    ListAdapter<CloudTransferHistory, CloudTransferHistoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CloudTransferHistory>() {
            // Identity is full equality, so a record whose fields change is treated as removed and
            // re-inserted rather than updated in place.
            override fun areItemsTheSame(oldItem: CloudTransferHistory, newItem: CloudTransferHistory): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: CloudTransferHistory, newItem: CloudTransferHistory): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudTransferHistoryViewHolder {
        return CloudTransferHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_cloud_transfer_history,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CloudTransferHistoryViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
            // Visibility is set on every bind because row views are recycled between positions.
            // With 3 items, position 2 hides the divider and positions 0 and 1 show it.
            holder.itemView.findViewById<View>(R.id.v_divider).visibility =
                if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }
}
