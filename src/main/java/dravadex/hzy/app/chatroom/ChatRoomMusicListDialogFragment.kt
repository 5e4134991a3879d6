/*
 * Bottom sheet that hosts the room music tabs. onCreateView builds the view, initView places
 * ChatRoomMusicListTabFragment into content_layout_music, and onStart sizes the window and sets
 * the slide-up animation.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_chat_music_list.view.*
import dravadex.hzy.app.R

/**
 * 房间音乐弹窗 (ChatRoomMusicListTabFragment: 平台音乐 / 个人音乐, 音量和播放控制)
 */
class ChatRoomMusicListDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_chat_music_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.view_temp_music.setOnClickListener { dismiss() }
        // commitAllowingStateLoss keeps the transaction from throwing if the host state was
        // already saved.
        childFragmentManager.beginTransaction().replace(R.id.content_layout_music, ChatRoomMusicListTabFragment.newInstance()).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Height is the full content height, anchored at the bottom; the width value -1 is the
        // MATCH_PARENT constant.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    companion object {
        fun newInstance() = ChatRoomMusicListDialogFragment()
    }
}
