/*
 * Sends the follow request for a list row as soon as it is clicked, with no confirmation dialog,
 * and then shows one of the row's two status labels based on isCare.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.util.requestCareUser

class CareClickListener(val itemView: View, val fragment: GuanzhuFensiListFragment, val info: PersonInfoBean, val position: Int): View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        // Uses the same arguments as the dialog path in CancelCareClickListener. mContext must
        // implement BaseView for the cast to succeed.
        requestCareUser(fragment.mContext, fragment.mContext as BaseView, info.subjoinParameter as BaseDataBean, 0, info.userId, itemView.findViewById(R.id.guanzhu_yichu_tip_text), "")
        // isCare is read after the call returns. A value of 0 shows guanzhu_yichu_tip_text, and
        // any other value shows yiguanzhu_tip_text instead.
        itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility = if (info.subjoinParameter.isCare == 0) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = if (info.subjoinParameter.isCare == 0) View.GONE else View.VISIBLE
    }

}
