package qa.vodafone.myvodafone.presentation.home

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A bucket of the dashboard as a circle in the section's colour: what is left (title) and until when (subtitle), or
 * one centred title; its ring is drawn in once (startAnimation).
 */
class BucketAnimationCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val subtitle = TextView(context)
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private val bounds = RectF()
    private var sweep = 0f

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setWillNotDraw(false)
        addView(title)
        addView(subtitle)
    }

    fun setTitle(text: CharSequence) {
        title.text = text
        subtitle.visibility = View.VISIBLE
    }

    fun setSubtitle(text: CharSequence) {
        subtitle.text = text
    }

    fun setCenterTitle(text: CharSequence) {
        title.text = text
        subtitle.visibility = View.GONE
    }

    fun applyTint(color: Int) {
        ring.color = color
        invalidate()
    }

    fun startAnimation() {
        ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 800
            addUpdateListener {
                sweep = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height) - ring.strokeWidth
        bounds.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawArc(bounds, -90f, sweep, false, ring)
    }
}
