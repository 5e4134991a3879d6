/*
 * Runs after a delay to retire one danmu entry. If the fragment's activity is gone or finishing,
 * it does nothing. Otherwise it slides the tip layout to the screen width while fading it from 1
 * to 0 over 500 ms. When the animation stops, it removes the matching JPushBean from the
 * DanmuAdapter's list and refreshes the adapter.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj

import dravadex.hzy.app.R

class ChatRoomDanmuDelayCallBack(
    val view: View,
    val owner: DanmuAdapter,
    val info: JPushBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        if (owner.fragment.activity == null
            || (owner.fragment.activity != null && owner.fragment.activity!!.isFinishing)
        ) return
        ViewAnimator.animate(view.findViewById(R.id.danmu_info_tip_layout))
            .translationX(0F, AppUtil.displayW.toFloat()).alpha(1F, 0F).interpolator(LinearInterpolator()).duration(500)
            .onStop(object : AnimationListener.Stop {
                override fun onStop() {
                    // Restores alpha and translation so the same view shows correctly when it is
                    // bound again.
                    view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout).alpha = 1F
                    view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout).translationX = 0F
                    // Scans from the end and removes only the last entry with a matching longId.
                    // If no entry matches, nothing is removed, but the adapter is still refreshed.
                    for (i in owner.list.size - 1 downTo 0) {
                        val target = owner.list[i] as JPushBean
                        if (target.longId == info.longId) {
                            try {
                                if (i >= 0 && i <= owner.list.size - 1)
                                    owner.list.removeAt(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                    (owner.mAdapter.element as BaseRecyclerAdapter<*>).notifyDataSetChanged()
                }
            })
            .start()
    }
}
