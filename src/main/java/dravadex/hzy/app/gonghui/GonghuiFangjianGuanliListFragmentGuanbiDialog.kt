/*
 * Confirm listener for closing a guild room. On confirm it shows the loading dialog and sends the
 * close request for the fragment's objectId and the room's chatRoomId. It passes itself to
 * GonghuiFangjianGuanliListFragmentGuanbiConfirmObserver, so that observer can read the public
 * fragment and position.
 */
package dravadex.hzy.app.gonghui

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 关闭房间确认: 成功后由 GuanbiConfirmObserver 移除该行
 */
class GonghuiFangjianGuanliListFragmentGuanbiDialog(
    val fragment: GonghuiFangjianGuanliListFragment,
    private val info: DataInfoBean,
    val position: Int
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        val mContext = fragment.mContext
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.guanbiGonghuiFangjian(fragment.objectId, info.chatRoomId),
            mContext, fragment, GonghuiFangjianGuanliListFragmentGuanbiConfirmObserver(this, mContext))
    }
}
