/*
 * Shows cloud-transfer members in a RecyclerView and passes one click callback to every row holder
 * it creates. Submitted lists are diffed through ListAdapter: rows match by msisdn and are rebound
 * when their data differs.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData

internal class CloudTransferMemberAdapter(private val onClick: (CloudMemberData) -> Unit) : ListAdapter<CloudMemberData, CloudTransferMemberViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudTransferMemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_transfer_member, parent, false)

        // Every holder gets the same onClick lambda and reports the clicked CloudMemberData
        // through it.
        return CloudTransferMemberViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: CloudTransferMemberViewHolder, position: Int) {
        val item = getItem(position)
        // A null item leaves the holder without a fresh bind.
        item?.let { holder.bind(it) }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CloudMemberData>() {
            override fun areItemsTheSame(oldItem: CloudMemberData, newItem: CloudMemberData): Boolean {
                // Entries with equal msisdn count as the same row, so changes show as updates or
                // moves rather than remove-plus-insert.
                return oldItem.msisdn == newItem.msisdn
            }

            override fun areContentsTheSame(oldItem: CloudMemberData, newItem: CloudMemberData): Boolean {
                // Compares with equals. A false result makes the row be rebound.
                return oldItem == newItem
            }
        }
    }
}
