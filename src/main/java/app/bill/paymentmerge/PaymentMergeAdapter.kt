package app.bill.paymentmerge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R

/** The horizontal list of the account's subscriber numbers in the pay-a-bill hub; a click quick-pays that number. */
class PaymentMergeAdapter(private val contactsList: List<String>, private val viewModel: PaymentMergeViewModel) :
    RecyclerView.Adapter<PaymentMergeAdapter.NumberViewHolder>() {

    private var gotItemWidth = false

    class NumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tvPaymentMergeNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NumberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_merge_number, parent, false))

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        holder.number.text = contactsList[position]
        holder.itemView.setOnClickListener(PaymentMergeClickListener(this, position))
        if (!gotItemWidth) holder.itemView.addOnLayoutChangeListener(PaymentMergeLayoutListener(this))
    }

    override fun getItemCount() = contactsList.size

    companion object {
        @JvmStatic
        fun getViewModel(adapter: PaymentMergeAdapter) = adapter.viewModel

        @JvmStatic
        fun getContactsList(adapter: PaymentMergeAdapter) = adapter.contactsList

        @JvmStatic
        fun setGotItemWidth(adapter: PaymentMergeAdapter, got: Boolean) {
            adapter.gotItemWidth = got
        }
    }
}
