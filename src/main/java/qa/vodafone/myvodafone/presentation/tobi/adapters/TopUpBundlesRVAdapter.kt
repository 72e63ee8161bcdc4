package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpBundle
import qa.vodafone.myvodafone.data.models.chatbot.topup.TopUpButton
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * A top-up category's bundles, side by side: a tap on a bundle of the newest card hands (bundle, category) to the
 * listener ([BundleSelectionListener]), which marks it chosen; the chosen bundle's button is what the top-up sends.
 */
class TopUpBundlesRVAdapter(
    val viewModel: TobiViewModel?,
    val bundleList: List<TopUpBundle>,
    private val isClickable: Boolean,
    private val collapsablePosition: Int,
    private val categoryPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onBundleClick: ((Pair<Int, Int>) -> Unit)? = null
    private val savedBundleButton = mutableListOf<Pair<Int, View>>()

    fun setOnBundleClick(listener: (Pair<Int, Int>) -> Unit) {
        onBundleClick = listener
    }

    fun getSavedBundleButton(): List<Pair<Int, View>> = savedBundleButton

    fun getBundleResponse(): TopUpButton? = bundleList.firstOrNull { it.isClicked }?.button

    inner class TopUpBundleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bundle: TopUpBundle, position: Int) {
            itemView.findViewById<TextView>(R.id.tvTopUpBundleTitle).text = bundle.paramTitle
            itemView.findViewById<TextView>(R.id.tvTopUpBundlePrice).text = bundle.paramPrice
            itemView.isActivated = bundle.isClicked
            savedBundleButton.removeAll { it.first == position }
            savedBundleButton.add(Pair(position, itemView))
            itemView.setOnClickListener {
                if (isClickable && viewModel?.isViewInLastPositionOnFeed(collapsablePosition) != false) {
                    onBundleClick?.invoke(Pair(position, categoryPosition))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TopUpBundleHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_topup_bundle_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopUpBundleHolder).bind(bundleList[position], position)
    }

    override fun getItemCount() = bundleList.size
}
