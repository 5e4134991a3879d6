/*
 * Handles the server reply that holds the kind list. It copies the list into the activity's
 * mListKind, marks one entry selected, then refreshes the kind adapter. The entry whose id equals
 * khId is the one selected. If khId is 0 or matches nothing, the first entry is selected instead,
 * so a non-empty list always ends with exactly one selection.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class KaiheiConfigListObserver(private val activity: CreateChatRoomInfoActivity, private val khId: Int, context: BaseActivity) :
    HttpObserver<ArrayList<KindInfoBean>>(context) {

    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)
        val kaiheiList = t.data
        // A null data payload leaves the current list and adapter untouched.
        if (kaiheiList != null) {
            activity.mListKind.clear()
            var isGo = false
            // A khId of 0 skips matching. For example, khId 5 with ids 3, 5, 7 selects only 5,
            // while khId 9 selects nothing here and falls through to the first item below.
            if (khId != 0) {
                kaiheiList.forEach {
                    it.isSelectBase = it.id == khId
                    if (it.isSelectBase) {
                        isGo = true
                    }
                }
            }
            activity.mListKind.addAll(kaiheiList)
            if (!isGo && activity.mListKind.isNotEmpty()) {
                activity.mListKind[0].isSelectBase = true
            }

            activity.mAdapterKind?.notifyDataSetChanged()
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }

}
