/*
 * Handles the result of a dialog opened from the chat room's action menu. Only the overload that
 * receives one string does work: it passes the entered text to the ChatRoomFragment reached
 * through the ChatRoomActionClickListener held here, which updates the announcement. Every other
 * callback of BaseDialogFragment.OnDismissListener just forwards to the interface's default, so
 * those events change nothing.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * Reaches the fragment through the action click listener instead of holding a reference to it
 * directly.
 */
class MainActionDismissListener(val listener: ChatRoomActionClickListener):BaseDialogFragment.OnDismissListener {
    /**
     * A confirm that carries no text does nothing here, because only the one-string overload
     * handles the announcement.
     */
    override fun onConfirmClick() {
        super.onConfirmClick()
    }

    // Submits the edited room announcement
    override fun onConfirmClick(content: String) {
        // The text goes to the fragment as entered, with no trimming or emptiness check in this
        // method.
        listener.chatRoomFragment.requestUpdateGonggao(content)
    }

    /**
     * This and the following overloads only pass through to the interface defaults.
     */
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
     * Cancelling leaves the announcement unchanged because only the default runs.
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
