/*
 * Signature pad view: touch events build one Path that onDraw strokes in black, clear empties it,
 * and save renders the view into a bitmap and writes it as a PNG. The touched flag only turns true
 * once a finger moves, so callers can use it to tell whether anything was drawn.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.FileOutputStream

/**
 * 手写签名板: 手指画线, 可清除, 保存为 PNG
 */
class QianmingView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var touched = false
        private set
    private val path = Path()
    private val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 8f
        isAntiAlias = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each new touch starts a separate stroke in the same path instead of joining the
            // previous line.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                touched = true
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    fun clear() {
        path.reset()
        touched = false
        invalidate()
    }

    /**
     * @param isClearBlank 是否裁掉四周空白, 保留 blank 像素边距
     */
    fun save(filePath: String, isClearBlank: Boolean, blank: Int) {
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        if (isClearBlank) {
            val bounds = android.graphics.RectF()
            path.computeBounds(bounds, true)
            // The crop box is the path bounds grown by blank on each side and clamped to the view,
            // e.g. bounds 50 to 200 with blank 20 in a 210 px wide view give left 30 and right
            // 210.
            val left = (bounds.left.toInt() - blank).coerceAtLeast(0)
            val top = (bounds.top.toInt() - blank).coerceAtLeast(0)
            val right = (bounds.right.toInt() + blank).coerceAtMost(width)
            val bottom = (bounds.bottom.toInt() + blank).coerceAtMost(height)
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        }
        FileOutputStream(filePath).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
