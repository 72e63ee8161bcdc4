package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.util.ImageUtilsKt
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferNavigator
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * One group member (Cloud2): the name and photo the user keeps for them on this phone, which the user can change,
 * and what the member has in their buckets.
 */
class CloudTransferMemberDetailsFragment : BaseFragment() {

    private val viewModel by lazy {
        ViewModelProviders.of(context as BaseActivity).get(CloudTransferViewModel::class.java)
    }

    private lateinit var navigator: CloudTransferNavigator
    private lateinit var member: CloudMemberData

    override fun onAttach(context: Context) {
        super.onAttach(context)
        member = arguments?.getSerializable(MEMBER) as CloudMemberData
        if (context is CloudTransferNavigator) navigator = context
        else throw RuntimeException(context.toString() + "CloudTransferNavigator")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cloud_transfer_member_details, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    override fun setupUI() {
        requireView().findViewById<EditText>(R.id.etCloudMemberName).setText(member.name)
        requireView().findViewById<TextView>(R.id.txtCloudMemberMsisdn).text = member.msisdn
        if (member.photo.isNotEmpty()) {
            requireView().findViewById<ImageView>(R.id.imgCloudMemberPhoto).setImageBitmap(ImageUtilsKt.toBitMap(member.photo))
        }
        viewModel.getTransferBucketsForSelectedMember(member.msisdn)
    }

    override fun setupObservers() {
        viewModel.selectedMemberBuckets.observe(viewLifecycleOwner, Observer { buckets ->
            requireView().findViewById<TextView>(R.id.txtCloudMemberBuckets).text = buckets.orEmpty().joinToString("\n") {
                "${stringRes.getAndParseHtmlOrKey("cloud2.members.bucket.${it.category.name.toLowerCase()}")} ${it.remainingAmount.toLong()}"
            }
        })
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it.hasNotBeenHandled()) isLoading(it.peekContent())
        })
        viewModel.sendFeedback.observe(viewLifecycleOwner, Observer {
            if (it.hasNotBeenHandled()) navigator.onFeedbackAsked(it.peekContent())
        })
    }

    override fun setupButtons() {
        requireView().findViewById<ImageView>(R.id.btnCloudMemberBack).setOnClickListener {
            closeKeyboard()
            navigator.cloudTransferNavigationBack()
        }
        requireView().findViewById<ImageView>(R.id.imgCloudMemberPhoto).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO)
        }
        requireView().findViewById<Button>(R.id.btnCloudMemberSave).setOnClickListener {
            closeKeyboard()
            viewModel.saveMemberName(member.msisdn, requireView().findViewById<EditText>(R.id.etCloudMemberName).text.toString())
            viewModel.showMemberChangeProfileSuccessFeedback()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            ImageUtilsKt.handleImage(data, requireContext())?.let { path ->
                android.graphics.BitmapFactory.decodeFile(path)?.let { bitmap ->
                    viewModel.saveBitmap(bitmap, member.msisdn)
                    requireView().findViewById<ImageView>(R.id.imgCloudMemberPhoto).setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun setupStrings() {
        requireView().findViewById<Button>(R.id.btnCloudMemberSave).text =
            stringRes.getAndParseHtmlOrKey("cloud2.members.save")
    }

    override fun setupTobi() {
    }

    companion object {
        private const val MEMBER = "MEMBER"
        private const val PICK_PHOTO = 4021

        @JvmStatic
        fun newInstance(member: CloudMemberData) = CloudTransferMemberDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(MEMBER, member) }
        }
    }
}
