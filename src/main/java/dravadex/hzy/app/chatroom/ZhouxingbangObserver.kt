/*
 * Shows the weekly-star entry of a ChatRoomFragment when the weekly list request succeeds and
 * hides it on error. A tap on the entry goes to ZhouxingbangClickListener, which is handed this
 * observer.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 房间周星榜入口：本周榜单取到后显示，点开房间榜单
 */
class ZhouxingbangObserver(
    val chatRoomFragment: ChatRoomFragment,
    activity: BaseActivity?
) : HttpObserver<ArrayList<PersonInfoBean>>(activity) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // The room fragment's mView must still be set when the reply arrives; a null view makes !!
        // throw.
        val textView = chatRoomFragment.mView!!.findViewById<TextViewApp>(R.id.zhouxingbang_text_room)
        textView.visibility = View.VISIBLE
        textView.setOnClickListener(ZhouxingbangClickListener(this))
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView!!.findViewById<TextViewApp>(R.id.zhouxingbang_text_room).visibility = View.GONE
    }
}
