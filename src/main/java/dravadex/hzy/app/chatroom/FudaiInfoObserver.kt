/*
 * Applies the result of a red-packet rain status request to ChatRoomFragment. Status 2 starts the
 * rain and shows the collected amount, and status 3 ends the rain and may open the collect dialog.
 * Any other status, a null body, an isWcTj of 0 or a failed request hides the rain view and zeroes
 * the counters. Both next and error clear isRequestFudaiInfo so a new request can be made.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

/**
 * isShowHongbaoTipDialog decides whether a status 3 response opens the collect dialog. fragment is
 * public so FudaiInfoClickListener can reach it.
 */
class FudaiInfoObserver(
    val fragment: ChatRoomFragment,
    private val isShowHongbaoTipDialog: Boolean,
    mContext: BaseActivity,
) : HttpObserver<DataInfoBean>(mContext) {

    override fun next(t: BaseResponse<DataInfoBean>) {
        val data = t.data
        // A null body or an isWcTj of 0 skips to the full reset in the outer else, the same reset
        // that error performs.
        if (data != null && data.isWcTj != 0) {
            if (data.status == 2) {
                fragment.startHongbaoyu(data.id.toInt(), data.djs)
                // The click listener reads hongbaoPriceTemp when the text is tapped, so the dialog
                // shows this same amount.
                fragment.hongbaoPriceTemp = data.drawDownSumNum
                fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text)
                    .visibility = View.VISIBLE
                fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).text =
                    ("已抢到 " + AppUtil.formatPrice(fragment.hongbaoPriceTemp) + " 钻")

                fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text)
                    .setOnClickListener(FudaiInfoClickListener(this@FudaiInfoObserver))
            } else if (data.status == 3) {
                // Unlike the reset branches, this keeps hongbaoNumTemp and sets hongbaoPriceTemp
                // to the drawn total instead of 0.
                fragment.hongbaoNum = 0
                fragment.hongbaoPrice = 0.0
                fragment.isRequestHongbaoyu = false
                fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility =
                    View.GONE
                fragment.mRedPacketViewHelper?.endGiftRain()
                fragment.hongbaoPriceTemp = data.drawDownSumNum
                if (isShowHongbaoTipDialog) {
                    fragment.openHongbaoLingquDialog()
                }
            } else {
                fragment.hongbaoNum = 0
                fragment.hongbaoNumTemp = 0
                fragment.hongbaoPrice = 0.0
                fragment.hongbaoPriceTemp = 0.0
                fragment.isRequestHongbaoyu = false
                fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility =
                    View.GONE
                fragment.mRedPacketViewHelper?.endGiftRain()
            }
        } else {
            fragment.hongbaoNum = 0
            fragment.hongbaoNumTemp = 0
            fragment.hongbaoPrice = 0.0
            fragment.hongbaoPriceTemp = 0.0
            fragment.isRequestHongbaoyu = false
            fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility =
                View.GONE
            fragment.mRedPacketViewHelper?.endGiftRain()
        }
        // Cleared after every branch so the next status request is not blocked.
        fragment.isRequestFudaiInfo = false
    }

    override fun error(errorInfo: String?) {
        fragment.isRequestFudaiInfo = false
        fragment.hongbaoNum = 0
        fragment.hongbaoNumTemp = 0
        fragment.hongbaoPrice = 0.0
        fragment.hongbaoPriceTemp = 0.0
        fragment.isRequestHongbaoyu = false
        fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
        fragment.mRedPacketViewHelper?.endGiftRain()
    }
}
