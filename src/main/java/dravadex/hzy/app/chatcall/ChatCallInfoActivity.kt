/*
 * Screen for a one-to-one voice or video call, set up from intent extras for the peer, the call
 * type and the call room id. Accepting joins the audio room through ChatCallInstance. Hanging up
 * sends the peer a hang-up message, leaves the room and clears the floating call record.
 * Minimizing stores the call data in FloatChatCallUtil, so its floating view can reopen this
 * screen with entry type 2. Web socket events close the screen when the peer hangs up or the call
 * ends, and initState switches the layout between ringing and in call.
 */
package dravadex.hzy.app.chatcall

import android.app.Activity
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.chatcall_activity_chat_call_info.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 一对一语音/视频通话：接听、挂断、最小化
 */
class ChatCallInfoActivity : AppBaseActivity() {

    private var personInfo: PersonInfoBean? = null
    private var callType = CALL_TYPE_YUYIN
    private var communicateTelephoneId = 0

    override fun getLayoutId() = R.layout.chatcall_activity_chat_call_info

    override fun isDestroyActOnPause() = false

    override fun initView() {
        personInfo = intent.getSerializableExtra("personInfo") as? PersonInfoBean
        callType = intent.getIntExtra("callType", CALL_TYPE_YUYIN)
        communicateTelephoneId = intent.getIntExtra("communicateTelephoneId", 0)
        // Entry type 2 means the screen was reopened from the floating view, where the call is
        // already in progress.
        val isResume = intent.getIntExtra("entryType", 0) == ENTRY_TYPE_FLOAT
        // A missing extra falls back to an empty PersonInfoBean so the header and name still bind;
        // requestGuaduan checks personInfo separately and sends nothing in that case.
        val info = personInfo ?: PersonInfoBean()
        header_icon_img_call.setCircleImageUrl(info.headIcon)
        name_text_call.text = info.nickname
        // Hides the floating call bubble while this full screen is shown.
        FloatChatCallUtil.stopFloatView()
        // A call already joined (reopened from the float, or the engine still in a room) shows the
        // in-call layout, so the answer button is not offered again.
        initState(isResume || ChatCallInstance.isInRoom)
        jieting_text_call.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatCallInstance.enterRoom(mContext, getUserId(mContext), communicateTelephoneId)
            initState(true)
        }
        guaduan_text_call.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The hang-up message is requested before leaving the room, and callPersonInfo is
            // cleared so the floating view has no call to restore after finish.
            requestGuaduan()
            ChatCallInstance.exitRoom(mContext)
            FloatChatCallUtil.callPersonInfo = null
            finish()
        }
        zuixiaohua_img_call.setOnClickListener {
            // The call type is stored in entryType together with the room id; startFloatView later
            // passes both back to newInstance. The engine stays in the room while minimized.
            info.entryType = callType
            info.communicateTelephoneId = communicateTelephoneId
            FloatChatCallUtil.callPersonInfo = info
            finish()
        }
    }

    private fun initState(isTonghuazhong: Boolean) {
        // Example: while ringing, callType 3 shows the video-call text and any other type shows
        // the voice-call text; in call, the in-call text is shown regardless of type.
        state_text_call.text = getString(if (isTonghuazhong) R.string.tonghuazhong_str else if (callType == CALL_TYPE_SHIPIN) R.string.shipin_laidian_str else R.string.yuyin_laidian_str)
        // The answer button shows only while ringing, and the minimize button only while in call.
        jieting_text_call.visibility = if (isTonghuazhong) View.GONE else View.VISIBLE
        zuixiaohua_img_call.visibility = if (isTonghuazhong) View.VISIBLE else View.GONE
    }

    /**
     * 对方挂断 (对方发来扩展消息 7) 或通话结束 (推送 12): 退出通话并关闭, 同最小化时的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // An unparsable message or one without data is ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // A peer hang-up is push type 1 sent by this call's peer whose extension message type is
        // 7; push type 12 ends the call whatever its sender.
        val isGuaduan = data.pushType == 1 && data.details?.sendUserId == personInfo?.userId
                && AppUtil.getChatExtBean(data.details?.content)?.msgType == MSG_TYPE_GUADUAN
        if (!isGuaduan && data.pushType != 12) return
        mContext.showToast(if (isGuaduan) "对方已挂断" else "通话结束")
        FloatChatCallUtil.callPersonInfo = null
        ChatCallInstance.exitRoom(mContext)
        finish()
    }

    /**
     * 通知对方已挂断
     */
    private fun requestGuaduan() {
        // With no peer user id, no message is sent.
        val userId = personInfo?.userId ?: return
        val ext = ChatInfoExtBean()
        ext.msgType = MSG_TYPE_GUADUAN
        ext.content = getString(R.string.yiguaduan_str)
        ext.communicateTelephoneId = communicateTelephoneId
        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = userId.toString()
        // The hang-up extension is sent as JSON content of a type 5 message; the response and any
        // error are both ignored.
        params.msgType = "5"
        params.content = AppUtil.toJsonCustom(ext)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(params), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    companion object {
        /**
         * Call type codes are 1 for voice and 3 for video. Entry type 2 marks a reopen from the
         * floating view, and extension message type 7 marks a hang-up.
         */
        const val CALL_TYPE_YUYIN = 1
        const val CALL_TYPE_SHIPIN = 3
        const val ENTRY_TYPE_FLOAT = 2
        const val MSG_TYPE_GUADUAN = 7

        fun newInstance(mContext: Activity, userId: Int, personInfo: PersonInfoBean, callType: Int, communicateTelephoneId: Int, entryType: Int = 0) {
            val intent = Intent(mContext, ChatCallInfoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("personInfo", personInfo)
            intent.putExtra("callType", callType)
            intent.putExtra("communicateTelephoneId", communicateTelephoneId)
            intent.putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }
    }
}
