/*
 * On click, shows a loading dialog and requests the latest room info; RoomInfoObserver handles the
 * response and the navigation that follows.
 */
package dravadex.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil

internal class RoomInfoClickListener(val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        fragment.mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(), fragment.mContext, fragment, RoomInfoObserver(this, fragment.mContext))
    }
}
