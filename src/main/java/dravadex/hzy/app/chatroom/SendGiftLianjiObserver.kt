/*
 * Processes the reply to a combo gift send. A success plays the gift animation and adds
 * giftInfo.num to the combo count and cost labels. Both outcomes clear isRequestingSendGift and
 * call startTimeUtilLianji, which lets the next send go out.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class SendGiftLianjiObserver(
    private val chatRoomFragment: ChatRoomFragment,
    private val giftInfo: GiftListInfoBean.GiftListBean,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        chatRoomFragment.run {
            // Animation order: openGift first, then each entry of a non-empty giftList, otherwise
            // the gift itself.
            if (giftInfo.openGift != null) {
                loadGiftAnim(giftInfo.openGift)
            } else if (giftInfo.giftList != null && giftInfo.giftList.isNotEmpty()) {
                giftInfo.giftList.forEach { bean ->
                    loadGiftAnim(bean)
                }
            } else {
                loadGiftAnim(giftInfo)
            }
            /**
             * 更新连击礼物数量
             */
            lianjiGiftNum += giftInfo.num
            // The cost is the whole combo count times the unit price. For example, a count of 5 at
            // price 2.0 shows formatPrice(10.0).
            mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text =
                "$lianjiGiftNum"
            mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text =
                AppUtil.formatPrice(lianjiGiftNum * giftInfo.price)

            // On low free memory, pending subscription2 work is cleared before the flag resets.
            if (AppUtilJava.getTotalMemory() > 200
                && AppUtilJava.getFreeMemory() < 50
            ) {
                chatRoomFragment.subscription2.clear()
            }
            chatRoomFragment.run {
                isRequestingSendGift = false
                startTimeUtilLianji()
            }

        }
    }

    override fun error(errorInfo: String?) {
        mContext.showToast(errorInfo)
        chatRoomFragment.run {
            isRequestingSendGift = false
            startTimeUtilLianji()
        }
        // After the reset, an error that mentions 不足 also calls openChongzhiJinbiDialog.
        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
            chatRoomFragment.run {
                openChongzhiJinbiDialog()
            }
        }
    }
}
