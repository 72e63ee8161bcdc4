package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.OneTimeTransferData
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.RecurringTransferData
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.util.getSubtype

/**
 * The members on the transfer details screen. Opening a member loads what they have of the product ([onClick]);
 * one-time: an amount and "transfer" go to [onTransfer]; monthly: the amounts typed per member are kept for
 * [getRecurringTransferList], and [hasValueBeenInserted] tells whether there is one to set.
 */
class CloudTransferDetailsAdapter(
    private val viewModel: CloudTransferViewModel,
    private val productType: CloudTransferProductType,
    private val screenType: CloudTransferScreenType,
    private val onClick: (String) -> Unit,
    private val onClose: (String) -> Unit,
    private val onTransfer: (OneTimeTransferData) -> Unit = {}
) : ListAdapter<CloudMemberData, CloudTransferDetailsViewHolder>(DIFF_CALLBACK) {

    val hasValueBeenInserted = MutableLiveData<Event<Boolean>>()

    private val recurringAmounts = LinkedHashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudTransferDetailsViewHolder =
        CloudTransferDetailsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_transfer_details_member, parent, false),
            productType, screenType, onClick, onClose, onTransfer, ::setRecurringAmount, viewModel::closeKeyBoard
        )

    override fun onBindViewHolder(holder: CloudTransferDetailsViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it) }
    }

    /** The target line's buckets came: the member shows what they have of this product. */
    fun updateMember(member: Pair<String, List<SubscriptionBucket>>) {
        val bucket = member.second.find { it.subType == productType.getSubtype() } ?: member.second.firstOrNull()
        updateRow(member.first) {
            it.currentValue = bucket?.remainingAmount?.toLong()
            it.targetBucketId = bucket?.buckets?.firstOrNull()?.productId.orEmpty()
            it.subType = bucket?.subType.orEmpty()
        }
    }

    /** The monthly amounts already set for the member. */
    fun updateMemberRecurring(member: Pair<String, List<RecurringTransferBucket>>) {
        val bucket = member.second.find { it.subType == productType.getSubtype() } ?: member.second.firstOrNull()
        updateRow(member.first) {
            it.currentValue = bucket?.currentValue
            it.targetBucketId = bucket?.id.orEmpty()
            it.subType = bucket?.subType.orEmpty()
            it.unitType = bucket?.unitType.orEmpty()
        }
    }

    fun getRecurringTransferList(): List<RecurringTransferData> = recurringAmounts.mapNotNull { (msisdn, amount) ->
        currentList.find { it.msisdn == msisdn }?.let {
            RecurringTransferData(msisdn, amount, it.targetBucketId, it.subType, it.currentValue)
        }
    }

    private fun setRecurringAmount(msisdn: String, amount: String) {
        if (amount.isBlank()) recurringAmounts.remove(msisdn) else recurringAmounts[msisdn] = amount
        hasValueBeenInserted.value = Event(recurringAmounts.isNotEmpty())
    }

    private fun updateRow(msisdn: String, change: (CloudMemberData) -> Unit) {
        val index = currentList.indexOfFirst { it.msisdn == msisdn || it.msisdn.endsWith(msisdn) }
        if (index < 0) return
        change(currentList[index])
        currentList[index].isOpenTransferLayout = true
        notifyItemChanged(index)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CloudMemberData>() {
            override fun areItemsTheSame(oldItem: CloudMemberData, newItem: CloudMemberData) = oldItem.msisdn == newItem.msisdn
            override fun areContentsTheSame(oldItem: CloudMemberData, newItem: CloudMemberData) = oldItem == newItem
        }
    }
}
