/*
 * Inflates mine_item_tag_layout directly into this FrameLayout.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import dravadex.hzy.app.R

class TagLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tag_layout, this)
        // inflate with a non-null root returns that root, so these WRAP_CONTENT params are set on
        // the TagLayout itself.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
