/*
 * Three listeners for one chat-list row handle a tap, a long press and the swipe-delete button. A
 * tap clears the row's unread count, redraws that row, then opens the family group chat or the
 * one-to-one chat. Long press and delete both call the fragment's requestDelete with the position
 * captured at bind time; long press asks for confirmation first.
 */
package dravadex.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 点击会话：打开私信或家族群聊
 */
class InitViewClickListener(
    private val view: View,
    private val nickName: String,
    private val adapter: ChatMainRecyclerAdapter,
    private val info: ChatInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val mContext = adapter.fragment.mContext
        info.unreadCount = 0
        adapter.notifyItemChanged(position)
        // Both isFamily and familyId must be nonzero for the group chat; a family row with
        // familyId 0 opens a private chat with receiveUserId instead.
        if (info.isFamily != 0 && info.familyId != 0) {
            ChatGroupActivityCustom.newInstance(mContext, nickName, info.familyId)
        } else {
            ChatActivityCustom.newInstance(mContext, nickName, info.receiveUserId.toString())
        }
    }
}

/**
 * 长按会话：确认后删除
 */
class InitViewLongClickListener(
    private val view: View,
    private val nickName: String,
    private val adapter: ChatMainRecyclerAdapter,
    private val info: ChatInfoBean,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Rows with nonzero isNotify return false, leaving the long press unconsumed and showing
        // no dialog.
        if (info.isNotify != 0) return false
        val dialog = AppTipDialogFragment.newInstance("确定删除与“$nickName”的会话吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Deletion runs only when the dialog is confirmed.
            override fun onConfirmClick() {
                adapter.fragment.requestDelete(info, position)
            }
        }
        dialog.show(adapter.fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        return true
    }
}

/**
 * 左滑删除会话
 */
class InitViewDeleteClickListener(
    private val view: View,
    private val adapter: ChatMainRecyclerAdapter,
    private val info: ChatInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        adapter.fragment.requestDelete(info, position)
    }
}
