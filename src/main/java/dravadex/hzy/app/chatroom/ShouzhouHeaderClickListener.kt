/*
 * Opens UserInfoActivity for the bound person's userId, using the observer only for its mContext;
 * repeated fast taps are ignored.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.mine.UserInfoActivity

/**
 * 上周榜首头像: 打开主页
 */
class ShouzhouHeaderClickListener(private val observer: PaihangbangListZhouxingNewRequestDataObserver, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(observer.mContext, info.userId)
    }
}
