/*
 * Passes taps to a ChatInitViewRightVoiceClick made at construction from itemView and
 * owner.initData, which must already be set.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.ChatInfoBean

class VoiceRightClick(
    itemView: View,
    owner: ChatRecyclerAdapterCustom,
    info: ChatInfoBean,
    position: Int,
    holder: RecyclerView.ViewHolder
) : View.OnClickListener by ChatInitViewRightVoiceClick(itemView, owner.initData, info, position, holder)
