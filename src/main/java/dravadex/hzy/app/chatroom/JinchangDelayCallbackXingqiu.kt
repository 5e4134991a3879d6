/*
 * When the delay fires, slides the entrance layout left at constant speed over 300 ms, then hides
 * it once the slide stops. The slide starts from the leftTrans offset and ends at minus the
 * display width, which moves the layout one full screen width left of its laid-out position. The
 * animator is stored in fragment.mAnimatorTuichu.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import dravadex.hzy.app.R

class JinchangDelayCallbackXingqiu(
        private val fragment: ChatRoomXingqiuFragment,
        private val leftTrans: Float): ExecutorObj.DelayCallBack {

    override fun callBack() {
        fragment.mAnimatorTuichu=ViewAnimator.animate(fragment.mView.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout))
                .translationX(leftTrans, -AppUtil.displayW.toFloat())
                .interpolator(LinearInterpolator())
                .duration(300)
                .onStop(object : AnimationListener.Stop {
                    override fun onStop() {
                        fragment.mView.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout).visibility=View.GONE
                    }
                })
                .start()
    }

}
