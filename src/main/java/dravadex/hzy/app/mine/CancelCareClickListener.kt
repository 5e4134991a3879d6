/*
 * Asks for confirmation before unfollowing the user in a list row, then sends the follow request
 * and switches the row's two status labels. A click first passes the repeated-click check and then
 * shows a tip dialog. Only the dialog's onDismissClick callback sends the request; onConfirmClick
 * does nothing.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.util.requestCareUser

class CancelCareClickListener(val itemView: View, val fragment: GuanzhuFensiListFragment, val info: PersonInfoBean, val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        var removeDialog = AppTipDialogFragment.newInstance("取消关注将会解除你们的关系，是否取消关注？", "", 0, true, true, "我手滑了", "不再关注")
        removeDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

            }

            override fun onDismissClick() {
                // mContext must also implement BaseView, or the cast throws. The tip view passed
                // in is the same one whose visibility is set on the next line.
                requestCareUser(fragment.mContext, fragment.mContext as BaseView, info.subjoinParameter as BaseDataBean, 0, info.userId, itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text), "")
                // isCare is read after requestCareUser returns. A value of 0 shows this label and
                // hides yiguanzhu_tip_text, and any other value does the reverse, so only one of
                // the two labels is visible.
                itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (info.subjoinParameter.isCare == 0) View.VISIBLE else View.GONE
                itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = if (info.subjoinParameter.isCare == 0) View.GONE else View.VISIBLE
            }

        }
        removeDialog.show(fragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
