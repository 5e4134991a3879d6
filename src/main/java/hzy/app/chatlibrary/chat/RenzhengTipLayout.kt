/*
 * The badge's content comes from chat_item_renzheng_tip, inflated and attached as its child when
 * the badge is constructed.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import hzy.app.chatlibrary.R

/**
 * One certification badge of the profile card.
 */
class RenzhengTipLayout(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.chat_item_renzheng_tip, this, true)
    }
}
