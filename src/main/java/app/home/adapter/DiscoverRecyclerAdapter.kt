package app.home.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getValueOrKey
import app.util.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.DiscoverCardDetail

/** The dashboard's discover tiles: image, texts and link; the empty card (no tiles) loads them again. */
class DiscoverRecyclerAdapter(val homeViewModel: HomeViewModel, val discoverItemsList: List<DiscoverCardDetail>) :
    RecyclerView.Adapter<DiscoverRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_discover_card, parent, false))

    override fun getItemCount(): Int = discoverItemsList.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = discoverItemsList[position]
        if (card.isError) {
            holder.title.text = ""
            holder.subTitle.text = ""
            holder.redirectTitle.text = ""
            holder.progressBar.visibility = View.GONE
            holder.itemView.setOnClickListener(DiscoverItemClickListener(this))
            return
        }
        holder.title.text = AppConfig.translations.getValueOrKey(card.title)
        holder.subTitle.text = AppConfig.translations.getValueOrKey(card.subTitle)
        holder.redirectTitle.text = AppConfig.translations.getValueOrKey(card.redirectTitle)
        holder.progressBar.visibility = View.VISIBLE
        Glide.with(holder.itemView).load(card.imageUrl)
            .listener(DiscoverImageLoadListener(holder) as RequestListener<Drawable>)
            .into(holder.image)
        holder.itemView.setOnClickListener(DiscoverCardClickListener(this, position))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.discover_image)
        val progressBar: ProgressBar = itemView.findViewById(R.id.discover_progress)
        val title: TextView = itemView.findViewById(R.id.discover_title)
        val subTitle: TextView = itemView.findViewById(R.id.discover_subtitle)
        val redirectTitle: TextView = itemView.findViewById(R.id.discover_redirect_title)
    }
}
