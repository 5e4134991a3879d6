/*
 * Builds a floating tip view by inflating a chat room layout into this FrameLayout during
 * construction. Its read-only properties then expose the avatar, content text, container row, gift
 * image and gift count inside that tree. Each getter calls findViewById again on every read; none
 * caches a reference.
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
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class FloatGuizuKtViewLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // With this as root, inflate attaches the children here and returns this same layout, so
        // view is the container itself.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_guizu_kt_tip_view, this)
        // Since view is this layout, this sets its own size to full width and content height.
        this.view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    val floatImageView: CircleImageView get() {
        return view.findViewById(R.id.float_view_msg)
    }

    val floatContentText: TextView get() {
        // The child is looked up as MarqueeText; if the layout holds another type under this id,
        // reading the property throws ClassCastException.
        return view.findViewById<MarqueeText>(R.id.content_text_float_msg)
    }

    val floatLayout: LinearLayout get() {
        return view.findViewById(R.id.float_view_msg_layout)
    }

    val giftFloatImage: ImageView get() {
        return view.findViewById(R.id.gift_img_float_msg)
    }

    val giftNumFloatText: TextView get() {
        return view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    }
}
