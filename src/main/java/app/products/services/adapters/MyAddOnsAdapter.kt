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

/** The add-ons the line has; a tap asks for the add-on's deactivation. */
class MyAddOnsAdapter(
    @JvmField val products: List<ProductsCategoriesResponse.Product>,
    @JvmField val productsMainNavigator: ProductsCategoryListener
) : RecyclerView.Adapter<MyAddOnsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_products_bundle, parent, false))

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        val strings = AppConfig.getStrings()
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_name).text = strings.getValueOrKey(product.name)
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_price).text =
            strings.getValueOrKey("myproducts.addons.validity", product.validity?.toString() ?: "")
        holder.itemView.setOnClickListener(MyAddOnsClickListener(this, position))
    }

    companion object {
        @JvmField
        val accessGetProductsMainNavigatorJoinPoint: JoinPoint.StaticPart
        @JvmField
        val accessGetProductsJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("MyAddOnsAdapter.kt", MyAddOnsAdapter::class.java)
            accessGetProductsMainNavigatorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getProductsMainNavigator\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.MyAddOnsAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.MyAddOnsAdapter", "\$this", "", "qa.vodafone.myvodafone.presentation.products.services.main.ProductsCategoryListener"), 0)
            accessGetProductsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getProducts\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.MyAddOnsAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.MyAddOnsAdapter", "\$this", "", "java.util.List"), 0)
        }
    }
}
