/*
 * Holds the activity, chat list helper, click listener, optional media manager and width limits
 * that row click classes share.
 */
package hzy.app.chatlibrary.chat

import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity

/**
 * What the row click classes need from the chat list.
 */
class ChatInitData(
    val mContext: BaseActivity,
    val dataCustom: ChatRecyclerDataCustom,
    val listener: ChatRecyclerDataCustom.ChatDataListener,
    val mediaManager: MediaManager?,
    val maxWidth: Int,
    val defaultWidth: Int
) {
    /**
     * Wraps value in a BaseParams of the given type and passes it to the listener.
     */
    fun clickItem(type: Int, value: Any) {
        val baseParams = BaseParams(type)
        baseParams.valueDataList.add(value)
        listener.clickItem(baseParams)
    }
}
