package products.services.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.products.plan.adapters.PopupPlanAdapter
import app.products.services.ProductsViewModel
import qa.vodafone.myvodafone.R

/** Products and services: the My plan tab (the line's plan and what is left of it). */
class ProductsMainFragment : BaseFragment() {

    lateinit var viewModel: ProductsViewModel
    val density: Float
        get() = resources.displayMetrics.density

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_products_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ProductsViewModel::class.java)
        setupUI()
        setupObservers()
        viewModel.getMainData()
    }

    override fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.rv_products_plan).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<TextView>(R.id.lbl_products_plan_name).text = viewModel.getUser()?.planName
    }

    override fun setupObservers() {
        viewModel.planLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.rv_products_plan).adapter =
                PopupPlanAdapter(it.dataSet.flatMap { section -> section.children }, it.userType)
        })
    }

    override fun setupTobi() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }
}
