package dravadex.hzy.app.chatroom

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.chatroom_activity_chat_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.mine.InputPasswordDialogFragment
import dravadex.hzy.app.websocket.WebSocketChatRoomEvent
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * 语音房间：房间信息、公屏消息；最小化后以悬浮窗留在房间，退出则离开房间
 */
class ChatRoomActivity : AppBaseActivity() {

    private var objectId = 0
    private var chatRoomInfo: DataInfoBean? = null

    override fun getLayoutId() = R.layout.chatroom_activity_chat_room

    override fun isDestroyActOnPause() = false

    override fun initView() {
        objectId = intent.getIntExtra("chatRoomId", 0)
        FloatUtil.stopFloatView()
        zuixiaohua_img_room.setOnClickListener { zuixiaohua() }
        tuichu_text_room.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            tuichuRoom()
        }
        val password = intent.getStringExtra("roomPassword")
        if (password.isNullOrEmpty() || FloatUtil.chatRoomInfo?.chatRoomDetails?.chatRoomId == objectId) {
            requestRoomInfo()
        } else {
            val info = DataInfoBean()
            info.chatRoomId = objectId
            val dialog = InputPasswordDialogFragment.newInstance(info)
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    if (content == password) requestRoomInfo() else {
                        showToast(getString(R.string.mima_cuowu_str))
                        finish()
                    }
                }

                override fun onDismissClick() {
                    finish()
                }
            }
            dialog.show(supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        }
    }

    private fun requestRoomInfo() {
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomActivity, null, 1)
                val info = t.data ?: return
                initViewData(info)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomActivity, errorInfo, null, 1)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        chatRoomInfo = info
        val details = info.chatRoomDetails ?: return
        name_text_room.text = details.name
        id_text_room.text = getString(R.string.fangjian_id_str, details.chatRoomId)
        header_icon_img_room.setCircleImageUrl(details.avatarUrl)
        gonggao_text_room.text = details.noticeText
        // 从悬浮窗回来时补上悬浮期间的公屏消息
        for (item in FloatUtil.commentList) {
            addGongping(item.content)
        }
        FloatUtil.setChatRoomInfo(null)
        ChatRoomInstance.enterRoom(mContext, details.chatRoomId, getUserId(mContext))
        WebSocketChatRoomUtil.getInstance(mContext).startConnect(details.chatRoomId.toString())
    }

    private fun addGongping(content: String?) {
        if (content.isNullOrEmpty()) return
        gongping_text_room.append(if (gongping_text_room.text.isEmpty()) content else "\n$content")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.chatRoomId != objectId.toString()) return
        when (data.pushType) {
            21 -> {
                showToast(getString(R.string.fangjian_yiguanbi_str))
                tuichuRoom()
            }
            else -> addGongping(data.content)
        }
    }

    /**
     * 最小化：留在房间，显示悬浮窗
     */
    private fun zuixiaohua() {
        if (chatRoomInfo != null) FloatUtil.setChatRoomInfo(chatRoomInfo)
        finish()
    }

    private fun tuichuRoom() {
        FloatUtil.setChatRoomInfo(chatRoomInfo)
        FloatUtil.requestTuichuRoom(mContext)
        FloatUtil.setChatRoomInfo(null)
        ChatRoomInstance.exitRoom(mContext)
        setCloseWebSocketChatRoomFromMainAct(mContext, true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        finish()
    }

    override fun onBackPressed() {
        zuixiaohua()
    }

    companion object {
        fun newInstance(mContext: Context, chatRoomId: Int, entryType: Int, chatRoomType: Int, pageType: Int = 0) {
            val intent = Intent(mContext, ChatRoomActivity::class.java)
            intent.putExtra("chatRoomId", chatRoomId)
            intent.putExtra("entryType", entryType)
            intent.putExtra("chatRoomType", chatRoomType)
            intent.putExtra("pageType", pageType)
            mContext.startActivity(intent)
        }

        fun newInstance(mContext: Context, info: DataInfoBean) {
            val intent = Intent(mContext, ChatRoomActivity::class.java)
            intent.putExtra("chatRoomId", info.chatRoomId)
            intent.putExtra("chatRoomType", info.chatRoomType)
            intent.putExtra("roomPassword", info.roomPassword)
            mContext.startActivity(intent)
        }
    }
}
