package qa.vodafone.myvodafone.util

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** A text field that draws a fixed prefix (the layout's android:tag, as "+974") before what is typed. */
class PrefixEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private val prefix: String = tag?.toString() ?: ""
    private val basePadding = paddingStart

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (prefix.isNotEmpty()) {
            setPaddingRelative(basePadding + paint.measureText("$prefix ").toInt(), paddingTop, paddingEnd, paddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (prefix.isNotEmpty()) canvas.drawText(prefix, basePadding.toFloat() + scrollX, baseline.toFloat(), paint)
    }
}
