/*
 * Handles the rule response for the PaihangbangListZhouxingNew fragment. It hides the loading
 * dialog and caches the rule text in guizeStr. Only when the request came from a tap does it then
 * open a dialog, and isFromJiangLi decides which one. A call with isFromClick false just refreshes
 * the cache.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast

class PaihangbangListZhouxingNewRequestGuizeObserver(
    val plzn: PaihangbangListZhouxingNew,
    val isFromClick: Boolean,
    val isFromJiangLi: Boolean,
    activity: BaseActivity
) : HttpObserver<KindInfoBean>(activity) {

    override fun next(t: BaseResponse<KindInfoBean>) {
        if (plzn.activity == null || !plzn.isAdded){
            return
        }
        plzn.showDialogLoading(false)
        if (t.data != null){
            //保存规则内容
            plzn.guizeStr = t.data!!.getRuleContent() ?: ""
        }else{
            plzn.guizeStr = ""
        }
        if (isFromClick){
            // True opens the reward dialog with the whole bean and ignores guizeStr; false opens
            // the rule-text dialog with the cached string.
            if (isFromJiangLi){
                //点击了奖励
                if (t.data != null){
                    var dialogfragment = JiangliZhouxingDialogFragment.newInstance(t.data!!)
                    dialogfragment.show(mContext.supportFragmentManager, JiangliZhouxingDialogFragment::class.java.name)
                }else{
                    (mContext as Activity).showToast("暂无配置信息")
                }
            }else{
                //点击了说明
                if (plzn.guizeStr.isNotEmpty()){
                    //规则不为空时弹窗显示
                    var dialogfragment = GuizeTipZhouxingDialogFragment.newInstance(plzn.guizeStr)
                    dialogfragment.show(mContext.supportFragmentManager, GuizeTipZhouxingDialogFragment::class.java.name)
                }else{
                    (mContext as Activity).showToast("暂无周星榜规则说明")
                }
            }
        }
    }

    /**
     * The cache is not touched here, so guizeStr keeps its previous value after a failure.
     */
    override fun error(errorInfo: String) {
        if (plzn.activity == null || !plzn.isAdded){
            return
        }
        plzn.showDialogLoading(false)
        (mContext as Activity).showToast(errorInfo)
    }

}
