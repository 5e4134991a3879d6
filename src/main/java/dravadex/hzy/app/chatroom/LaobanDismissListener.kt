/*
 * Reacts to the room-switch confirmation dialog opened by LaobanClickListener. Only the
 * no-argument confirm does work: it reads the target room from the ChatRoomFragment held by that
 * click listener and asks the fragment whether entering it needs a password. Every other callback
 * of BaseDialogFragment.OnDismissListener just forwards to the interface's default, so those
 * dialog events have no effect here.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * Keeps the click listener rather than the fragment itself, reaching the fragment through
 * listener.fragment when the dialog is confirmed.
 */
class LaobanDismissListener(val listener: LaobanClickListener): BaseDialogFragment.OnDismissListener {

    // Leaves the current room and joins the PK opponent's room
    override fun onConfirmClick() {
        // If the room info, its pkInfo or the target room is null, the let block is skipped and
        // the user stays in the current room without any message.
        listener.fragment.chatRoomInfo?.pkInfo?.toChatRoomInfo?.let {
            listener.fragment.requestIsNeedPasswordToutiao(
                   it
            )
        }
    }

    /**
     * This and the following overloads are not fired by this dialog's confirm path and only pass
     * through to the interface defaults.
     */
    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(content: String, count: Int) {
        super.onConfirmClick(content, count)
    }

    override fun onConfirmClick(type: Int) {
        super.onConfirmClick(type)
    }

    override fun onConfirmClick(type: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(type, content, contentYouhui)
    }

    override fun onConfirmClick(
        type: Int,
        goodsAttrId: String,
        goodsAttrName: String,
        goodsSpecId: String,
        goodsSpecName: String,
        goodsSpecPrice: String
    ) {
        super.onConfirmClick(
            type,
            goodsAttrId,
            goodsAttrName,
            goodsSpecId,
            goodsSpecName,
            goodsSpecPrice
        )
    }

    override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onConfirmClick(value: Long) {
        super.onConfirmClick(value)
    }

    override fun onConfirmClick(bean: BaseDataBean) {
        super.onConfirmClick(bean)
    }

    override fun onConfirmClick(bean: BaseDataBean, words: String) {
        super.onConfirmClick(bean, words)
    }

    override fun onConfirmClick(bean: BaseDataBean, countMoney: BaseDataBean, words: String) {
        super.onConfirmClick(bean, countMoney, words)
    }

    /**
     * Cancelling the dialog leaves the user in the current room because nothing beyond the default
     * runs.
     */
    override fun onDismissClick() {
        super.onDismissClick()
    }

    override fun onConfirmClick(type: Int, position: Int, practiceId: Int) {
        super.onConfirmClick(type, position, practiceId)
    }

    /**
     * Holds no resources of its own, so destruction only defers to the default.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
