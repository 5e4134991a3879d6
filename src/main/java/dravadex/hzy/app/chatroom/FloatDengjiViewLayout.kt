/*
 * Builds a floating chat-room tip banner by inflating one layout into itself and handing out its
 * avatar, scrolling content text, container, gift icon and gift count views for callers to fill.
 * The init block inflates before any accessor can run, so view is always set when a getter reads
 * it.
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

class FloatDengjiViewLayout(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        // Passing this as root attaches the inflated children to this FrameLayout and returns
        // this, so view is the layout itself.
        view =
            LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_dengji_tip_view, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    //弹幕头像
    val floatImageView: CircleImageView get() {
        // Looked up by id on each access, not cached.
        return view.findViewById(R.id.float_view_msg)
    }

    //弹幕内容
    val floatContentText: TextView get() {
        return view.findViewById<MarqueeText>(R.id.content_text_float_msg)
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
