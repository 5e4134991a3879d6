/*
 * Runs a one-to-one private chat with the user whose id is the conversation id. History comes in
 * pages that start at the newest; each pull-down loads an older page and puts it in front of the
 * list. Sent and resent messages go through requestSendChatContent, which shows the message at
 * once and updates its status from the reply. Incoming messages arrive as EventBus web socket
 * events, and gift messages come back through SendGiftInfoEvent after being sent elsewhere. The
 * companion's conversationId names the open conversation and is cleared in onDestroy.
 */
package dravadex.hzy.app.custom

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.chatroom.PasswordRequestObserver
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 私信聊天: 历史消息 (下拉看更早的), 发送文字, 收到对方的消息; 行内容由 ChatRecyclerDataCustom 绑定
 */
class ChatActivityCustom : AppBaseActivity() {

    /**
     * Parsed from conversationId and used for every request; it is 0 when the id is not numeric.
     */
    private var userId = 0
    /**
     * Next history page to fetch; reset to 1 on a first load and raised after each successful
     * load.
     */
    private var pageNum = 1
    /**
     * Messages from oldest at the top to newest at the end; the same list is handed to
     * ChatRecyclerDataCustom for display.
     */
    private val mList = ArrayList<ChatInfoBean>()
    private var chatData: ChatRecyclerDataCustom? = null

    override fun getLayoutId() = R.layout.custom_chat_activity_chat

    override fun isDestroyActOnPause() = false

    override fun initView() {
        // Sets the companion field, not an instance field, so other code can see which
        // conversation is open.
        conversationId = intent.getStringExtra("conversationId") ?: ""
        // For example, "1024" gives 1024 and "abc" gives 0.
        userId = conversationId.toIntOrNull() ?: 0
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle(intent.getStringExtra("nickname") ?: "")
        header.moreImg.visibility = View.VISIBLE
        header.moreImg.setOnClickListener {
            if (!AppUtil.isFastClick()) ChatSettingActivityCustom.newInstance(mContext, conversationId)
        }
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_chat)
        ViewUtil.initSrlRecycler(srl, recyclerView, true, false)
        // A pull-down loads the next, older page without clearing the list.
        srl.setOnRefreshListener { requestData(false) }
        chatData = ChatRecyclerDataCustom(mContext, conversationId, false, EVENT_TYPE, object : ChatRecyclerDataCustom.ChatDataListener {
            override fun clickItem(baseParams: BaseParams) {
                val value = baseParams.valueDataList.firstOrNull()
                //房间邀请带的是房间信息: 有密码先输密码再进房
                if (baseParams.type == 11 && value is DataInfoBean) {
                    BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(value.chatRoomId), mContext, this@ChatActivityCustom,
                        PasswordRequestObserver(mContext, value, mContext))
                    return
                }
                // Any other value type is ignored.
                val info = value as? ChatInfoBean ?: return
                // Type 1 opens the sender's profile, 2 a location, 5 resends a failed message, 8 a
                // red packet and 9 a transfer; other types do nothing.
                when (baseParams.type) {
                    1 -> UserInfoActivity.newInstance(mContext, info.sendUserId)
                    2 -> showLocation(info)
                    5 -> requestSendChatContent(info)
                    8, 9 -> showHongbao(info, baseParams.type == 8)
                }
            }
        }).apply { initRecyclerView(recyclerView, mList) }
        findViewById<TextViewApp>(R.id.send_text_chat).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val edit = findViewById<EditTextApp>(R.id.input_edit_chat)
            // Input that is blank after trimming sends nothing and leaves the field as it is.
            val content = edit.text?.toString()?.trim() ?: ""
            if (content.isEmpty()) return@setOnClickListener
            edit.setText("")
            // newMessage makes a text message (msgType 1) from the current user to this chat's
            // partner.
            requestSendChatContent(newMessage(content))
        }
        findViewById<View>(R.id.gift_img_chat).visibility = View.VISIBLE
        findViewById<View>(R.id.gift_img_chat).setOnClickListener {
            if (!AppUtil.isFastClick()) showGiftDialog()
        }
        requestData(true)
    }

    private fun showGiftDialog() {
        val dialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, userId)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(bean: BaseDataBean) {
                // This screen does not send the gift itself: the event carries the gift and the
                // partner's id, and the sent message comes back through
                // eventInfo(SendGiftInfoEvent).
                val event = SendGiftInfoEvent()
                event.conversationId = userId.toString()
                // Null when the chosen item is not a GiftListBean.
                event.giftInfo = bean as? GiftListInfoBean.GiftListBean
                EventBusUtil.post(event)
            }

            //钻石不足
            override fun onConfirmClick() {
                ChongzhiTipDialogFragment.newInstance().show(supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
            }
        }
        dialog.show(supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * 位置消息: 用系统地图打开地址
     */
    private fun showLocation(info: ChatInfoBean) {
        // Without extension data or an address, nothing happens.
        val address = info.chatInfoExtBean?.addressInfo ?: return
        // A geo URI with a q query searches the map app for the text; name and address are joined
        // by a space and trimmed, so a missing part leaves no stray space, and Uri.encode escapes
        // the text.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode("${address.addressName ?: ""} ${address.address ?: ""}".trim())))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            mContext.showToast("未找到地图应用")
        }
    }

    /**
     * 红包 (钻石) / 转账: 显示金额和状态, 接收方未领取时可领取 (收款)
     */
    private fun showHongbao(info: ChatInfoBean, isHongbao: Boolean) {
        val ext = info.chatInfoExtBean ?: return
        // Without red packet or transfer data, no dialog is shown.
        val bean = (if (isHongbao) ext.redPacketInfo else ext.transferInfo) ?: return
        val name = if (isHongbao) "红包" else "转账"
        // Red packets are counted in diamonds; transfers use the currency format.
        val money = if (isHongbao) AppUtil.formatPrice(bean.money) + "钻石" else AppUtil.formatPriceWithRmb(bean.money)
        // Claimable only while status is 0 and the viewer is not the sender.
        val canLingqu = bean.status == 0 && info.sendUserId != getUserId(mContext)
        // Status 2 means refunded and any other nonzero value means claimed; at status 0 the
        // receiver sees no state line and the sender sees a waiting line. For example, a sender
        // viewing an unclaimed transfer sees "等待对方收款".
        val state = when {
            bean.status == 2 -> "已退还"
            bean.status != 0 -> if (isHongbao) "已领取" else "已收款"
            canLingqu -> ""
            else -> if (isHongbao) "等待对方领取" else "等待对方收款"
        }
        // trim drops the trailing line break when the state line is empty.
        val dialog = AppTipDialogFragment.newInstance("${info.sendUserNickname ?: ""}的$name\n$money\n$state".trim(), optShowCancelBtn = canLingqu,
            optBtnConfirmStr = if (!canLingqu) "确定" else if (isHongbao) "领取" else "收款")
        // The listener is set only when the item can be claimed, so otherwise the button just
        // closes the dialog.
        if (canLingqu) dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestLingqu(info)
            }
        }
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestLingqu(info: ChatInfoBean) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.lingquHongbaoSixin(info.id), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                // Takes the server's content and parses its extension again, so the claimed status
                // shows in place on the same item.
                t.data?.let { info.content = it.content; info.chatInfoExtBean = AppUtil.getChatExtBean(it.content) }
                chatData?.mAdapter?.notifyDataSetChanged()
                mContext.showToast(t.msg ?: "")
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo ?: "")
            }
        })
    }

    //第一页为最新的一页, 下拉取更早的
    private fun requestData(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.chatContentList(userId, pageNum, 20), mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                val srl = findViewById<SmartRefreshLayout>(R.id.srl)
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, srl)
                val data = t.data ?: arrayListOf()
                // Raised before the data is added, so the next pull-down asks for the following
                // older page.
                pageNum++
                if (isFirst) mList.clear()
                // The fetched page goes in front of everything already loaded, because it is
                // older.
                mList.addAll(0, data)
                chatData?.mAdapter?.notifyDataSetChanged()
                // Only the first load jumps to the newest message.
                if (isFirst) scrollToBottom()
                // A page shorter than 20 means there is nothing older; for example, 13 results
                // turn off pull-down.
                srl.isEnableRefresh = data.size >= 20
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, findViewById(R.id.srl), 1)
            }
        })
    }

    /**
     * A local message with the current user's id, name and avatar; it gets its id and send time
     * only from the send reply.
     */
    private fun newMessage(content: String, msgType: Int = 1) = ChatInfoBean().apply {
        this.msgType = msgType
        this.content = content
        sendUserId = getUserId(mContext)
        sendUserNickname = getName(mContext)
        sendUserHeadIcon = getUrl(mContext)
        receiveUserId = userId
    }

    /**
     * 发送中显示转圈, 失败显示重发 (点击后 clickItem 5 再发)
     */
    private fun requestSendChatContent(info: ChatInfoBean) {
        // Status 2 is sending with a spinner, 1 is failed with the fail icon and 0 is sent with no
        // icon.
        info.messageStatus = 2
        info.imgResources = R.drawable.anim_chat_loading
        // A resent message is already in the list, so the contains check keeps it from being added
        // twice.
        if (!mList.contains(info)) mList.add(info)
        chatData?.mAdapter?.notifyDataSetChanged()
        scrollToBottom()
        // The body carries only the receiver, type and content taken from the message.
        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = userId.toString()
        params.msgType = info.msgType.toString()
        params.content = info.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(params), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                info.messageStatus = 0
                info.imgResources = 0
                // The server's id and time replace the local ones when the reply has data.
                t.data?.let { info.id = it.id; info.sendTime = it.sendTime }
                chatData?.mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String?) {
                info.messageStatus = 1
                info.imgResources = R.drawable.ic_chat_fail
                chatData?.mAdapter?.notifyDataSetChanged()
                mContext.showToast(errorInfo ?: "")
            }
        })
    }

    /**
     * Appends at the end, since incoming messages are the newest.
     */
    private fun addMessage(info: ChatInfoBean) {
        mList.add(info)
        chatData?.mAdapter?.notifyDataSetChanged()
        scrollToBottom()
    }

    private fun scrollToBottom() {
        if (mList.isNotEmpty()) findViewById<RecyclerView>(R.id.recycler_view_chat).scrollToPosition(mList.size - 1)
    }

    /**
     * 私信长连接: 对方发来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Events that do not parse or carry no data are ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Only pushType 1 from this chat's partner is shown; messages from other users are ignored
        // here.
        if (data.pushType == 1 && data.details?.sendUserId == userId) addMessage(data.details)
    }

    /**
     * 礼物消息发出后 (MainActivity 带回 chatInfo)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftInfoEvent) {
        val info = event.chatInfo ?: return
        // Only gifts sent to this chat's partner are added.
        if (info.receiveUserId == userId) addMessage(info)
    }

    override fun onDestroy() {
        // Media is released before the base class tears down.
        chatData?.mediaManager?.release()
        super.onDestroy()
        conversationId = ""
    }

    /**
     * 私信中送礼: giftInfo + conversationId 请求发送，发送成功后带回 chatInfo
     */
    class SendGiftInfoEvent {
        @JvmField
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        @JvmField
        var conversationId: String? = null
        /**
         * Stays null until the message sent for this gift is put on the event.
         */
        var chatInfo: ChatInfoBean? = null

        fun setGiftInfo(giftInfo: GiftListInfoBean.GiftListBean?) {
            this.giftInfo = giftInfo
        }

        fun setConversationId(conversationId: String?) {
            this.conversationId = conversationId
        }
    }

    companion object {
        /**
         * Handed to ChatRecyclerDataCustom as its event type.
         */
        const val EVENT_TYPE = "chat"

        //当前打开的会话
        var conversationId = ""

        /**
         * Needs an Activity to start from; the nickname becomes the header title.
         */
        fun newInstance(mContext: Activity, nickname: String?, conversationId: String) {
            val intent = Intent(mContext, ChatActivityCustom::class.java)
            intent.putExtra("nickname", nickname)
            intent.putExtra("conversationId", conversationId)
            mContext.startActivity(intent)
        }
    }
}
