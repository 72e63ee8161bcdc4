package app.products.services.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getValueOrKey
import app.util.AppConfig
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import products.services.main.ProductsCategoryListener
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

/** The countries of a roaming or international category; a tap lists the country's bundles. */
class ProductCountryAdapter(
    @JvmField val countryList: List<ProductsCategoriesResponse.Country>,
    @JvmField val productsMainNavigator: ProductsCategoryListener,
    private val selectedPosition: Int
) : RecyclerView.Adapter<ProductCountryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_products_bundle, parent, false))

    override fun getItemCount() = countryList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_name).text = AppConfig.getStrings().getValueOrKey(countryList[position].name)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener(ProductCountryClickListener(this, position))
    }

    companion object {
        @JvmField
        val accessGetProductsMainNavigatorJp: JoinPoint.StaticPart
        @JvmField
        val accessGetCountryListJp: JoinPoint.StaticPart

        init {
            val factory = Factory("ProductCountryAdapter.kt", ProductCountryAdapter::class.java)
            accessGetProductsMainNavigatorJp = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getProductsMainNavigator\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.ProductCountryAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.ProductCountryAdapter", "\$this", "", "qa.vodafone.myvodafone.presentation.products.services.main.ProductsCategoryListener"), 0)
            accessGetCountryListJp = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getCountryList\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.ProductCountryAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.ProductCountryAdapter", "\$this", "", "java.util.List"), 0)
        }
    }
}
