package app.bill.history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse

/** The usage-history list: one [UsageHistoryViewHolder] row per record. */
class UsageHistoryAdapter(private val usageHistoryList: List<UsageHistoryResponse>) :
    RecyclerView.Adapter<UsageHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageHistoryViewHolder =
        UsageHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_usage_history, parent, false))

    override fun onBindViewHolder(holder: UsageHistoryViewHolder, position: Int) = holder.bind(usageHistoryList[position])

    override fun getItemCount(): Int = usageHistoryList.size
}
