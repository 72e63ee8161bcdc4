package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R

class PaymentMvaHolder(
    itemView: View,
    ) : RecyclerView.ViewHolder(itemView){

    lateinit var clPaymentTemplateMain: ConstraintLayout

    // Makes the email input of the payment template editable again.
    fun unBlockEmailEditText(){
        clPaymentTemplateMain.run {
            findViewById<ConstraintLayout>(R.id.clChatbotBillPaymentInputEmailContainer).isClickable = true

            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isClickable = true
            findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).isEnabled = true

            findViewById<ImageView>(R.id.imgChatbotBillPaymentCardImageEdit).isClickable = true
        }

    }

    companion object

}
