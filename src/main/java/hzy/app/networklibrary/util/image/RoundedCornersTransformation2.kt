/*
 * Glide transformation that draws the input through a BitmapShader into a rounded rectangle inset
 * by margin and leaves the rest transparent. With CornerType.TOP, a plain rectangle is painted
 * over the lower part, so only the top two corners stay round.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆角, 可只切部分角
 */
class RoundedCornersTransformation2(
    private val radius: Int,
    private val margin: Int = 0,
    private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType {
        ALL, TOP
    }

    /**
     * The output has the input's size; outWidth and outHeight are not used.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the bitmap as having alpha, so the cut corners and the margin stay transparent.
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader maps each source pixel to the same coordinates, so margin trims the image's
        // edges instead of scaling it down.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        if (cornerType == CornerType.TOP) {
            // Example: radius 20 on a 100x100 bitmap with no margin repaints the square from y 20
            // to 100, covering the bottom corners while the top ones stay round.
            canvas.drawRect(RectF(margin.toFloat(), margin + r, right, bottom), paint)
        }
        return bitmap
    }

    /**
     * The key and equals cover radius, margin and cornerType, so each combination is cached
     * separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransformation2($radius,$margin,$cornerType)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation2 && other.radius == radius && other.margin == margin && other.cornerType == cornerType

    override fun hashCode(): Int = "RoundedCornersTransformation2($radius,$margin,$cornerType)".hashCode()
}
