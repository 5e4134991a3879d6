/*
 * Shows a read-only family group chat. initView takes the group id and name from the extras that
 * newInstance puts in the intent, and it hides the input area. eventInfo runs on the main thread
 * for each WebSocketEvent and appends matching group messages to a single text view. The
 * companion's conversationId holds the id of the group on screen: initView sets it and onDestroy
 * clears it, so other code can tell which group is open.
 */
package dravadex.hzy.app.custom

import android.app.Activity
import android.content.Intent
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.custom_activity_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 家族群聊：显示收到的群消息
 */
class ChatGroupActivityCustom : AppBaseActivity() {

    override fun getLayoutId() = R.layout.custom_activity_chat

    override fun isDestroyActOnPause() = false

    override fun initView() {
        conversationId = intent.getStringExtra("conversationId") ?: ""
        title_text_chat.text = intent.getStringExtra("familyName") ?: ""
        back_img_chat.setOnClickListener { finish() }
        input_layout_chat.visibility = android.view.View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        // Only pushType 3 messages for this group pass. familyId is compared as a string because
        // conversationId is stored as one, so familyId 12 matches "12".
        if (data.pushType == 3 && data.details.familyId.toString() == conversationId) {
            val line = "${data.details.sendUserNickname ?: ""}：${data.details.content ?: ""}"
            // The first message is added without a leading newline and later ones start with "\n",
            // so the text never begins with a blank line.
            content_text_chat.append(if (content_text_chat.text.isEmpty()) line else "\n$line")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the id means that once the screen is gone, no group counts as open.
        conversationId = ""
    }

    companion object {
        //当前打开的群
        var conversationId = ""

        fun newInstance(mContext: Activity, familyName: String?, familyId: Int) {
            val intent = Intent(mContext, ChatGroupActivityCustom::class.java)
            intent.putExtra("familyName", familyName)
            intent.putExtra("conversationId", familyId.toString())
            mContext.startActivity(intent)
        }
    }
}
