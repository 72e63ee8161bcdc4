/*
 * Binds each pair of number and name to an editable contact card, where the first value is the
 * number shown after a +974 prefix and the second is its saved name. getView resets a reused card
 * and attaches a fresh TextWatcher. Typing calls setSaveIcon, which marks the card unsaved in the
 * view model. Tapping the state label or icon calls setCheckIcon, which commits the name through
 * the view model, and cancel restores the last saved name. currentNameOfCard holds that saved name
 * per number and is read by the watcher and the cancel listener.
 */
package qa.vodafone.myvodafone.presentation.cloud.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.AppConfig
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.cloud.CloudViewModel

class CloudContactsAdapter(
    context: Context, options: List<Pair<String, String>>, val viewModel: CloudViewModel
) : ArrayAdapter<Pair<String, String>>(context, 0, options) {

    val stringRes = AppConfig.getStrings()
    /**
     * Last committed name per number, keyed by the bare number (the pair's first value). It is set
     * from the item on every bind and replaced by setCheckIcon after a save.
     */
    val currentNameOfCard = mutableMapOf<String, String>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItemView: View = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.card_contact,parent,false)
        if (listItemView == null) {
            listItemView = LayoutInflater.from(parent.context).inflate(R.layout.card_contact,parent,false)
        }

        val myNumber = getItem(position)
        myNumber?.let { number ->
            val cardBackgroundId = listItemView.findViewById<CardView>(ViewIds.cv_background_contact_detail)
            cardBackgroundId.setOnClickListener {
                viewModel.closeKeyBoard()
            }
            // For example, the number 55123456 is displayed as "+974 55123456".
            val currentNameTextView2 = "+974 " +number.first
            val vodaForce = listItemView.findViewById<TextView>(ViewIds.msisdnNumberTextView)
            vodaForce.text = currentNameTextView2

            val mEditTextField = listItemView.findViewById<TextInputEditText>(ViewIds.textInputEditContactCloudCard)

            (mEditTextField.tag as? TextWatcher)?.let { mEditTextField.removeTextChangedListener(it) }
            // The text is set only after the previous binding's watcher is removed and before the
            // new one is added. Neither watcher fires, so a recycled card is not marked unsaved
            // for the wrong number.
            mEditTextField.setText(number.second)
            // Records the item's name as the baseline that the watcher, cancel and hint logic
            // compare against.
            currentNameOfCard[number.first] = number.second
            // A freshly bound card starts with the state label, icon and cancel hidden.
            setVisibilityIconAndTitleChanges(false,listItemView)

            val cancelActionTextView = listItemView.findViewById<TextView>(ViewIds.cancelCloudContact)
            cancelActionTextView.text = getAndParseHtmlOrKey(stringRes,"cloud.etransfer.eTransfer.contact.cancel.button")

            val inputTextLayoutField = listItemView.findViewById<TextInputLayout>(ViewIds.textInputLayoutContactCloud)
            // The add-name hint is shown only when there is no saved name. Otherwise the hint is
            // empty, because the field already holds the name.
            val inputTextFieldHint = if(currentNameOfCard[number.first].isNullOrEmpty()) getAndParseHtmlOrKey(stringRes,"cloud.etransfer.eTransfer.contact.addname.title") else String.empty()
            inputTextLayoutField.hint = inputTextFieldHint

            val textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }
                // With a saved name such as "Ali", any change, even clearing the field, sets the
                // hint to the rename title plus "Ali" and marks the card unsaved. Without a saved
                // name, only non-empty text marks it. If both conditions hold, setSaveIcon runs
                // twice with the same values.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A card with a saved name shows the rename hint while it is being edited
                    if (!currentNameOfCard[number.first].isNullOrEmpty()) {
                        val updatedTextLayoutField = listItemView.findViewById<TextInputLayout>(ViewIds.textInputLayoutContactCloud)
                        val updatedTitleHint = getValueOrKey(stringRes,"cloud.etransfer.eTransfer.contact.rename.title") +" "+ currentNameOfCard[number.first]
                        updatedTextLayoutField.hint = updatedTitleHint
                        setSaveIcon(listItemView,position, number.first, s.toString())
                    }
                    if (!s.isNullOrEmpty())setSaveIcon(listItemView,position, number.first, s.toString())
                }
            }
            mEditTextField.addTextChangedListener(textWatcher)
            // The tag keeps this watcher so the next bind of this recycled view can detach it.
            mEditTextField.tag = textWatcher
            listItemView.findViewById<TextView>(ViewIds.cancelCloudContact).setOnClickListener {
                if(currentNameOfCard[number.first]!!.isNotEmpty()){
                    listItemView.findViewById<TextInputEditText>(ViewIds.textInputEditContactCloudCard).setText(currentNameOfCard[number.first]!!)
                    listItemView.findViewById<TextInputLayout>(ViewIds.textInputLayoutContactCloud).hint = getValueOrKey(stringRes,"cloud.etransfer.eTransfer.contact.rename.title") +" "+currentNameOfCard[number.first].toString()
                }else{
                    // An empty saved name clears the field. The watcher then finds both the saved
                    // name and the text empty, so it does nothing.
                    listItemView.findViewById<TextInputEditText>(ViewIds.textInputEditContactCloudCard).setText(currentNameOfCard[number.first]!!)
                }
                setVisibilityIconAndTitleChanges(false, listItemView)
                viewModel.msisdnStateChangesList[number.first] = true
            }
            // The label and the icon both commit whatever text is currently in the field.
            listItemView.findViewById<TextView>(ViewIds.contactStateTextViewCard).setOnClickListener {
                setCheckIcon(listItemView, position, number.first,mEditTextField.text.toString())
            }
            listItemView.findViewById<ImageView>(ViewIds.imageViewStateChangesContactCard).setOnClickListener {
                setCheckIcon(listItemView, position, number.first,mEditTextField.text.toString())
            }
        }
        return listItemView
    }

    /**
     * Marks the card as having unsaved changes and remembers the pending name.
     */
    fun setSaveIcon(view: View, position: Int, msisdn: String, lastName : String) {
        view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.setTextColor(
            ResourcesCompat.getColor(
                context.resources, R.color.mva_red, null
            )
        )
        view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.text =getAndParseHtmlOrKey(stringRes,"cloud.etransfer.eTransfer.contact.savechanges.button")
        view.findViewById<ImageView>(ViewIds.imageViewStateChangesContactCard)?.setImageResource(R.drawable.ic_save_red)
        setVisibilityIconAndTitleChanges(true,view)
        viewModel.msisdnStateChangesList[msisdn] = false
        viewModel.lastNameContactNotSaved[msisdn] = lastName
        viewModel.indexOfCardMsisdn[msisdn] = position
    }

    /**
     * Saves the edited name and shows the card as saved.
     */
    private fun setCheckIcon(view: View, position: Int, msisdn: String,lastName: String) {
        viewModel.closeKeyBoard()
        view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.setTextColor(
            ResourcesCompat.getColor(
                context.resources, R.color.mva_green_dark, null
            )
        )
        view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.text = getAndParseHtmlOrKey(stringRes,"cloud.etransfer.eTransfer.contact.savedchanges.message")
        view.findViewById<ImageView>(ViewIds.imageViewStateChangesContactCard)?.setImageResource(R.drawable.ic_tick_green)
        setVisibilityIconAndTitleChanges(true,view)
        viewModel.msisdnStateChangesList[msisdn] = true
        viewModel.updateContactName(msisdn, position, lastName)
        currentNameOfCard[msisdn] = lastName
        if(currentNameOfCard[msisdn]!!.isEmpty()) {
            view.findViewById<TextInputLayout>(ViewIds.textInputLayoutContactCloud).hint = getAndParseHtmlOrKey(stringRes,"cloud.etransfer.eTransfer.contact.addname.title")
        }
        view.findViewById<TextView>(ViewIds.cancelCloudContact).visibility = View.INVISIBLE
    }

    /**
     * Shows or hides the state label, state icon and cancel action together. INVISIBLE keeps their
     * layout space, so the card's size does not change between states.
     */
    private fun setVisibilityIconAndTitleChanges(visibility: Boolean, view: View) {
        when (visibility) {
            true -> {
                view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.visibility = View.VISIBLE
                view.findViewById<ImageView>(ViewIds.imageViewStateChangesContactCard)?.visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.cancelCloudContact).visibility = View.VISIBLE
            }
            else -> {
                view.findViewById<TextView>(ViewIds.contactStateTextViewCard)?.visibility = View.INVISIBLE
                view.findViewById<ImageView>(ViewIds.imageViewStateChangesContactCard)?.visibility = View.INVISIBLE
                view.findViewById<TextView>(ViewIds.cancelCloudContact).visibility = View.INVISIBLE
            }
        }
    }
}
