/*
 * Loads the platform music list, copies it into ChatRoomInstance.musicList and shows one text row
 * per song. Tapping a row makes that song the only selected shared entry and posts a
 * SelectMusicInfoEvent on EventBus. The two nested event classes carry the chosen song and the
 * playback progress between the list and the player.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import kotlinx.android.synthetic.main.chatroom_fragment_music_list.view.*
import dravadex.hzy.app.R

/**
 * 房间音乐列表：点击歌曲播放（播放由 MainActivity 处理 SelectMusicInfoEvent）
 */
class ChatRoomMusicListFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.chatroom_fragment_music_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here only when the page is visible at creation time.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.roomMusicList(null, 0), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                // Null data returns early and leaves the shared list and the rows as they were;
                // the empty error callback does the same.
                val list = t.data ?: return
                ChatRoomInstance.musicList.clear()
                ChatRoomInstance.musicList.addAll(list)
                // Rows are rebuilt from scratch, so a reload never shows a song twice.
                mView.list_layout_music.removeAllViews()
                for (info in list) {
                    val item = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_music_list_simple, mView.list_layout_music, false) as TextView
                    item.text = info.musicName
                    item.setOnClickListener {
                        // Every shared entry is compared with == against the tapped song, so all
                        // other entries are cleared and only a match is marked selected.
                        for (bean in ChatRoomInstance.musicList) bean.isSelectBase = bean == info
                        val event = SelectMusicInfoEvent()
                        event.setInfo(info)
                        EventBusUtil.post(event)
                    }
                    mView.list_layout_music.addView(item)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * 选择播放的歌曲
     */
    class SelectMusicInfoEvent {
        @JvmField
        var info: DataInfoBean? = null

        fun setInfo(info: DataInfoBean?) {
            this.info = info
        }
    }

    /**
     * 播放进度 / 播放完成
     */
    class MusicPlayInfoEvent {
        var progress = 0
        var max = 0

        @JvmField
        var isComplete = 0

        /**
         * Kotlin property view of isComplete. JvmField exposes isComplete to Java as a plain
         * field, and both names read and write the same value.
         */
        var complete: Int
            get() = isComplete
            set(value) {
                isComplete = value
            }
    }
}
