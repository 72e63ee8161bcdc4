package app.products.services.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.products.services.ProductsViewModel
import qa.vodafone.myvodafone.R

/** The cards of the Others tab (bill limit, credit limit, VAS); a tap on a clickable card opens its service. */
class OthersAdapter(
    private val items: ArrayList<OtherAdapterModel>,
    private val viewModel: ProductsViewModel
) : RecyclerView.Adapter<OthersAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_products_bundle, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_name).text = item.title
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_price).text = item.subTitle
        holder.itemView.setOnClickListener(if (item.clickable) OthersItemClickListener(items, this, holder, position) else null)
    }

    companion object {
        @JvmStatic
        fun getViewModel(adapter: OthersAdapter) = adapter.viewModel
    }
}
