package dravadex.hzy.app.custom

import android.app.Activity
import android.content.Intent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.custom_activity_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 私信聊天：历史消息、收发文字消息
 */
class ChatActivityCustom : AppBaseActivity() {

    private var userId = 0

    override fun getLayoutId() = R.layout.custom_activity_chat

    override fun isDestroyActOnPause() = false

    override fun initView() {
        conversationId = intent.getStringExtra("conversationId") ?: ""
        userId = conversationId.toIntOrNull() ?: 0
        title_text_chat.text = intent.getStringExtra("nickname") ?: ""
        back_img_chat.setOnClickListener { finish() }
        send_text_chat.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSendChatContent()
        }
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.chatContentList(userId, 1, 50), mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                content_text_chat.text = ""
                t.data?.forEach { addMessage(it) }
            }

            override fun error(errorInfo: String?) {
                showToast(errorInfo ?: "")
            }
        })
    }

    private fun addMessage(info: ChatInfoBean) {
        val name = if (info.sendUserId == getUserId(mContext)) getName(mContext) else info.sendUserNickname ?: ""
        val content = if (info.msgType == 5) AppUtil.getChatExtBean(info.content)?.content ?: "" else info.content ?: ""
        val line = "$name：$content"
        content_text_chat.append(if (content_text_chat.text.isEmpty()) line else "\n$line")
    }

    private fun requestSendChatContent() {
        val content = input_edit_chat.text.toString().trim()
        if (content.isEmpty()) return
        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = conversationId
        params.msgType = "1"
        params.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(params), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                input_edit_chat.setText("")
                t.data?.let { addMessage(it) }
            }

            override fun error(errorInfo: String?) {
                showToast(errorInfo ?: "")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.pushType == 1 && data.details.sendUserId == userId) {
            addMessage(data.details)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        event.chatInfo?.let { addMessage(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        conversationId = ""
    }

    /**
     * 私信中送礼：giftInfo + conversationId 请求发送，发送成功后带回 chatInfo
     */
    class SendGiftInfoEvent {
        @JvmField
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        @JvmField
        var conversationId: String? = null
        var chatInfo: ChatInfoBean? = null

        fun setGiftInfo(giftInfo: GiftListInfoBean.GiftListBean?) {
            this.giftInfo = giftInfo
        }

        fun setConversationId(conversationId: String?) {
            this.conversationId = conversationId
        }
    }

    companion object {
        //当前打开的会话
        var conversationId = ""

        fun newInstance(mContext: Activity, nickname: String?, conversationId: String) {
            val intent = Intent(mContext, ChatActivityCustom::class.java)
            intent.putExtra("nickname", nickname)
            intent.putExtra("conversationId", conversationId)
            mContext.startActivity(intent)
        }
    }
}
