package dravadex.hzy.app.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import kotlinx.android.synthetic.main.video_fragment_tx_video_play.view.*
import dravadex.hzy.app.R

/**
 * 视频播放：循环播放 url，点击暂停/继续
 */
class TxVideoPlayFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.video_fragment_tx_video_play

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val videoView = mView.video_view
        videoView.setVideoURI(Uri.parse(arguments?.getString("url") ?: ""))
        videoView.setOnPreparedListener { it.isLooping = true; videoView.start() }
        videoView.setOnClickListener {
            if (videoView.isPlaying) videoView.pause() else videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isInitRoot()) mView.video_view.pause()
    }

    /**
     * 视频分享成功：分享数 +1
     */
    class FenxiangNumEvent {
        var vodId = 0
        var userId = 0
    }

    companion object {
        fun newInstance(url: String): TxVideoPlayFragment {
            val fragment = TxVideoPlayFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
