/*
 * Receives music playback callbacks from TXAudioEffectManager and logs each one under the
 * audioEffectManager tag. Progress and completion are passed on to ChatRoomMusicListFragment
 * through EventBus as MusicPlayInfoEvent objects. Progress is also written into
 * ChatRoomInstance.currentMusicInfo when one is set, so the latest position is held there as well.
 */
package dravadex.hzy.app

import com.tencent.liteav.audio.TXAudioEffectManager
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import dravadex.hzy.app.chatroom.ChatRoomInstance
import dravadex.hzy.app.chatroom.ChatRoomMusicListFragment

class MainActivityEventInfoListener : TXAudioEffectManager.TXMusicPlayObserver {

    /**
     * Start only logs, so subscribers hear nothing until the first progress callback.
     */
    override fun onStart(id: Int, errCode: Int) {
        LogUtil.show("event onStart  id:${id}  errCode:${errCode}  thread:${Thread.currentThread().name}", "audioEffectManager")

    }

    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
        LogUtil.show("event onPlayProgress  id:${id}  curPtsMS:${curPtsMS}  durationMS:${durationMS}" +
                "   thread:${Thread.currentThread().name}", "audioEffectManager")
        val event = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // Millisecond values are narrowed to Int; for example, a three-minute track reports a max
        // of 180000.
        val progress = curPtsMS.toInt()
        event.progress = progress
        val max = durationMS.toInt()
        event.max = max
        EventBusUtil.post(event)
        ChatRoomInstance.currentMusicInfo?.apply {
            progressMusic = progress
            maxProgressMusic = max
        }
    }

    override fun onComplete(id: Int, errCode: Int) {
        LogUtil.show("event onComplete  id:${id}  errCode:${errCode}   thread:${Thread.currentThread().name}", "audioEffectManager")
        val event = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // The completion event carries only complete = 1, and currentMusicInfo is left unchanged.
        event.complete = 1
        EventBusUtil.post(event)
    }
}
