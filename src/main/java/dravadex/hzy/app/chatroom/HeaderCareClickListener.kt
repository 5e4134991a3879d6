package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 关注/取消关注 (the card's root view is the FrameLayout the follow listener reads the label from)
 */
internal class HeaderCareClickListener(view: View, owner: UserInfoDialogFragment, info: PersonInfoBean) :
    View.OnClickListener by GuanzhuUserClickListener(view as FrameLayout, owner, info)
