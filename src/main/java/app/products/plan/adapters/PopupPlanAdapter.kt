/*
 * Binds a fixed list of product plans to popup rows that each show an icon, a plan name and a
 * value label. onCreateViewHolder inflates the row and stores the parent's context, which
 * onBindViewHolder later uses for a colour resource, so a row must be created before any binding
 * reads that context. Binding picks the icon from the roaming flag, the product type and the user
 * type given to the constructor. It then sets the value text and colour from the plan's comment
 * key, value and colour string.
 */
package app.products.plan.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getUnitString
import app.core.strings.getValueOrKey
import app.util.AppConfig
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.ProductType
import qa.vodafone.myvodafone.domain.entity.ProductsPlan
import qa.vodafone.myvodafone.domain.entity.UserType

class PopupPlanAdapter(private val plans: List<ProductsPlan>, private val userType: UserType) :
    RecyclerView.Adapter<PopupPlanAdapter.MyViewHolder>() {

    @Suppress("UNCHECKED_CAST")
    private val labels = AppConfig.getStrings()
    /**
     * Assigned only in onCreateViewHolder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        // Kept so the zero-value branch of onBindViewHolder can resolve a colour resource.
        context = parent.context
        val layout: ConstraintLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_my_usage_popup, parent, false) as ConstraintLayout
        return MyViewHolder(layout)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        holder.layout.apply {
            val ivMyUsageItem = findViewById<ImageView>(R.id.iv_my_usage_item)
            // The flag is a nullable Boolean, so null counts as not roaming, and roaming takes
            // priority over the product type.
            if (plans[position].isRoaming == true){
                ivMyUsageItem.setImageResource(R.drawable.ic_usage_roaming)
            }
            else{
                // Product types not listed here set no image on the view.
                when (plans[position].prodType){
                    ProductType.FLEX -> {
                        ivMyUsageItem.setImageResource(R.drawable.ic_flex_black)
                    }
                    ProductType.CALLS -> {
                        // FIXED users get the landline icon for calls, and every other user type
                        // gets the smartphone icon.
                        if (userType == UserType.FIXED)
                            ivMyUsageItem.setImageResource(R.drawable.ic_landline_black)
                        else
                            ivMyUsageItem.setImageResource(R.drawable.ic_smartphone_black)
                    }
                    // Internet and roaming plans share the data icon.
                    ProductType.INTERNET, ProductType.ROAMING-> {
                        ivMyUsageItem.setImageResource(R.drawable.ic_data_black)
                    }
                    ProductType.OTHERS -> {
                        ivMyUsageItem.setImageResource(R.drawable.ic_sms_black)
                    }
                    ProductType.IPTV -> {
                        ivMyUsageItem.setImageResource(R.drawable.ic_iptv_black)
                    }
                    else -> Unit

                }

            }
        }
        // Only INTERNET and CALLS get a space and a unit string appended, so a value of "5"
        // becomes "5 " followed by the unit; other types show the raw value. A null value leaves
        // the text as it is here.
        if (plans[position].value != null) holder.layout.findViewById<TextView>(
            R.id.lbl_my_usage_item_value
        ).text =
            (if (plans[position].prodType == ProductType.INTERNET || plans[position].prodType == ProductType.CALLS) plans[position].value + " " + getUnitString(plans[position].unitTypeKey) else plans[position].value)

        // The comment key decides the final value text and colour, and both named cases overwrite
        // any value text set just above.
        when (plans[position].noWarningCommentKey) {
            "usage.comment.unlimited" -> {
                holder.layout.apply {
                    findViewById<TextView>(R.id.lbl_my_usage_item_value).text =
                        getValueOrKey(labels, "usage.comment.unlimited")
                    findViewById<TextView>(R.id.lbl_my_usage_item_value).setTextColor(
                        Color.parseColor(
                            plans[position].color
                        )
                    )
                    findViewById<TextView>(R.id.lbl_my_usage_item).text =
                        plans[position].planName
                }
            }
            "usage.comment.active" -> {
                holder.layout.apply {
                    findViewById<TextView>(R.id.lbl_my_usage_item_value).text =
                        getValueOrKey(labels, "usage.comment.active")
                    findViewById<TextView>(R.id.lbl_my_usage_item_value).setTextColor(
                        Color.parseColor(
                            plans[position].color
                        )
                    )
                    findViewById<TextView>(R.id.lbl_my_usage_item).text =
                        plans[position].planName
                }
            }
            else -> {
                // Without one of the two named keys, the plan's value alone decides the colour and
                // text.
                if (plans[position].value != null) {
                    holder.layout.apply {
                        // Any value that parses to zero, such as "0" or "0.00", is shown in the
                        // red colour resource; "3.5" uses the plan's own colour string. This
                        // branch keeps the value text set earlier.
                        if (plans[position].value?.toDouble() == 0.0)
                            findViewById<TextView>(R.id.lbl_my_usage_item_value).setTextColor(
                                this@PopupPlanAdapter.context.resources.getColor(R.color.mva_red)
                            )
                        else

                            findViewById<TextView>(R.id.lbl_my_usage_item_value).setTextColor(
                                Color.parseColor(
                                    plans[position].color
                                )
                            )

                        findViewById<TextView>(R.id.lbl_my_usage_item).text =
                            plans[position].planName


                    }
                } else {
                    holder.layout.apply {
                        // A null value clears the value label instead of keeping the text from an
                        // earlier binding.
                        findViewById<TextView>(R.id.lbl_my_usage_item_value).text = ""
                        findViewById<TextView>(R.id.lbl_my_usage_item).text =
                            plans[position].planName
                    }
                }
            }
        }
    }

    /**
     * One row per plan, taken from the list passed to the constructor.
     */
    override fun getItemCount() = plans.size

    /**
    * Provide a reference to the views for each data item
    * Complex data items may need more than one view per item, and
    * you provide access to all the views for a data item in a view holder
    */
    class MyViewHolder(private val layoutView: ConstraintLayout) :
        RecyclerView.ViewHolder(layoutView) {
        /**
         * Exposes the root layout, whose children onBindViewHolder looks up by id on every bind.
         */
        val layout: ConstraintLayout
            get() = layoutView
    }
}
