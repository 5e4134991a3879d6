/*
 * Plays an overlay of two user avatars while an SVGA animation runs. The first step at frame 1 or
 * later shows the tip head layout, chooses which user goes on the left, and starts chained
 * ViewAnimator translations. onFinished hides the layout again. fragment.isLoadingjieyuanSvga is
 * set on every step and cleared on finish. Each callback and stop handler first checks that the
 * context is still an active, unfinished activity before it touches views.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGACallback
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import dravadex.hzy.app.R

class JieyuanAnimCallback(
        val fragment: ChatRoomXingqiuFragment,
        private val info: ChatInfoBean): SVGACallback {

    /**
     * Called for each frame. The visibility test below makes the setup run once per showing,
     * because later frames find the layout already VISIBLE.
     */
    override fun onStep(frame: Int, percentage: Double) {
        LogUtil.show( "svgaImageview2 onStep frame:"+frame
                +"  percentage:"+percentage+" ","SVGAImageView")
        if(contextIsActAndNoFinish(fragment.mContext)){
            fragment.isLoadingjieyuanSvga=true
            if(frame>=1){
                if(fragment.mView.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility!=View.VISIBLE){
                    fragment.mView.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility=View.VISIBLE
                    // When userinfo1.sex is 0, userinfo1 goes on the left and userinfo2 on the
                    // right; any other value swaps them.
                    if(info.userinfo1.sex==0){
                        fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left)
                                .setCircleImageUrl(info.userinfo1.headIcon)
                        fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right)
                                .setCircleImageUrl(info.userinfo2.headIcon)
                    }else{
                        fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left)
                                .setCircleImageUrl(info.userinfo2.headIcon)
                        fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right)
                                .setCircleImageUrl(info.userinfo1.headIcon)
                    }

                    // Both avatars start 300dp below their layout position, out of view before
                    // they rise.
                    val startY=AppUtil.dp2px(300f).toFloat()

                    fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left).translationY=startY
                    fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right).translationY=startY

                    // leftY and leftY2 are passed, with this callback, to JieyuanLeftStopListener,
                    // which runs when the left rise stops.
                    val leftY=AppUtil.dp2px(252f).toFloat()
                    val leftY2=AppUtil.dp2px(242f).toFloat()
                    // The left avatar waits 300 ms, then decelerates over 1700 ms from +300dp to
                    // -252dp, a travel of 552dp. The animator is kept in
                    // fragment.mAnimatorJieyuanHeadLeft.
                    fragment.mAnimatorJieyuanHeadLeft=ViewAnimator.animate(fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left))
                            .translationY(startY,-leftY)
                            .interpolator(DecelerateInterpolator())
                            .onStop(JieyuanLeftStopListener(this,leftY,leftY2))
                            .startDelay(300)
                            .duration(1700)
                            .start()

                    // The right avatar rises 6dp higher than the left (258 vs 252dp). It starts
                    // 100 ms later but runs 100 ms shorter (400+1600 = 300+1700 = 2000 ms), so
                    // both rises end together.
                    val rightY=AppUtil.dp2px(258f).toFloat()
                    val rightY2=AppUtil.dp2px(248f).toFloat()
                    fragment.mAnimatorJieyuanHeadRight=ViewAnimator.animate(fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
                            .translationY(startY,-rightY)
                            .interpolator(DecelerateInterpolator())
                            .onStop(object : AnimationListener.Stop {
                                override fun onStop() {
                                    // The activity may finish while the 2 s rise plays, so the
                                    // context is checked again before the next stage.
                                    if(contextIsActAndNoFinish(fragment.mContext)){
                                        // Bounce stage: the avatar drops from -258dp to -248dp and
                                        // returns to -258dp over 1000 ms.
                                        ViewAnimator.animate(fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
                                                .translationY(-rightY,-rightY2,-rightY)
                                                .interpolator(DecelerateInterpolator())
                                                .onStop(object : AnimationListener.Stop {
                                                    override fun onStop() {
                                                        if(contextIsActAndNoFinish(fragment.mContext)){
                                                            // Final stage: a 1500 ms linear horizontal shake
                                                            // through 0, -16dp, +6dp, -6dp and back to 0, so the
                                                            // avatar ends where it started.
                                                            ViewAnimator.animate(fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
                                                                    .translationX(0f,-AppUtil.dp2px(16f).toFloat(),AppUtil.dp2px(6f).toFloat(),
                                                                                  -AppUtil.dp2px(6f).toFloat(),0f)
                                                                    .interpolator(LinearInterpolator())
                                                                    .duration(1500)
                                                                    .start()
                                                        }
                                                    }
                                                }).duration(1000)
                                                .start()
                                    }

                                }
                            })
                            .startDelay(400)
                            .duration(1600)
                            .start()

                }
            }
        }
    }

    /**
     * Hiding the layout means the next onStep at frame 1 or later finds it not VISIBLE and runs
     * the avatar setup again.
     */
    override fun onFinished() {
        if(contextIsActAndNoFinish(fragment.mContext)){
            fragment.isLoadingjieyuanSvga=false
            fragment.mView.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility=View.GONE
        }
    }

    /**
     * Repeats and pauses need no handling; the overlay stays as it is.
     */
    override fun onRepeat() {
    }

    override fun onPause() {
    }

}
