/*
 * Runs when the entrance slide-out animation stops and tears the effect down. The effect layout is
 * set to GONE, so it no longer takes up layout space, and both SVGA views are stopped, cleared and
 * made invisible.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import com.github.florent37.viewanimator.AnimationListener
import com.opensource.svgaplayer.SVGAImageView

import dravadex.hzy.app.R

/**
 * 进场动效停止
 */
class JinchangStopListener(private val owner: JinchangDelayCallBack): AnimationListener.Stop {
    override fun onStop() {
        owner.fragment.mView!!.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout).visibility = View.GONE
        // Each SVGA view is stopped and cleared first, so no animation keeps playing inside a view
        // once it is hidden.
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinchang).stopAnimation(true)
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinchang).clear()
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinchang).visibility = View.INVISIBLE
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.guizu_tip_img_jinchang).stopAnimation(true)
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.guizu_tip_img_jinchang).clear()
        owner.fragment.mView!!.findViewById<SVGAImageView>(R.id.guizu_tip_img_jinchang).visibility = View.INVISIBLE
    }
}
