/*
 * Reuses the room ranking page but shows the charm/contribution switch at its top, built with the
 * same arguments.
 */
package dravadex.hzy.app.chatroom

/**
 * 房间榜单(新): 同一页切换贡献榜和魅力榜
 */
class PaihangbangListChatRoomFragmentNew : PaihangbangListChatRoomFragment() {

    /**
     * Turning this on makes leixing_tip_layout visible in initView.
     */
    override fun isShowLeixing() = true

    companion object {
        fun newInstance(objectId: Int, entryType: Int, isOwner: Int, isAdmin: Int, isEmcee: Int, ownerId: Int): PaihangbangListChatRoomFragmentNew =
            PaihangbangListChatRoomFragmentNew().apply { arguments = PaihangbangListChatRoomFragment.bundle(objectId, entryType, isOwner, isAdmin, isEmcee, ownerId) }
    }
}
