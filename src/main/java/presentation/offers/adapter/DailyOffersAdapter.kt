package presentation.offers.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.offers.OffersViewModel
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.OfferResponse

/**
 * The line's offers for you: name, description (collapsed to one line with an expand button when it is longer than
 * two) and an accept button, which accepts the offer for the line [msisdn] (OfferClickListener).
 */
class DailyOffersAdapter(val viewModel: OffersViewModel, @JvmField val msisdn: String, private val offers: List<OfferResponse.Offer>) :
    RecyclerView.Adapter<DailyOffersAdapter.DailyOffersViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyOffersViewHolder =
        DailyOffersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_daily_offer, parent, false))

    override fun getItemCount(): Int = offers.size

    override fun onBindViewHolder(holder: DailyOffersViewHolder, position: Int) {
        val offer = offers[position]
        holder.name.text = offer.name
        holder.desc.text = offer.description
        holder.desc.maxLines = Int.MAX_VALUE
        holder.accept.setOnClickListener(OfferClickListener(this, offer))
        holder.expand.setOnClickListener(DescExpandClickListener(this, holder))
        holder.desc.post(DescLineCountRunnable(this, holder))
    }

    fun showExpandButton(holder: DailyOffersViewHolder) {
        holder.expand.visibility = View.VISIBLE
    }

    inner class DailyOffersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.lbl_offer_name)
        val desc: TextView = itemView.findViewById(R.id.lbl_offer_desc)
        val expand: TextView = itemView.findViewById(R.id.btn_offer_desc_expand)
        val accept: Button = itemView.findViewById(R.id.btn_offer_accept)
    }

    companion object {
        private val factory = Factory("DailyOffersRecyclerViewAdapter.kt", DailyOffersAdapter::class.java)

        @JvmField
        val msisdnAccessStaticPart: JoinPoint.StaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1019",
            "access\$getMsisdn\$p", "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter",
            "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter", "x0", "", "java.lang.String"), 45)

        @JvmField
        val showExpandButtonStaticPart: JoinPoint.StaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1019",
            "access\$showExpandButton", "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter",
            "qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter:qa.vodafone.myvodafone.presentation.offers.util.DailyOffersRecyclerViewAdapter\$DailyOffersViewHolder",
            "x0:x1", "", "void"), 69)

        @JvmStatic
        fun hideExpandButton(adapter: DailyOffersAdapter, holder: DailyOffersViewHolder) {
            holder.expand.visibility = View.GONE
        }
    }
}
