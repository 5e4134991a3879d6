/*
 * A LinearLayout that inflates one item layout into itself. Callers can resize the item's inner
 * container and reach its text view.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class JubaoTextAutoLayout(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Inflating with this as the root attaches the layout and returns this, so view is the
        // layout itself and later lookups search its children.
        view = LayoutInflater.from(mContext).inflate(R.layout.main_item_jubao_content_list, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The default width fits two items per row with three 12dp gaps. With displayW 1080 and 36px
     * per 12dp, (1080 - 108) / 2 = 486.
     */
    fun setTextItemWh(width: Int = (AppUtil.displayW - AppUtil.dp2px(12f) * 3) / 2, height: Int = LayoutParams.WRAP_CONTENT) {
        view.findViewById<LinearLayout>(R.id.text_item_auto_layout).viewSetLayoutParamsWh(width, height)
    }

    fun getTextItem(): TextView {
        return view.findViewById<TextViewApp>(R.id.text_item_auto)
    }
}
