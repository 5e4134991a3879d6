/*
 * Builds and adjusts the loading dialog. create puts the layout into a Dialog stretched to the
 * whole window. setTip and setMargin then change the text and position of the content, but only on
 * a dialog made by create.
 */
package hzy.app.networklibrary.base

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import dravadex.hzy.app.R

/**
 * 加载弹窗: 铺满窗口, 内容居中
 */
object LoadingDialog {

    @JvmStatic
    fun create(activity: Activity): Dialog {
        val dialog = Dialog(activity, R.style.BaseLoadingDialog)
        dialog.setContentView(R.layout.base_dialog_loading)
        // Stretches the window to full width and height, so the dialog's background covers the
        // screen and the content sits where the layout places it.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    @JvmStatic
    fun setTip(dialog: Dialog, tipText: String?) {
        // Needs a dialog from create; any other dialog lacks this id and the !! throws.
        val textView = dialog.findViewById<TextView>(R.id.loading_tip_text)!!
        textView.text = tipText
        // A null or empty tip hides the text view instead of showing a blank line.
        textView.visibility = if (tipText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setMargin(dialog: Dialog, left: Int, top: Int, right: Int, bottom: Int) {
        // The margins only take effect because the content sits in a FrameLayout; the cast throws
        // if the layout changes that parent type.
        val contentLayout = dialog.findViewById<View>(R.id.loading_content_layout)!!
        val params = contentLayout.layoutParams as FrameLayout.LayoutParams
        params.setMargins(left, top, right, bottom)
        contentLayout.layoutParams = params
    }
}
