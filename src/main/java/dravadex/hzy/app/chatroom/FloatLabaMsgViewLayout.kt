/*
 * Frame that inflates the horn message layout into itself and exposes its avatar, text, container
 * and icon views. Each getter calls findViewById on every access.
 */
package dravadex.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.view.CircleImageView
import dravadex.hzy.app.R

/**
 * 喇叭浮层视图：头像、内容、喇叭图标
 */
class FloatLabaMsgViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflating with this as the root attaches the layout and returns this frame itself, so view
     * is the FrameLayout, not the layout's root.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.chatroom_item_float_laba_msg_view, this)

    init {
        // Because view is this frame, these params make the frame full width with a height that
        // wraps its content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    //头像
    val floatImageView: CircleImageView get() = view.findViewById(R.id.float_view_msg)

    //喇叭内容
    val floatContentText: TextView get() = view.findViewById(R.id.content_text_float_msg)

    val floatLayout: LinearLayout get() = view.findViewById(R.id.float_view_msg_layout)

    //喇叭图标
    val giftFloatImage: ImageView get() = view.findViewById(R.id.gift_img_float_msg)
}
