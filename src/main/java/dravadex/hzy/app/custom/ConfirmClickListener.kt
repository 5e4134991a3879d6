/*
 * Handles taps on the gift dialog's confirm button using SendGiftDialogFragment's state. With the
 * unlock label it opens ViewPagerActivity with the selected gift's noblemanType and closes the
 * dialog. Otherwise it stores getNumText on the selected gift and passes it to requestSendGift, or
 * shows a toast that depends on isBaoxiangSelect.
 */
package dravadex.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerActivity

internal class ConfirmClickListener(val thisWith: View, val fragment: SendGiftDialogFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The button's label text is the only signal for unlock mode, so this literal must match
        // whatever code writes that label.
        if(thisWith.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "开通贵族可解锁"){
            // If getSelectGiftIsGuizuTip returns null, nothing opens, but the dialog still closes
            // below.
            fragment.getSelectGiftIsGuizuTip()?.let {
                ViewPagerActivity.newInstance(
                    fragment.mContext,
                    45,
                    0,
                    0,
                    "",
                    0,
                    0,
                    it.noblemanType
                )
            }
            fragment.dismiss()
            return
        }
        // The last selected gift in the list is the one sent
        var isNotdata: GiftListInfoBean.GiftListBean? = null
        fragment.mList.forEach {
            if(it.isSelectBase){
                isNotdata = it
                return@forEach
            }
        }
        if(isNotdata != null) {
            val num = fragment.getNumText()
            isNotdata!!.num = num
            fragment.requestSendGift(
                isNotdata!!,
                isNotdata!!.giftId,
                num
            )
        }else{
            if(fragment.isBaoxiangSelect()) {
                fragment.mContext.showToast("请选择宝箱", true)
            }else{
                fragment.mContext.showToast("请选择礼物", true)
            }
        }
    }
}
