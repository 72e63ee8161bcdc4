package app.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that draws the image as a card with rounded corners, [margin] inside the bounds.
 * [CornerType.TOP] rounds the two top corners (My Messages' banners). [CornerType.TOBI_OVERLAY_FEEDBACK] is the
 * Tobi feedback card: all corners rounded, its top edge [x] below the image's top (in a view [width] pixels wide)
 * so that Tobi's face, drawn over it, stands half out of the card; above it the image stays transparent.
 */
data class CornerTransform(
    private val radius: Float,
    private val margin: Float,
    private val cornerType: CornerType,
    private val x: Float = 0f,
    private val width: Int = 0
) : BitmapTransformation() {

    enum class CornerType { TOP, TOBI_OVERLAY_FEEDBACK }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(Matrix().apply {
            setScale(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        })
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader }
        val canvas = Canvas(result)
        val right = outWidth - margin
        val bottom = outHeight - margin
        when (cornerType) {
            CornerType.TOP -> {
                canvas.drawRoundRect(RectF(margin, margin, right, margin + radius * 2), radius, radius, paint)
                canvas.drawRect(RectF(margin, margin + radius, right, bottom), paint)
            }
            CornerType.TOBI_OVERLAY_FEEDBACK -> {
                val top = margin + if (width > 0) x * outWidth / width else x
                canvas.drawRoundRect(RectF(margin, top, right, bottom), radius, radius, paint)
            }
        }
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(toString().toByteArray(CHARSET))
    }
}
