/*
 * Builds a floating chat-room banner from its own layout and exposes its avatar, scrolling
 * content, container, gift icon, gift count and a participation image for callers to fill.
 * Inflation happens once in the init block, and each accessor then finds its child by id on
 * demand.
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

class FloatFudaiViewLayout(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        // With this as root, the inflated content is attached here and the returned view is this
        // FrameLayout.
        view =
                LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_fudai_tip_view, this)
        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    //弹幕头像
    val floatImageView: CircleImageView get() {
        return view.findViewById(R.id.float_view_msg)
    }

    //弹幕内容
    val floatContentText: TextView get() {
        return view.findViewById<MarqueeText>(R.id.content_text_float_msg)
    }


    //参与图片
    fun getCanyuImg(): ImageView{
        // A plain function rather than a property, but it does the same fresh id lookup on each
        // call.
        return view.findViewById(R.id.canyu_tip_img)
    }

    val floatLayout: LinearLayout get() {
        return view.findViewById(R.id.float_view_msg_layout)
    }


    //礼物图标
    val giftFloatImage: ImageView get() {
        return view.findViewById(R.id.gift_img_float_msg)
    }

    //礼物数量
    val giftNumFloatText: TextView get() {
        return view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    }
}
