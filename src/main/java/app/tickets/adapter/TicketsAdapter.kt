package app.tickets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.getValueOrKey
import app.util.AppConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.TicketsResponse

/**
 * The user's complaint tickets: number, name, status and the date it was raised; a tap on an item shows or hides
 * its description and comments ([TicketSelectionClickListener] keeps the expanded positions in [showingPos]).
 */
class TicketsAdapter(private val tickets: List<TicketsResponse.Incident>, private val context: Context) :
    RecyclerView.Adapter<TicketsAdapter.ViewHolder>() {

    private val stringRes = AppConfig.getStrings()
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

    val showingPos: MutableList<Int> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val id: TextView = view.findViewById(R.id.lbl_ticket_id)
        val name: TextView = view.findViewById(R.id.lbl_ticket_name)
        val status: TextView = view.findViewById(R.id.lbl_ticket_status)
        val date: TextView = view.findViewById(R.id.lbl_ticket_date)
        val details: TextView = view.findViewById(R.id.lbl_ticket_details)
        val showMore: TextView = view.findViewById(R.id.lbl_ticket_show_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket, parent, false))

    override fun getItemCount(): Int = tickets.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        holder.id.text = ticket.id.orEmpty()
        holder.name.text = stringRes.getValueOrKey(ticket.name.orEmpty())
        holder.status.text = stringRes.getValueOrKey("trouble_tickets.status." + (ticket.ticketStatus ?: ticket.status).toLowerCase(Locale.ENGLISH))
        holder.date.text = ticket.created?.let { dateFormat.format(Date(it)) }.orEmpty()
        holder.details.text = listOfNotNull(ticket.desc, ticket.comments).joinToString("\n")
        showLessMore(this, holder, position, showingPos.contains(position))
        holder.itemView.setOnClickListener(TicketSelectionClickListener(this, position, holder))
    }

    fun resetShowingPos() = showingPos.clear()

    companion object {
        @JvmStatic
        fun showLessMore(adapter: TicketsAdapter, holder: ViewHolder, position: Int, show: Boolean) {
            holder.details.visibility = if (show) View.VISIBLE else View.GONE
            holder.showMore.text = adapter.stringRes.getValueOrKey(if (show) "trouble_tickets.show_less" else "trouble_tickets.show_more")
        }
    }
}
