/*
 * Fan group member list dialog. newInstance stores the given type under "type" alongside the base
 * arguments, and requestList fetches members for objectId with 1 and 100.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 粉丝团成员 (type 1 从粉丝团信息进入, 2 从主持的资料卡进入)
 */
class FensituanPersonListDialogFragment : RoomPersonListDialogFragment() {
    companion object {
        fun newInstance(objectId: Int, type: Int) = FensituanPersonListDialogFragment().apply {
            arguments = bundle(objectId).apply { putInt("type", type) }
        }
    }

    override fun getTitle() = "粉丝团成员"

    override fun requestList() = BaseRequestUtil.httpApi.fensituanPersonListRoom(objectId, 1, 100)
}
