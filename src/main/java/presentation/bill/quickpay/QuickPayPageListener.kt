/*
 * Restyles a vertical amount picker while it scrolls: it swaps the fragment's edge-line image
 * according to the scroll position, fades and bolds the value labels of pages within two of the
 * current one, and passes the selected amount to the fragment's view model. It reads and writes
 * the fragment's scrollInCenter so that the same image is not set again on every scroll frame. It
 * finds page views by the TAG_QUICKPAY_ tags that the pager adapter assigns, so those tag formats
 * must stay identical.
 */
package presentation.bill.quickpay

import android.graphics.Typeface
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.home.adapter.VerticalViewPager

class QuickPayPageListener(val pager: VerticalViewPager, val fragment: QuickPayFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //set UI based on scrolling state
        if (position == 0 && positionOffset < 0.2) {
            // State 1 means near the first page, 3 means near the last pages and 2 means anywhere
            // between; the checks set the image only when the state changes.
            if (fragment.scrollInCenter != 1) {
                fragment.ivLines.setImageResource(R.drawable.bg_recharge_number_picker_bottom)
                fragment.scrollInCenter = 1
            }
        } else if (position == fragment.qrValuesToPay.size - 1 || position >= fragment.qrValuesToPay.size - 2 && positionOffset > 0.8) {
            if (fragment.scrollInCenter != 3) {
                fragment.ivLines.setImageResource(R.drawable.bg_recharge_number_picker_top)
                fragment.scrollInCenter = 3
            }
        } else if (fragment.scrollInCenter != 2) {
            fragment.scrollInCenter = 2
            fragment.ivLines.setImageResource(R.drawable.bg_recharge_number_picker_top_bottom)
        }

        // For example, at position 5 with offset 0.5, pages 5 and 6 get layout alpha 1 and text
        // alpha 0.5, while pages 3, 4 and 7 stay at 0.2.
        for (i in -2..2) {
            if (position + i >= 0 && position + i <= fragment.qrValuesToPay.size - 1) {

                val layout = pager.findViewWithTag<ConstraintLayout>("TAG_QUICKPAY_" + (position + i))
                val valueTextView = layout.findViewById<TextView>(R.id.lbl_quickpay_main_value)

                var textAlpha = 0.2f

                //fade the value text by its distance from the current page
                when (i) {
                    -2, -1, 2 -> textAlpha = 0.2f
                    0 -> textAlpha = Math.max(1f - positionOffset, 0.2f)
                    1 -> textAlpha = Math.max(positionOffset, 0.2f)
                }

                if (i < 0 || i > 1) {
                    layout.alpha = 0.2f
                } else {
                    layout.alpha = 1f
                }
                valueTextView.alpha = textAlpha

                //bold logic
                if (i == 0 && positionOffset < 0.2 || i == 1 && positionOffset > 0.9) {
                    valueTextView.setTypeface(null, Typeface.BOLD)
                } else {
                    valueTextView.setTypeface(null, Typeface.NORMAL)
                }
            }
        }

        // When the scroll nearly lands on the next page, the page three ahead (about to be two
        // away) is reset to the dimmed, normal style.
        if (positionOffset > 0.98 && position + 3 <= fragment.qrValuesToPay.size - 1) {
            val layout = pager.findViewWithTag<ConstraintLayout>("TAG_QUICKPAY_" + (position + 3))
            val valueTextView = layout.findViewById<TextView>(R.id.lbl_quickpay_main_value)
            layout.alpha = 0.2f
            valueTextView.alpha = 0.2f
            valueTextView.setTypeface(null, Typeface.NORMAL)
        }
    }

    override fun onPageSelected(position: Int) {
        // The amount comes from the pager's current item, not from the position argument.
        fragment.viewModel.changeAmountFromScroll(fragment.qrValuesToPay[fragment.viewpagerQuickpay.currentItem])
        pager.alpha = 1f
        fragment.ivLines.alpha = 1f
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
