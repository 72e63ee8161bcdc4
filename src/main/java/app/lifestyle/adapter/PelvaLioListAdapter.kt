package app.lifestyle.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivityViewModel
import app.core.strings.getValueOrKey
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BenefitsListResponse
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioViewModel

/** The lifestyle benefits list: each benefit's image, title and state; a tap opens its detail. */
class PelvaLioListAdapter(val viewModel: PelvaLioViewModel, val baseViewModel: BaseActivityViewModel?) :
    RecyclerView.Adapter<PelvaLioListAdapter.BenefitHolder>() {

    companion object {
        @JvmStatic
        fun getBenefitList(adapter: PelvaLioListAdapter): List<BenefitsListResponse.Benefit> = adapter.benefitList
    }

    private var benefitList: List<BenefitsListResponse.Benefit> = emptyList()

    fun setBenefits(benefits: List<BenefitsListResponse.Benefit>) {
        benefitList = benefits
        notifyDataSetChanged()
    }

    class BenefitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_benefit_image)
        val title: TextView = view.findViewById(R.id.lbl_benefit_title)
        val state: TextView = view.findViewById(R.id.lbl_benefit_state)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BenefitHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pelvalio_benefit, parent, false))

    override fun getItemCount() = benefitList.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
        val benefit = benefitList[position]
        holder.title.text = viewModel.stringRes.getValueOrKey(benefit.title.orEmpty())
        holder.state.text = viewModel.stringRes.getValueOrKey(if (benefit.active == true) "lifestyle.benefit.active" else "lifestyle.benefit.inactive")
        benefit.image?.let {
            viewModel.setLoading(true, "GLIDE_LIST_IMG_LOADING")
            Glide.with(holder.image).load(it).listener(GlideLoadListener(this) as RequestListener<Drawable>).into(holder.image)
        }
        holder.itemView.setOnClickListener(BenefitClickListener(this, position, benefit.paid == true, 1000L))
    }
}
