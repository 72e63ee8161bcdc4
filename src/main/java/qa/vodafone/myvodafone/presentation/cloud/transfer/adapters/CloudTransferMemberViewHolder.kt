package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageUtilsKt.toBitMap
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData

/** One member of the user's group: the name the user gave them (else the number), the number and the photo. */
internal class CloudTransferMemberViewHolder(
    itemView: View,
    private val onClick: (CloudMemberData) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(member: CloudMemberData) {
        itemView.findViewById<TextView>(R.id.txtCloudMemberName).text = member.name.ifEmpty { member.msisdn }
        itemView.findViewById<TextView>(R.id.txtCloudMemberMsisdn).text = member.msisdn
        val photo = itemView.findViewById<ImageView>(R.id.imgCloudMemberPhoto)
        if (member.photo.isNotEmpty()) photo.setImageBitmap(toBitMap(member.photo))
        itemView.setOnClickListener { onClick(member) }
    }
}
