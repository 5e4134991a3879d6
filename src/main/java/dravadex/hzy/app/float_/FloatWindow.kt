/*
 * Adds one view as a separate panel over an activity's window through its WindowManager and
 * removes it again. The activity and view are held only through weak references, so the window
 * does not keep a closed screen alive. show always calls hide first, so each instance manages at
 * most one view.
 */
package dravadex.hzy.app.float_

import android.app.Activity
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * 在页面窗口上方添加/移除一个悬浮视图
 */
class FloatWindow {

    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<View>? = null

    val activity: Activity?
        get() = weakReferenceAct?.get()

    /**
     * True only while the view is still referenced and attached.
     */
    val isShowing: Boolean
        get() = weakReferenceFloatView?.get()?.isAttachedToWindow == true

    fun show(activity: Activity, view: View, gravity: Int, width: Int, y: Int = 0) {
        hide()
        val params = WindowManager.LayoutParams()
        // Not touch modal and not focusable: touches outside the view reach the activity, and the
        // view never takes key input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.format = PixelFormat.TRANSLUCENT
        params.width = width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = gravity
        params.y = y
        try {
            activity.windowManager.addView(view, params)
            // References are stored only after addView succeeds, so a failed add leaves the
            // instance empty.
            weakReferenceAct = WeakReference(activity)
            weakReferenceFloatView = WeakReference(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hide() {
        val view = weakReferenceFloatView?.get()
        val activity = weakReferenceAct?.get()
        // References are cleared before removal, so a failed removal cannot leave stale state
        // behind.
        weakReferenceFloatView = null
        weakReferenceAct = null
        if (view != null && activity != null && view.isAttachedToWindow) {
            try {
                activity.windowManager.removeViewImmediate(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
