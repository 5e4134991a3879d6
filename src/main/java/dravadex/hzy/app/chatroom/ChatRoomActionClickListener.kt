/*
 * Handles taps on the chat room's action grid. Each tapped item is a KindInfoBean whose type is
 * compared with the action-type constants held by ChatRoomFragment. The matching branch calls a
 * fragment method, shows a dialog fragment through the host activity's support fragment manager,
 * or flips a stored gift-effect flag. Most branches then hide the more-info layout with
 * View.INVISIBLE, while the minimize, end-room and exit branches leave the screen instead. Several
 * dialogs receive dismiss listeners built from this listener, which gives them the same fragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.showToast

import kotlin.jvm.internal.Ref

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.float_.FloatUtil

/**
 * mAdapter is a reference cell whose element is read only when the gift-effect item is tapped, so
 * the adapter may be stored there after this listener is built.
 */
class ChatRoomActionClickListener(
    val chatRoomFragment: ChatRoomFragment,
    val list: ArrayList<*>,
    val mAdapter: Ref.ObjectRef<*>
) :
    BaseRecyclerAdapter.OnItemClickListener {
    /**
     * position indexes list, and every entry must be a KindInfoBean or the cast throws
     * ClassCastException.
     */
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Drops a click that AppUtil.isFastClick reports as a rapid repeat.
        if (AppUtil.isFastClick()) return
        // Until room info is available, every tap is ignored, including the exit and minimize
        // items.
        val roomInfo = chatRoomFragment.getChatRoomInfo() ?: return
        val bean = list[position] as KindInfoBean
        // Host minimize marks isDestroyAct false, then hands FloatUtil the room info and the
        // current comments. The shared list is cleared before addAll so comments from an earlier
        // room do not pile up.
        if (bean.type == chatRoomFragment.actionTypeShouqifjHost) {
            chatRoomFragment!!.isDestroyAct = false
            FloatUtil.setChatRoomInfo(chatRoomFragment!!.getChatRoomInfo())
            if (chatRoomFragment!!.commentUtil != null) {
                FloatUtil.commentList.clear()
                FloatUtil.commentList.addAll(chatRoomFragment!!.commentUtil!!.getMListComment())
            }
            // The activity is finished only after the copy, while the fragment's state is still
            // readable.
            chatRoomFragment.mContext.finish()
        } else if (bean.type == chatRoomFragment.actionTypeGuanbizbHost) {
            // 结束直播
            if (chatRoomFragment.isHost() == 0 && chatRoomFragment.isGuanfang() == 0)
                // If both isHost() and isGuanfang() return 0, the call uses the default argument;
                // any other combination passes true.
                chatRoomFragment.finishRoomIsFromOwner()
            else
                chatRoomFragment.finishRoomIsFromOwner(true)
        } else if (bean.type == chatRoomFragment.actionTypeFangjggHost) {
            // 公告
            if (chatRoomFragment.isHost() == 0 && chatRoomFragment.isGuanfang() == 0) {
                // A null notice text becomes an empty string. Users with both flags at 0 get
                // GonggaoTipDialogFragment, and everyone else gets GonggaoDialogFragment with a
                // dismiss listener.
                val frag =
                    GonggaoTipDialogFragment.newInstance(roomInfo.chatRoomDetails.noticeText ?: "")
                frag.show(chatRoomFragment.mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
            } else {
                val frag = GonggaoDialogFragment.newInstance(roomInfo.chatRoomDetails.noticeText ?: "")
                frag.mOnDismissListener = MainActionDismissListener(this)
                frag.show(chatRoomFragment.mContext.supportFragmentManager, GonggaoDialogFragment::class.java.name)
            }
            // The layout is hidden after the dialog is shown, whichever of the two notice dialogs
            // was picked.
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeShangmmsHost) {
            // 上麦模式
            val frag =
                ShangmaimoshiDialogFragment.newInstance(roomInfo.chatRoomDetails.wheatServingType)
            // The dialog starts from the room's current wheatServingType, and its dismiss listener
            // receives this listener.
            frag.mOnDismissListener = ShangmaiMoshiDismissListener(this)
            frag.show(chatRoomFragment.mContext.supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeFangjyyHost) {
            // 房间音乐
            val frag = ChatRoomMusicListDialogFragment.newInstance()
            frag.show(chatRoomFragment.mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeUploadMusicHost) {
            // 上传音乐文件
            chatRoomFragment.selectMusic()
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeGuanbigpHost) {
            // When isSelectBase is true, the request waits behind a yes/no confirmation whose
            // outcome GongpingDismissListener handles. When it is false, the status update is sent
            // at once with no prompt.
            if (bean.isSelectBase) {
                val frag = AppTipDialogFragment.newInstance(
                    "关闭公屏后，当前公屏上的消息会清空，并且不能发送消息，是否关闭？",
                    "提示",
                    0,
                    true,
                    true,
                    "是",
                    "否"
                )
                frag.mOnDismissListener = GongpingDismissListener(this)
                frag.show(chatRoomFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                chatRoomFragment!!.requestUpdateGongpingStatus()
                chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
            }
        } else if (bean.type == chatRoomFragment.actionTypeKaiqilwzHost) {
            // Requests the opposite of isCloseMaishangJinbi, so if the flag is false, true is
            // sent.
            chatRoomFragment!!.requestUpdateRoomLiwuzhi(!chatRoomFragment.isCloseMaishangJinbi)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeLiwuzqlHost) {
            chatRoomFragment!!.requestUpdateRoomLiwuzhiQingkong()
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeLiwuTexiao) {
            // Flips the stored flag. A stored true becomes false with the enabled toast, and a
            // stored false becomes true with the disabled toast.
            if (getPingbiLiwuTip(chatRoomFragment.mContext)) {
                setPingbiLiwuTip(chatRoomFragment.mContext, false)
                chatRoomFragment.mContext.showToast("已开启礼物特效")
            } else {
                setPingbiLiwuTip(chatRoomFragment.mContext, true)
                chatRoomFragment.mContext.showToast("已关闭礼物特效")
            }
            // isSelectBase is read back from storage rather than set directly, so the item always
            // matches the saved value. The full refresh then redraws the grid.
            bean.isSelectBase = getPingbiLiwuTip(chatRoomFragment.mContext)
            (mAdapter.element as BaseRecyclerAdapter<*>).notifyDataSetChanged()
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeFangjglHost) {
            // 房间管理
            val frag = FangjianGuanliDialogFragment.newInstance(chatRoomFragment!!.objectId)
            frag.show(chatRoomFragment.mContext.supportFragmentManager, FangjianGuanliDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeGuanliyuanHost) {
            // 管理员列表
            val frag = ZhuchiListDialogFragment.newInstance(chatRoomFragment!!.objectId)
            frag.show(chatRoomFragment.mContext.supportFragmentManager, ZhuchiListDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeFangjssuoHost) {
            // 房间上锁
            val frag = RoomShangsuoDialogFragment.newInstance(
                chatRoomFragment.objectId,
                roomInfo.chatRoomDetails.password ?: ""
            )
            frag.show(chatRoomFragment.mContext.supportFragmentManager, RoomShangsuoDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeFenxiangfjHost) {
            // 房间分享
            chatRoomFragment.fenxiangRoom()
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeShouqifj) {
            // Audience minimize repeats the host steps: keep the activity undestroyed, copy room
            // info and comments, then finish.
            chatRoomFragment.isDestroyAct = false
            FloatUtil.setChatRoomInfo(chatRoomFragment.getChatRoomInfo())
            if (chatRoomFragment.commentUtil != null) {
                FloatUtil.commentList.clear()
                FloatUtil.commentList.addAll(chatRoomFragment.commentUtil!!.getMListComment())
            }
            chatRoomFragment.mContext.finish()
        } else if (bean.type == chatRoomFragment.actionTypeQingping) {
            (chatRoomFragment.mView as View).findViewById<View>(R.id.recycler_temp_view)?.visibility =
                View.VISIBLE
            chatRoomFragment.commentUtil?.getMListComment()?.clear()
            chatRoomFragment.commentUtil?.notifyCommentData(
                (chatRoomFragment.mView as View).findViewById(R.id.recycler_view_comment),
                (chatRoomFragment.mView as View).findViewById(R.id.xinxiao_num_tip_layout),
                (chatRoomFragment.mView as View).findViewById(R.id.xinxiao_num_tip_text),
                (chatRoomFragment.mView as View).findViewById(R.id.recycler_temp_view)
            )
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeFenxiangfj) {
            chatRoomFragment!!.fenxiangRoom()
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeTuichufj) {
            // Audience exit calls finishRoomIsFromOwner with its default argument and does not
            // hide the layout.
            chatRoomFragment.finishRoomIsFromOwner()
        } else if (bean.type == chatRoomFragment.actionTypePkHost) {
            // 跨房PK
            val frag = PkSelectDialogFragment.newInstance(chatRoomFragment.objectId)
            frag.show(chatRoomFragment.mContext.supportFragmentManager, PkSelectDialogFragment::class.java.name)
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        } else if (bean.type == chatRoomFragment.actionTypeShangmaiShenqingHost) {
            // 上麦申请
            chatRoomFragment.openShangmaiShenqingList()
            // A type that matches no branch falls through with no effect, and the layout stays
            // visible.
            chatRoomFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
        }
    }
}
