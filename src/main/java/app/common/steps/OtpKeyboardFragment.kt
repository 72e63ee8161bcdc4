package app.common.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/** The own number keyboard for the SMS codes: each key goes to the screen that shows it. */
class OtpKeyboardFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_otp_keyboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = activity as BaseActivity
        listOf(R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4, R.id.keyboard_5,
            R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9).forEachIndexed { num, id ->
            view.findViewById<View>(id).setOnClickListener { host.onKeyboardNumberClick(num) }
        }
        view.findViewById<View>(R.id.keyboard_delete).setOnClickListener { host.onKeyboardDeleteClick() }
        view.findViewById<View>(R.id.keyboard_close).setOnClickListener { host.onKeyboardCloseClick() }
        view.post { host.keyboardTopPos(view.top) }
    }

    companion object {
        const val TAG = "OtpKeyboardFragment"
    }
}
