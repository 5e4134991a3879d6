/*
 * Lets the user change the room's wheatServingType. A tap opens ShangmaimoshiDialogFragment built
 * from the current value, and ShangmaiModeDismissListener sends the confirmed type to
 * requestUpdateShangmaiMoshi on the fragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

//上麦模式
internal class ShangmaiModeClickListener(val chatRoomFragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val chatRoomDetails = info.chatRoomDetails

        val shangmaimoshiDialogFragment = ShangmaimoshiDialogFragment.newInstance(chatRoomDetails.wheatServingType)
        shangmaimoshiDialogFragment.mOnDismissListener = ShangmaiModeDismissListener(this)
        shangmaimoshiDialogFragment.show(chatRoomFragment.mContext.supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name)
    }
}
