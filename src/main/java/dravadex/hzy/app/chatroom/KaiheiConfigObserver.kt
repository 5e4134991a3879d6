/*
 * Handles the kind-list response for CreateChatRoomActivity. After the common success handling, it
 * replaces activity.mListKind with the returned list and marks the entry whose id equals khId as
 * selected. If khId is 0 or matches no entry, the first entry is selected instead. It then
 * refreshes mAdapterKind. Errors go to the shared error handler.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class KaiheiConfigObserver(
    private val activity: CreateChatRoomActivity,
    private val khId: Int,
    context: BaseActivity
) : HttpObserver<ArrayList<KindInfoBean>>(context) {
    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            activity,
            null,
            1
        )
        // Null data leaves the existing list and adapter unchanged.
        t.data?.let { data ->
            activity.mListKind.clear()
            var isFindKhBean = false
            // For example, khId 5 with ids [3, 5] selects the second entry and unselects the
            // first.
            if (khId != 0) {
                data.forEach { bean ->
                    bean.isSelectBase = bean.id == khId
                    if (bean.isSelectBase) {
                        isFindKhBean = true
                    }
                }
            }
            activity.mListKind.addAll(data)
            if (!isFindKhBean) {
                // If the result is empty, nothing is selected.
                if (activity.mListKind.isNotEmpty()) {
                    activity.mListKind[0].isSelectBase = true
                }
            }
            activity.mAdapterKind?.notifyDataSetChanged()
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            activity,
            errorInfo,
            null,
            1
        )
    }
}
