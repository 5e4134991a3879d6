/*
 * Room visitor list dialog. RoomPersonListDialogFragment does the work, and this subclass supplies
 * only the title and the fangkeList request for objectId.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 访客记录: 进过房间的用户, 最近的在前
 */
class FangkeListDialogFragment : RoomPersonListDialogFragment() {
    companion object {
        fun newInstance(objectId: Int) = FangkeListDialogFragment().apply { arguments = bundle(objectId) }
    }

    override fun getTitle() = "访客记录"

    override fun requestList() = BaseRequestUtil.httpApi.fangkeList(objectId, 1, 100)
}
