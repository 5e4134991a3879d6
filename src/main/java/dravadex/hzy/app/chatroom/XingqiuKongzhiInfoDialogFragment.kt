/*
 * Host control menu for a 星球 room, shown through OptionDialogFragment, with the room name as its
 * title.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 星球房主持控制：礼物值开关 1、清零 2、延长 3、下一阶段 4、结束 5、结缘名单 6
 */
class XingqiuKongzhiInfoDialogFragment : OptionDialogFragment() {

    /**
     * Falls back to 控制台 when no room info, details or name was passed.
     */
    override fun optionTitle() = (requireArguments().getSerializable("chatRoomInfo") as DataInfoBean?)?.chatRoomDetails?.name ?: "控制台"

    /**
     * Pairs each label with its numeric code, 1 to 6, in menu order.
     */
    override fun options() = listOf("礼物值开关" to 1, "礼物值清零" to 2, "延长游戏" to 3, "下一阶段" to 4, "结束游戏" to 5, "结缘名单" to 6)

    companion object {
        fun newInstance(chatRoomInfo: DataInfoBean?): XingqiuKongzhiInfoDialogFragment {
            val fragment = XingqiuKongzhiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("chatRoomInfo", chatRoomInfo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
