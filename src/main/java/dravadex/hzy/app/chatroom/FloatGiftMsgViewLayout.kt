/*
 * Builds a floating gift-message banner by inflating its layout into itself and exposing the
 * avatar, scrolling content, container, gift icon and gift count views. The view field is set in
 * the init block, so the getters, which each search by id on every read, can be used as soon as
 * construction returns.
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

class FloatGiftMsgViewLayout(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private lateinit var view: View
    private fun init(mContext: Context) {
        view =
                LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_gift_msg_view, this)
        // Sets this layout to fill the parent's width and wrap its content's height, which applies
        // when a parent adds it without giving its own params.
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
