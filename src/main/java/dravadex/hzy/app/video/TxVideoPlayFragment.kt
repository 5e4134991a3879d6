/*
 * Plays one video post in a loop, pauses or resumes it on tap, and shows the post's share count on
 * the share button. newInstance stores the DataInfoBean under "info" and initView reads it back. A
 * fragment built any other way falls back to an empty bean. Tapping share calls
 * requestFenxiangDongtai. A FenxiangNumEvent for the same postId, handled on the main thread,
 * raises zhuanfaNum and redraws the label.
 */
package dravadex.hzy.app.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.video_fragment_tx_video_play.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.faxian.requestFenxiangDongtai

/**
 * 视频播放：循环播放视频动态，点击暂停/继续；分享后分享数 +1
 */
class TxVideoPlayFragment : BaseFragment() {

    private var info = DataInfoBean()

    override fun getLayoutId() = R.layout.video_fragment_tx_video_play

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Views are built here only when isUserVisible is true, so onPause and eventInfo check
        // isInitRoot before touching mView.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing argument, or one that is not a DataInfoBean, gives an empty bean, and a null
        // url is parsed as an empty string.
        info = arguments?.getSerializable("info") as? DataInfoBean ?: DataInfoBean()
        val videoView = mView.video_view
        videoView.setVideoURI(Uri.parse(info.url ?: ""))
        // Looping is set and playback begins only in the prepared callback, once the source is
        // ready.
        videoView.setOnPreparedListener { it.isLooping = true; videoView.start() }
        videoView.setOnClickListener {
            if (videoView.isPlaying) videoView.pause() else videoView.start()
        }
        showFenxiangNum()
        mView.fenxiang_text_video.setOnClickListener {
            // Fast repeat taps are dropped. This click never changes the count; only a matching
            // FenxiangNumEvent does.
            if (!AppUtil.isFastClick()) requestFenxiangDongtai(mContext, this, info.postId) { mContext.shareResult(info.postId, info.userId) }
        }
    }

    private fun showFenxiangNum() {
        // A count of zero or below shows the generic share text instead of a number, e.g. 0 shows
        // the string and 3 shows "3".
        mView.fenxiang_text_video.text = if (info.zhuanfaNum <= 0) getString(R.string.fenxiang_str) else info.zhuanfaNum.toString()
    }

    override fun onPause() {
        super.onPause()
        if (isInitRoot()) mView.video_view.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FenxiangNumEvent) {
        // Events for other posts, or events that arrive before the views exist, are ignored. The
        // event's userId is not checked.
        if (event.vodId != info.postId || !isInitRoot()) return
        info.zhuanfaNum++
        showFenxiangNum()
    }

    /**
     * 视频分享成功：分享数 +1
     */
    class FenxiangNumEvent {
        var vodId = 0
        var userId = 0
    }

    companion object {
        /**
         * The bean is stored as Serializable under the same "info" key that initView reads.
         */
        fun newInstance(info: DataInfoBean): TxVideoPlayFragment {
            val fragment = TxVideoPlayFragment()
            val bundle = Bundle()
            bundle.putSerializable("info", info)
            fragment.arguments = bundle
            return fragment
        }
    }
}
