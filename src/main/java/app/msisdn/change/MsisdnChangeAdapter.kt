/*
 * Binds each SubscriberNumber in msisdnList to a card that shows the number with a +974 prefix, an
 * avatar, and whether it is the session's current number. onBindViewHolder asks the view model for
 * a stored avatar index and falls back to the default for the user type. It then shows either one
 * of the bundled cardIcons or a photo saved in the app's files directory. Each card's click goes
 * to MsisdnItemClickListener with this adapter, the session number and the position.
 */
package app.msisdn.change

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import qa.vodafone.myvodafone.R.id as ViewIds
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileInputStream
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.UserType

class MsisdnChangeAdapter(
    val context: Context,
    val viewModel: MsisdnChangeViewModel,
    val msisdnList: MutableList<SubscriberNumber>
) : RecyclerView.Adapter<MsisdnChangeAdapter.ViewHolder>() {

    /**
     * Read on every bind to learn which number belongs to the current session user.
     */
    private val userState = SessionUseCase(SessionRepositoryImpl.getInstance())
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_msisdn_account, parent, false))
    }

    override fun getItemCount() = msisdnList.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.lblCardMsisdnNumber.text = "+974 ${msisdnList[position].subscriberNumber}"

        // Stored avatar choices are valid only from 1 to 6. Anything else, including a lookup for
        // a missing number passed as "", is replaced by the user type's default, with UNKNOWN used
        // for a null type.
        var avatarIndex = viewModel.retrieveAvatarOp(msisdnList[position].subscriberNumber ?: "")
        if (avatarIndex <= 0 || avatarIndex > 6) {
            val userType = msisdnList[position].userType
            avatarIndex = viewModel.retrieveDefaultAvatarOp(userType ?: UserType.UNKNOWN)
        }


        // Indices 1 to 5 map to cardIcons slots 0 to 4, so 2 shows profile_female. Clearing Glide
        // on the background stops an earlier photo request for this recycled holder from landing
        // on it.
        if (avatarIndex < 6) {
            viewHolder.imgCardMsisdnAccount.visibility = View.VISIBLE
            viewHolder.imgCardMsisdnAccount.setImageResource(cardIcons[avatarIndex - 1])
            Glide.with(context).clear(viewHolder.bgCardMsisdnAccount)
        } else {
            // Other indices mean a custom photo stored under the number plus .jpg, for example
            // 55512345.jpg.
            val fileName = "${msisdnList[position].subscriberNumber}.jpg"
            try {
                viewHolder.imgCardMsisdnAccount.visibility = View.INVISIBLE
                // Only load the stored photo while the background is empty or still shows the placeholder
                if ((viewHolder.bgCardMsisdnAccount.drawable == null) || (viewHolder.bgCardMsisdnAccount.drawable.constantState == AppCompatResources.getDrawable(
                        context, R.drawable.bg_msisdn_img
                    )?.constantState)
                ) {
                    // A missing or unreadable file throws here and is handled by the catch below.
                    val f = File(context.filesDir, fileName)
                    val b: Bitmap = BitmapFactory.decodeStream(FileInputStream(f))
        Glide.with(context).asBitmap().load(b).centerCrop().into(viewHolder.bgCardMsisdnAccount)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the placeholder background and the user type's default icon are shown
                // instead of the photo.
                viewHolder.bgCardMsisdnAccount.setImageResource(R.drawable.bg_msisdn_img)
                viewHolder.imgCardMsisdnAccount.visibility = View.VISIBLE
                viewHolder.imgCardMsisdnAccount.setImageResource(cardIcons[viewModel.retrieveDefaultAvatarOp(msisdnList[position].userType ?: UserType.UNKNOWN) - 1])
            }
        }
        val  userSelected = userState.getUserInfo().getValue()
        val msisdn = userSelected?.msisdn

        // String?.equals treats a null session number as matching only a null subscriber number.
        // The current user's card gets normal text and an activated background, while other cards
        // are bold.
        if (msisdn.equals(msisdnList[position].subscriberNumber)) {
            viewHolder.lblCardMsisdnNumber.setTypeface(null, Typeface.NORMAL)
            viewHolder.bgCardMsisdn.setActivated(true)
        } else {
            viewHolder.lblCardMsisdnNumber.setTypeface(null, Typeface.BOLD)
            viewHolder.bgCardMsisdn.setActivated(false)
        }
        // The listener receives the session's current number, not this row's, or "" when no user
        // is set.
        viewHolder.cardLayout.setOnClickListener(MsisdnItemClickListener(this, msisdn ?: "", position))
    }


    /**
     * Looks up the card's views once when the holder is created, so rebinding reuses them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLayout = itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardMsisdn)

        val bgCardMsisdn = itemView.findViewById<ImageView>(ViewIds.bgCardMsisdn)
        val bgCardMsisdnAccount = itemView.findViewById<ImageView>(ViewIds.bgCardMsisdnAccount)
        val imgCardMsisdnAccount = itemView.findViewById<ImageView>(ViewIds.imgCardMsisdnAccount)
        val lblCardMsisdnNumber = itemView.findViewById<TextView>(ViewIds.lblCardMsisdnNumber)
    }

    companion object {
        /**
         * The order matters, because avatar index n shows cardIcons[n - 1].
         */
        private val cardIcons = intArrayOf(R.drawable.profile_male, R.drawable.profile_female, R.drawable.ic_tv_profile, R.drawable.wi_fi, R.drawable.ic_landline_profile)
    }
}
