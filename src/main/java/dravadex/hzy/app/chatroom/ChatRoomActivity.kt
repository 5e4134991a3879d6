/*
 * Hosts a voice room fragment chosen by room type, after dealing with any room still minimized in
 * the floating window and an optional password. Entering a different room first leaves the
 * floating one: it sends a leave request, clears the float info, exits the audio engine and closes
 * the room web socket. One instance is kept as current through a weak reference, and opening a
 * room finishes the previous one. Back presses and page-type switches set isDestroyAct false on
 * the fragment, so finishing collapses the room instead of leaving it.
 */
package dravadex.hzy.app.chatroom

import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.mine.InputPasswordDialogFragment
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * 语音房间：星球房（类型 6）用 ChatRoomXingqiuFragment，其余用 ChatRoomFragment；
 * 返回键收起房间（悬浮窗留在房间），退出房间在“更多”里
 */
class ChatRoomActivity : AppBaseActivity() {

    private var objectId = 0
    private var entryType = 0
    private var chatRoomType = 0
    var mFragment: ChatRoomBaseFragment? = null

    override fun getLayoutId() = R.layout.chatroom_activity_chat_room

    override fun isDestroyActOnPause() = false

    override fun initView() {
        objectId = intent.getIntExtra("chatRoomId", 0)
        entryType = intent.getIntExtra("entryType", 0)
        chatRoomType = intent.getIntExtra("chatRoomType", 0)
        // Hides the floating room bubble while the room screen is open.
        FloatUtil.stopFloatView()
        val floatInfo = FloatUtil.chatRoomInfo
        // A floating room with the same id means the user is returning to it, so nothing is left.
        if (floatInfo != null && floatInfo.chatRoomDetails.chatRoomId != objectId) {
            //进别的房间：先退出悬浮中的房间
            FloatUtil.requestTuichuRoom(mContext)
            FloatUtil.setChatRoomInfo(null)
            ChatRoomInstance.exitRoom(mContext)
            setCloseWebSocketChatRoomFromMainAct(mContext, true)
            WebSocketChatRoomUtil.getInstance()?.closeConnect()
        }
        val password = intent.getStringExtra("roomPassword")
        // The password prompt is skipped when no password is set, or when returning to the
        // floating room; floatInfo was read before it was cleared above.
        if (password.isNullOrEmpty() || floatInfo?.chatRoomDetails?.chatRoomId == objectId) {
            initFragment()
            return
        }
        val info = DataInfoBean()
        info.chatRoomId = objectId
        val dialog = InputPasswordDialogFragment.newInstance(info)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The typed text is compared with the password from the intent; a mismatch shows a
                // toast and closes without joining.
                if (content == password) {
                    initFragment()
                } else {
                    showToast(getString(R.string.mima_cuowu_str))
                    finish()
                }
            }

            // Closing the dialog any other way also finishes the screen.
            override fun onDismissClick() {
                finish()
            }
        }
        dialog.show(supportFragmentManager, InputPasswordDialogFragment::class.java.name)
    }

    private fun initFragment() {
        //从一个房间进另一个房间：原来的房间页关掉（它会退出原来的房间）
        current?.get()?.takeIf { it != this && !it.isFinishing }?.finish()
        current = WeakReference(this)
        // Type 6 gets the planet-room fragment; every other type, including 0 from a missing
        // extra, uses ChatRoomFragment.
        val fragment = if (chatRoomType == ROOM_TYPE_XINGQIU) ChatRoomXingqiuFragment.newInstance(objectId, entryType, chatRoomType)
        else ChatRoomFragment.newInstance(objectId, entryType, chatRoomType)
        mFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout_room, fragment).commitAllowingStateLoss()
    }

    //返回：收起房间
    override fun onBackPressed() {
        // Clearing isDestroyAct before finish keeps the user in the room.
        mFragment?.isDestroyAct = false
        finish()
    }

    companion object {
        const val ROOM_TYPE_XINGQIU = 6
        private var current: WeakReference<ChatRoomActivity>? = null

        /**
         * entryType 0 列表/悬浮窗, 1 自己的房间, 2 输过密码, 4 房间类型变了换页面（pageType 1，不退房）
         */
        fun newInstance(mContext: Context, chatRoomId: Int, entryType: Int, chatRoomType: Int, pageType: Int = 0) {
            val intent = Intent(mContext, ChatRoomActivity::class.java)
            intent.putExtra("chatRoomId", chatRoomId)
            intent.putExtra("entryType", entryType)
            intent.putExtra("chatRoomType", chatRoomType)
            intent.putExtra("pageType", pageType)
            mContext.startActivity(intent)
            // With pageType 1 from an existing room screen, the new screen starts first and then
            // the old one finishes without leaving the room.
            if (pageType == 1 && mContext is ChatRoomActivity) {
                mContext.mFragment?.isDestroyAct = false
                mContext.finish()
            }
        }

        /**
         * This overload passes the room password but no entry type, so entryType reads as 0 and
         * the password check applies.
         */
        fun newInstance(mContext: Context, info: DataInfoBean) {
            val intent = Intent(mContext, ChatRoomActivity::class.java)
            intent.putExtra("chatRoomId", info.chatRoomId)
            intent.putExtra("chatRoomType", info.chatRoomType)
            intent.putExtra("roomPassword", info.roomPassword)
            mContext.startActivity(intent)
        }
    }
}
