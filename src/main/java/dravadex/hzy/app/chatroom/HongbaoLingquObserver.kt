/*
 * Processes the server's reply to a red packet grab during a red packet rain by changing
 * ChatRoomFragment state directly. A success with non-null data adds zsNum to the running totals,
 * shows the amount label and sets it to open a tip dialog, then bumps the counters. A message
 * containing 抢完 or 结束, in either a success or an error, ends the rain: totals reset, the overlay
 * is hidden and the animation is stopped. Every success then calls requestFudaiInfo(redPacketId),
 * while an error calls it only when the rain ends.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * redPacketId is used only as the argument to requestFudaiInfo after a reply.
 */
class HongbaoLingquObserver(
    private val chatRoomFragment: ChatRoomFragment,
    private val redPacketId: Int,
    activity: BaseActivity
) :
    HttpObserver<DataInfoBean>(activity) {

    /**
     * With null data no totals change, but the end-of-rain check and requestFudaiInfo still run.
     */
    override fun next(t: BaseResponse<DataInfoBean>) {
        t.data?.apply {
            chatRoomFragment.run {
                // Both totals grow by the same zsNum, but this class resets only hongbaoPrice.
                // After grabs of 1.5 and 2.0 and then a reset, hongbaoPrice is 0.0 while the label
                // still shows 3.5.
                hongbaoPrice += zsNum
                hongbaoPriceTemp += zsNum
                mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).apply {
                    visibility = View.VISIBLE
                    text =
                        "已抢到 ${AppUtil.formatPrice(hongbaoPriceTemp)} 钻"
                }
                // The listener is replaced on each successful grab. The lambda reads
                // hongbaoPriceTemp when tapped, so the dialog gets the total at tap time.
                mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).setOnClickListener(
                    View.OnClickListener {
                        // A tap that AppUtil.isFastClick() flags returns before any dialog is
                        // created.
                        if (AppUtil.isFastClick()) {
                            return@OnClickListener
                        }
                        hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(hongbaoPriceTemp)
                        hongbaoLingquDialog?.apply {
                            // onDestroy nulls hongbaoLingquDialog so the fragment field does not
                            // keep a closed dialog; confirm does nothing.
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onDestroy() {
                                    hongbaoLingquDialog = null
                                }

                                override fun onConfirmClick() {

                                }
                            }
                        }
                        hongbaoLingquDialog?.let {
                            it.show(
                                this@HongbaoLingquObserver.mContext.supportFragmentManager,
                                HongbaoOpenTipDialogFragment::class.java.name
                            )
                        }
                    }
                )
                hongbaoNum++
                hongbaoNumTemp++
            }
        }

        // The message is checked on success too, so a successful reply can still end the rain.
        val msg = t.msg
        if (!msg.isNullOrEmpty() && (msg.contains("抢完") || msg.contains("结束"))) {
            // 红包已抢完或活动结束，关闭红包雨
            mContext.showToast(msg)
            chatRoomFragment.hongbaoNum = 0
            chatRoomFragment.hongbaoPrice = 0.0
            chatRoomFragment.isRequestHongbaoyu = false
            chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu)
                .apply {
                    visibility = View.GONE
                }
            chatRoomFragment.mRedPacketViewHelper?.endGiftRain()
        }


        // When requestFudaiInfo is not already running and total memory is above 200 with free
        // memory below 50, pending subscription2 work is cleared first.
        if (!chatRoomFragment.isRequestFudaiInfo && AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
            chatRoomFragment.subscription2.clear()
        }
        // This runs after every successful reply, whatever its message says.
        chatRoomFragment.requestFudaiInfo(redPacketId)
    }

    /**
     * Every error is toasted. Only errors that mention 抢完 or 结束 end the rain and request
     * requestFudaiInfo; other errors leave the rain running.
     */
    override fun error(errorInfo: String?) {
        mContext.showToast(errorInfo)
        if (!errorInfo.isNullOrEmpty() && (errorInfo.contains("抢完") || errorInfo.contains("结束"))) {
            chatRoomFragment.hongbaoNum = 0
            chatRoomFragment.hongbaoPrice = 0.0
            chatRoomFragment.isRequestHongbaoyu = false
            chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu)
                .apply {
                    visibility = View.GONE
                }
            chatRoomFragment.mRedPacketViewHelper?.endGiftRain()
            chatRoomFragment.requestFudaiInfo(redPacketId)
        }
    }
}
