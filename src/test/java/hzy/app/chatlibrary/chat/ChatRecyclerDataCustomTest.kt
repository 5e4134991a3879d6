/*
 * Checks that ChatRecyclerDataCustom shows a message's time only when more than three minutes
 * passed, uses a separate view type for the current user's own messages, and reports a tap on a
 * failed message's resend button through its ChatDataListener. User info is stored as user 7
 * before the list is built, so messages from 7 count as own and those from 8 as the other side.
 */
package hzy.app.chatlibrary.chat

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.setUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChatRecyclerDataCustomTest {

    /**
     * Minimal host activity with a platform layout, replaced below by the RecyclerView.
     */
    class TestActivity : BaseActivity() {
        override fun getLayoutId() = android.R.layout.activity_list_item
        override fun initView() {}
    }

    /**
     * Builds a text message with type 1 and content hi; messageStatus defaults to 0.
     */
    private fun message(sendUserId: Int, sendTime: String, messageStatus: Int = 0) = ChatInfoBean().apply {
        this.sendUserId = sendUserId
        this.sendTime = sendTime
        this.messageStatus = messageStatus
        msgType = 1
        content = "hi"
    }

    @Test
    fun timeShowsAfterThreeMinutesAndFailedMessageResends() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        setUserInfo(activity, PersonInfoBean().apply { userId = 7 })
        val clicks = ArrayList<BaseParams>()
        val dataCustom = ChatRecyclerDataCustom(activity, "8", false, "chat", object : ChatRecyclerDataCustom.ChatDataListener {
            override fun clickItem(baseParams: BaseParams) {
                clicks.add(baseParams)
            }
        })
        // The second message comes 2:59 after the first, under three minutes, so its time is
        // hidden; the third comes 3:01 after the second, so its time shows.
        val list = arrayListOf(
            message(8, "2024-05-01 10:00:00"),
            message(8, "2024-05-01 10:02:59"),
            message(7, "2024-05-01 10:06:00", 1)
        )
        val recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView)
        dataCustom.initRecyclerView(recyclerView, list)
        // Lets the main looper run for two seconds so all three rows are bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val rows = (0..2).map { recyclerView.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.time_text_chat).visibility })
        // View type 3 is the own message at position 2.
        assertEquals(3, recyclerView.adapter!!.getItemViewType(2))
        assertEquals("hi", rows[2].findViewById<TextView>(R.id.content_text_chat_right).text.toString())

        rows[2].findViewById<View>(R.id.fail_tip_imgbtn_chat_right).performClick()
        assertEquals(5, clicks.single().type)
        assertEquals(list[2], clicks.single().valueDataList[0])
        // The tap reports type 5 with the message as first value and moves its messageStatus from
        // 1 to 2.
        assertEquals(2, list[2].messageStatus)
    }
}
