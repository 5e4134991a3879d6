/*
 * Supplies the 星际穿越 rules to the shared room-rules dialog. requestTip fetches
 * getXingjiChuanyueInfo for the room and hands the returned name and ruleContent to showTip.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 星际穿越说明 (房间 objectId)：名称和规则来自 getXingjiChuanyueInfo
 */
class XingjiChuanyueDialogFragment : XingqiuTipDialogFragment() {

    override val tipTitle = "星际穿越"

    override fun requestTip(objectId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingjiChuanyueInfo(objectId), mContext, null, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) = showTip(t.data?.name, t.data?.ruleContent)

            // On failure the error text becomes the content, and the title falls back to tipTitle.
            override fun error(errorInfo: String?) = showTip(null, errorInfo)
        })
    }

    companion object {
        /**
         * The room id goes into the "objectId" argument, which XingqiuTipDialogFragment.initView
         * reads.
         */
        fun newInstance(objectId: Int) = XingjiChuanyueDialogFragment().apply { arguments = Bundle().apply { putInt("objectId", objectId) } }
    }
}
