package app.products.services.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getValueOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.util.AppConfig
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import products.services.main.ProductsCategoryListener
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

/** The bundles of an add-on category (or of its selected country); a tap asks for the bundle's activation. */
class BundleAdapter(
    @JvmField val productList: List<ProductsCategoriesResponse.Product>,
    @JvmField val productsMainNavigator: ProductsCategoryListener
) : RecyclerView.Adapter<BundleAdapter.ViewHolder>() {

    private val analyticsUseCase = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_products_bundle, parent, false))

    override fun getItemCount() = productList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]
        val strings = AppConfig.getStrings()
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_name).text = strings.getValueOrKey(product.name)
        holder.itemView.findViewById<TextView>(R.id.lbl_bundle_price).text =
            strings.getValueOrKey("myproducts.addons.price", product.price?.toString() ?: "")
        holder.itemView.setOnClickListener(BundleClickListener(this, position))
    }

    companion object {
        @JvmField
        val accessGetProductsMainNavigatorJoinPoint: JoinPoint.StaticPart
        @JvmField
        val accessGetProductListJoinPoint: JoinPoint.StaticPart

        @JvmStatic
        fun getAnalyticsUseCase(adapter: BundleAdapter) = adapter.analyticsUseCase

        init {
            val factory = Factory("BundleAdapter.kt", BundleAdapter::class.java)
            accessGetProductsMainNavigatorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getProductsMainNavigator\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.BundleAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.BundleAdapter", "\$this", "", "qa.vodafone.myvodafone.presentation.products.services.main.ProductsCategoryListener"), 0)
            accessGetProductListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1019", "access\$getProductList\$p", "qa.vodafone.myvodafone.presentation.products.services.adapters.BundleAdapter", "qa.vodafone.myvodafone.presentation.products.services.adapters.BundleAdapter", "\$this", "", "java.util.List"), 0)
        }
    }
}
