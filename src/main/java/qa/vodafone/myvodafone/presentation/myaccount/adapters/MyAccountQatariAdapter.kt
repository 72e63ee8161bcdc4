package qa.vodafone.myvodafone.presentation.myaccount.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.msisdn.select.MsisdnSelectListener
import app.msisdn.select.MyAccountViewModel
import app.util.ImageUtilsKt.loadBitmap
import app.util.ImageUtilsKt.toBitMap
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SubscriberNumber

/**
 * The numbers of one tab (fixed, postpaid or prepaid) under the user's Qatari ID, each with its stored photo;
 * the session's line is marked. A click switches the session to that number.
 */
class MyAccountQatariAdapter(
    val context: Context,
    val subscriberList: ArrayList<SubscriberNumber>,
    val listener: MsisdnSelectListener,
    val viewModel: MyAccountViewModel
) : RecyclerView.Adapter<MyAccountQatariAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_msisdn_account, parent, false))

    override fun getItemCount() = subscriberList.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val subscriber = subscriberList[position]
        val number = subscriber.subscriberNumber ?: ""
        viewHolder.lblCardMsisdnNumber.text = "+974 $number"
        val photo = viewModel.retrievePhotoForMsisdn(number)
        if (photo.isNotEmpty()) {
            viewHolder.imgCardMsisdnAccount.visibility = View.INVISIBLE
            loadBitmap(viewHolder.bgCardMsisdnAccount, toBitMap(photo))
        }
        viewHolder.bgCardMsisdn.isActivated = viewModel.retrieveMsisdn() == number
        viewHolder.cardLayout.setOnClickListener {
            listener.onSubscriberNumberSelected(subscriber)
            viewModel.changeMsisdn(number)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLayout: ConstraintLayout = itemView.findViewById(ViewIds.layoutCardMsisdn)
        val bgCardMsisdn: ImageView = itemView.findViewById(ViewIds.bgCardMsisdn)
        val bgCardMsisdnAccount: ImageView = itemView.findViewById(ViewIds.bgCardMsisdnAccount)
        val imgCardMsisdnAccount: ImageView = itemView.findViewById(ViewIds.imgCardMsisdnAccount)
        val lblCardMsisdnNumber: TextView = itemView.findViewById(ViewIds.lblCardMsisdnNumber)
    }
}
