package qa.vodafone.myvodafone.presentation.bill.adaper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bill.adapter.CardClickListener
import app.bill.adapter.CardPaymentViewHolder
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder

/** The saved cards to choose from when one is to be replaced: a card each, the clicked one handed on by [onItemClick]. */
class ReplacementCardsListAdapter(@JvmField val mySaveCardsList: List<CreditCardHolder>, width: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((Pair<Int, CreditCardHolder>) -> Unit)? = null
    val savedCardsButton: MutableList<ConstraintLayout> = mutableListOf()
    val getItemsWidth: Int = (width / 2.5).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CardPaymentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.btn_card_credit_balance, parent, false),
            mySaveCardsList, savedCardsButton, false)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardPaymentViewHolder).setData(mySaveCardsList[position], position, getItemsWidth, onItemClick)
        holder.itemView.setOnClickListener(CardClickListener(this, position))
    }

    override fun getItemCount(): Int = mySaveCardsList.size

    companion object {
        @JvmField
        val getMySaveCardsListJoinPoint: JoinPoint.StaticPart =
            Factory("ReplacementCardsListAdapter.kt", ReplacementCardsListAdapter::class.java).makeSJP("method-execution",
                Factory("ReplacementCardsListAdapter.kt", ReplacementCardsListAdapter::class.java).makeMethodSig("11",
                    "getMySaveCardsList", "qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsListAdapter",
                    "", "", "", "java.util.List"), 0)
    }
}
