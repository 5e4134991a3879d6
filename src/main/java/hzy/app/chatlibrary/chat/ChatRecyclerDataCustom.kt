/*
 * Sets up one conversation's message list and the state its rows share. initRecyclerView builds
 * the adapter and a ChatInitData that points back here, and row handlers report taps through
 * listener. One MediaManager plays every voice clip. The mLastAnimView fields record which bubble
 * or profile card is animating, so stopPlay and resetAnimView can put it back on its idle frame.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast

/**
 * The message list of one conversation: builds its adapter and owns its voice playback.
 */
class ChatRecyclerDataCustom(
    private val mContext: BaseActivity,
    private val conversationId: String,
    private val isGroup: Boolean,
    private val eventType: String,
    private val listener: ChatDataListener
) {

    /**
     * clickItem types (valueDataList[0] is the ChatInfoBean unless said otherwise):
     * 1 head icon, 2 location, 3 linked text, 4 video, 5 resend a failed message,
     * 6 deleted from the list (valueDataList[1] = conversationId), 7 claim the profile reward,
     * 8 red packet, 9 transfer, 11 room invite (valueDataList[0] = the room details).
     */
    interface ChatDataListener {
        /**
         * One callback receives every row event, so implementations switch on the BaseParams type.
         */
        fun clickItem(baseParams: BaseParams)
    }

    /**
     * Stays null until initRecyclerView runs, so the notify calls made through it do nothing
     * before the list is built.
     */
    var mAdapter: ChatRecyclerDataCustomInitData1? = null
    var mLastAnimViewLeft: View? = null
    /**
     * A tap on a right bubble compares its view with this one to detect a second tap on the bubble
     * that is playing.
     */
    var mLastAnimViewRight: View? = null
    /**
     * Set only while the card's signature plays; stopPlay does nothing when this is null.
     */
    var mLastAnimViewUser: View? = null

    /**
     * Shared by all rows. When a clip fails or ends, stopPlay and resetAnimView return the
     * animating views to their idle frames, and a failure also shows a toast.
     */
    val mediaManager = MediaManager(object : MediaManager.MediaListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int) {
            stopPlay()
            resetAnimView()
            mContext.showToast("播放语音发生错误")
        }

        override fun onCompletion() {
            stopPlay()
            resetAnimView()
        }
    })

    fun initRecyclerView(recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>) {
        // Bubble widths in pixels, 200 dp at most and 100 dp by default, are passed to both the
        // adapter and ChatInitData.
        val maxWidth = AppUtil.dp2px(200f)
        val defaultWidth = AppUtil.dp2px(100f)
        // The tip layout fills each of the 27 slots that has no layout of its own, and the two
        // gift slots share one layout.
        val tip = R.layout.chat_item_tip
        val adapter = ChatRecyclerDataCustomInitData1(
            this, list, mContext, listener, isGroup, mediaManager, eventType, conversationId,
            AppUtil.dp2px(8f), maxWidth, AppUtil.dp2px(150f), defaultWidth, AppUtil.dp2px(6f),
            tip, R.layout.chat_item_text_left, R.layout.chat_item_text_right,
            R.layout.chat_item_photo_left, R.layout.chat_item_photo_right,
            R.layout.chat_item_voice_left, R.layout.chat_item_voice_right,
            R.layout.chat_item_vod_left, R.layout.chat_item_vod_right,
            R.layout.chat_item_location_left, R.layout.chat_item_location_right,
            tip, tip, tip, tip,
            R.layout.chat_item_gift, R.layout.chat_item_gift,
            R.layout.chat_item_baoxiang_left, R.layout.chat_item_baoxiang_right,
            R.layout.chat_item_user_card,
            R.layout.chat_item_hongbao_left, R.layout.chat_item_hongbao_right,
            R.layout.chat_item_hongbao_tip,
            R.layout.chat_item_zhuanzhang_left, R.layout.chat_item_zhuanzhang_right,
            R.layout.chat_item_room_left, R.layout.chat_item_room_right,
            list
        )
        // Assigned before the adapter is attached, so no bind or handler construction meets the
        // unset lateinit initData.
        adapter.initData = ChatInitData(mContext, this, listener, mediaManager, maxWidth, defaultWidth)
        mAdapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    /**
     * Stops the profile card's voice signature if it is the clip playing.
     */
    fun stopPlay() {
        // Returns at once unless the profile card is playing, so it can run before any other
        // playback starts.
        val view = mLastAnimViewUser ?: return
        // Cleared before pausing, so a later check of mLastAnimViewUser finds nothing playing.
        mLastAnimViewUser = null
        mediaManager.pause()
        view.setBackgroundResource(R.drawable.yuyin_anim_4)
    }

    fun resetAnimView() {
        // Resets only the bubble views and never stops the player; the profile card view is left
        // to stopPlay.
        mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        mLastAnimViewLeft = null
        mLastAnimViewRight = null
    }

    fun dealMessageStatus(
        activity: BaseActivity,
        view: ImageView?,
        info: ChatInfoBean,
        position: Int,
        listener: ChatDataListener?
    ) {
        if (view == null) {
            return
        }
        // Zero means the message has no status icon, so the view is hidden.
        if (info.imgResources == 0) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.setImageResource(info.imgResources)
        (view.drawable as? AnimationDrawable)?.start()
        view.setOnClickListener {
            // Only status 1 can be retried. Setting it to 2 and refreshing the row before the
            // listener gets type 5 means a second tap finds status 2 and does nothing.
            if (info.messageStatus == 1 && !AppUtil.isFastClick()) {
                info.messageStatus = 2
                mAdapter?.notifyItemChanged(position)
                val baseParams = BaseParams(5)
                baseParams.valueDataList.add(info)
                listener?.clickItem(baseParams)
            }
        }
    }

    /**
     * Long press opens copy (text rows) and delete, beside the bubble's side.
     */
    fun dealLongClickListener(
        activity: BaseActivity,
        conversationId: String,
        view: View,
        info: ChatInfoBean,
        list: ArrayList<*>,
        holder: RecyclerView.ViewHolder,
        isLeft: Boolean
    ) {
        view.setOnLongClickListener {
            val menu = PopupMenu(activity, view, if (isLeft) Gravity.START else Gravity.END)
            if (view is TextView) {
                // Copy, with id 1, is added only for a TextView, which is why the cast at copy
                // time holds.
                menu.menu.add(0, 1, 0, "复制")
            }
            menu.menu.add(0, 2, 1, "删除")
            // Any item id other than 1 is treated as delete.
            menu.setOnMenuItemClickListener { item ->
                if (item.itemId == 1) {
                    AppUtil.copy(activity, (view as TextView).text.toString(), "已复制")
                } else {
                    // Read at tap time, so earlier removals are counted. NO_POSITION (-1) fails
                    // the range check, which leaves the list untouched while the listener still
                    // gets type 6.
                    val position = holder.bindingAdapterPosition
                    if (position in list.indices) {
                        list.removeAt(position)
                        mAdapter?.notifyDataSetChanged()
                    }
                    val baseParams = BaseParams(6)
                    baseParams.valueDataList.add(info)
                    baseParams.valueDataList.add(conversationId)
                    listener.clickItem(baseParams)
                }
                true
            }
            menu.show()
            // Returning true consumes the long press, so the view's click does not also fire.
            true
        }
    }

    /**
     * The profile card's album: a row of thumbnails, each opening its photo.
     */
    fun initMainPhotoRecyclerAdapter(activity: BaseActivity, recyclerView: RecyclerView, list: List<String>?) {
        // A null album shows an empty row.
        val photos = list ?: emptyList()
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(activity)
                // Each thumbnail is a 64 dp square with a 6 dp gap after it and 6 dp rounded
                // corners.
                val params = RecyclerView.LayoutParams(AppUtil.dp2px(64f), AppUtil.dp2px(64f))
                params.marginEnd = AppUtil.dp2px(6f)
                imageView.layoutParams = params
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return MainViewHolder(imageView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val imageView = holder.itemView as ImageView
                imageView.setImageURLRound(photos[position], AppUtil.dp2px(6f))
                // Set again on every bind, so a recycled thumbnail opens its current photo.
                imageView.setOnClickListener { clickSinglePhoto(activity, imageView, photos[position]) }
            }

            override fun getItemCount(): Int = photos.size
        }
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance in the process.
         */
        var FROM_KEFU_ID = ""
    }
}
