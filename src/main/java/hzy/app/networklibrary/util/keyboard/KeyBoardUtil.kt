/*
 * Detects the soft keyboard on each global layout by comparing the window's visible frame with the
 * root view height, and reports only changes between shown and hidden. The view and listener are
 * kept so removeListener can detach them; adding again removes the previous listener first, so one
 * instance tracks one view at a time.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘的弹出和收起
 */
class KeyBoardUtil {

    interface OnSoftKeyBoardVisibleListener {
        fun showKeyBoard(isShow: Boolean, height: Int)
    }

    private var view: View? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 可见区域比根布局矮了超过 1/4 屏视为键盘弹出, 状态变化时回调
     */
    fun addOnSoftKeyBoardVisibleListener(activity: Activity, view: View, listener: OnSoftKeyBoardVisibleListener) {
        removeListener()
        // Captured per registration and starting false, so nothing is reported until the keyboard
        // first appears.
        var isShowLast = false
        val decorView = activity.window.decorView
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.rootView.height
            // Example: root height 2000 and visible bottom 1200 give 800, which is more than 500,
            // so it reports shown with height 800. Any area below the visible frame counts toward
            // this gap.
            val keyboardHeight = screenHeight - rect.bottom
            val isShow = screenHeight > 0 && keyboardHeight > screenHeight / 4
            if (isShow != isShowLast) {
                isShowLast = isShow
                listener.showKeyBoard(isShow, if (isShow) keyboardHeight else 0)
            }
        }
        // The listener sits on view's tree but measures the activity's decor view; removeListener
        // on the same instance detaches it.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        this.view = view
        layoutListener = globalLayoutListener
    }

    fun removeListener() {
        layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        view = null
    }
}
