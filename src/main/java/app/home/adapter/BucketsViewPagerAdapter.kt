/*
 * Adapter that shows each dashboard bucket group as a circle animation view, reading only the
 * first inner bucket for amount, unit, comment key and expiry. onBindViewHolder builds a title
 * and, for most comment keys, an expiry subtitle, then tints the view with the group's color. A
 * tap passes the title, subtitle, isPlus and expiry to the view model for chart navigation.
 * animatedPositions makes each position's animation start only once while this adapter lives.
 */
package app.home.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getUnitString
import app.core.strings.getValueOrKey
import app.core.strings.setSafeOnClickListener
import presentation.home.HomeViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.include_bucket_list_circle_animation.view.bucketAnimationCircleView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.DashboardResponse

class BucketsViewPagerAdapter(val viewModel : HomeViewModel,val bucketsList: ArrayList<DashboardResponse.Buckets>) : RecyclerView.Adapter<BucketsViewPagerAdapter.ItemViewHolder>(){

    // positions whose circle animation has already been started
    private val animatedPositions = ArrayList<Int>()
    private val translations = AppConfig.translations

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // When amount is null, the title is the translated comment key, and no unit or template is
        // added to it.
        var titleString: String =
            if(bucketsList[position].buckets[0].amount!=null){
                // English symbols keep "." as the decimal separator on any device locale; "0.##"
                // drops trailing zeros, e.g. 3.0 gives "3" and 12.5 gives "12.5".
                DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH))
                    .format(bucketsList[position].buckets[0].amount)
            }else{
                translations.getValueOrKey(bucketsList[position].buckets[0].noWarningCommentKey ?: String.empty())
            }

        val unit: String = if(bucketsList[position].buckets[0].unitTypeKey!=null) {
            getUnitString(bucketsList[position].buckets[0].unitTypeKey ?: String.empty())
        }
            else { val empty=String.empty();""}

        if(bucketsList[position].buckets[0].amount!=null)
            // The unit is joined to the number with no space, e.g. "12.5" plus "GB" gives
            // "12.5GB", which is then put into the "home.balance.left" template.
            titleString  = translations.getAndParseHtmlOrKey("home.balance.left", titleString+unit).toString()
        var expiryString: String

        val expirationDate =
            if (bucketsList[position].buckets[0].expiryDate == null) 0.toLong() else bucketsList[position].buckets[0].expiryDate!!
        val date = Date(expirationDate)

        val sdf =
            SimpleDateFormat("d MMM", Locale(AppConfig.getLanguage()))
        // UTC keeps the shown day from shifting with the device time zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        // Only "usage.comment.active" clears the subtitle; any other key, empty included, gets the
        // expiration label and date.
        when (bucketsList[position].buckets[0].noWarningCommentKey ?: String.empty()) {
            "usage.comment.active" -> {
                expiryString = ""
            }
            else -> {
                expiryString = "${translations.getValueOrKey("home.card1.expiration")} ${sdf.format(date)}"
            }
        }

        if (expiryString.isNotEmpty()) {
            holder.itemView.bucketAnimationCircleView.apply{
                setTitle(titleString)
                setSubtitle(expiryString)
                applyTint(Color.parseColor(bucketsList[position].color))
                this.setSafeOnClickListener {
                // Taps do nothing when isPlus is null.
                bucketsList[position].isPlus?.let { it1 ->
                    viewModel.navigateToChartFragment(
                        titleString,expiryString, it1,bucketsList[position].expiry ?: String.empty())
                }
            } }
        } else {
            holder.itemView.bucketAnimationCircleView.apply{
                setCenterTitle(titleString)
                applyTint(Color.parseColor(bucketsList[position].color))
                setSafeOnClickListener {
                bucketsList[position].isPlus?.let { it1 -> viewModel.navigateToChartFragment(titleString,"", it1,
                    bucketsList[position].expiry ?: String.empty()
                ) }
            }
        }}


        // A rebind of an already animated position, such as a recycled view, skips the animation.
        if (!animatedPositions.contains(position)) {
            holder.itemView.bucketAnimationCircleView.startAnimation()
            animatedPositions.add(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.include_bucket_list_circle_animation, parent, false)
        )
    }

    /**
     * Each group must hold at least one inner bucket, since binding reads buckets[0] without a
     * check.
     */
    override fun getItemCount(): Int {
        return bucketsList.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
