/*
 * Bottom dialog hosting the room ranking tabs fragment, opened on the tab given by position. All
 * settings travel through arguments that are read in onCreate. When room info is given,
 * newInstance posts it as a sticky ChatRoomInfoEvent before the dialog exists, so subscribers
 * created later still receive it. isCancel controls dismissal by outside taps, the back key and
 * taps on the area above the content.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_bangdan_list.view.*
import dravadex.hzy.app.R

/**
 * 房间榜单弹窗: 榜单 / 周星榜 (PaihangbangTabChatRoomFragmentNew), position 为打开的 tab
 */
class BangdanListDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    private var entryType = 0
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var ownerId = 0
    private var total = 0
    /**
     * The true default applies only without arguments; newInstance always stores a value.
     */
    private var isCancel = true
    private var position = 0

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_bangdan_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isOwner = getInt("isOwner")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            ownerId = getInt("ownerId")
            total = getInt("total")
            isCancel = getBoolean("isCancel")
            position = getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back is blocked only when isCancel is false;
        // other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.view_temp_bangdan.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        val fragment = PaihangbangTabChatRoomFragmentNew.newInstance(objectId, entryType, isOwner, isAdmin, isEmcee, ownerId, total, position)
        // commitAllowingStateLoss lets the child attach even after state was saved, at the cost of
        // that transaction not being restored.
        childFragmentManager.beginTransaction().replace(R.id.content_layout_bangdan, fragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart, once the dialog window exists, to the full screen content height,
        // anchored at the bottom with the slide-up animation.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    companion object {
        fun newInstance(
            objectId: Int, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null, total: Int = 0, isCancel: Boolean = true, position: Int = 0
        ): BangdanListDialogFragment {
            // Posted as sticky, so the room info reaches subscribers that register after this
            // call.
            chatRoomInfo?.let {
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = it
                EventBusUtil.postSticky(event)
            }
            val fragment = BangdanListDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("isOwner", isOwner)
                putInt("isAdmin", isAdmin)
                putInt("isEmcee", isEmcee)
                putInt("ownerId", ownerId)
                putInt("total", total)
                putBoolean("isCancel", isCancel)
                putInt("position", position)
            }
            return fragment
        }
    }
}
