/*
 * Gives RoomPersonListDialogFragment the shangmaiShenqingList request for objectId and a row
 * action. Tapping the action closes this list and opens an AppTipDialogFragment for that person.
 * Its confirm reports onConfirmClick(1, info), and its cancel path reports onConfirmClick(2,
 * info), to this list's listener.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * 上麦申请名单 (申请上麦模式): 处理一人时同意或拒绝, 回调 onConfirmClick(1 同意 / 2 拒绝, 该用户)
 */
class ShangmaiShenqingListDialogFragment : RoomPersonListDialogFragment() {
    companion object {
        fun newInstance(objectId: Int) = ShangmaiShenqingListDialogFragment().apply { arguments = bundle(objectId) }
    }

    override fun getTitle() = "上麦申请"

    override fun requestList() = BaseRequestUtil.httpApi.shangmaiShenqingList(objectId)

    override fun getActionText() = "处理"

    override fun onAction(info: PersonInfoBean) {
        // Captured into a local before dismiss, so the tip dialog's callbacks hold the listener
        // themselves instead of reading it from this closed fragment.
        val listener = mOnDismissListener
        val dialog = AppTipDialogFragment.newInstance("同意${info.nickname}上麦吗？", "上麦申请", optBtnConfirmStr = "同意", optBtnCancelStr = "拒绝")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                listener?.onConfirmClick(1, info)
            }

            override fun onDismissClick() {
                listener?.onConfirmClick(2, info)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        dismiss()
    }
}
