/*
 * Shows one chat-room member's profile in a dialog anchored to the bottom of the screen, with
 * UserInfoDialogFragment hosted inside it as a child. newInstance may post the room info as a
 * sticky event, then packs the role flags and ids into the arguments. onCreate copies them into
 * private fields, and initView passes those fields on to the child. onStart sets the window
 * height, and isCancel decides whether an outside touch, the top strip or Back can close the
 * dialog.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import dravadex.hzy.app.R

class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Defaults to true. When it is false, outside touches are ignored and the key listener
     * swallows Back.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults, and any key missing from the Bundle
        // reads as false or 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            chatRoomId = it.getInt("chatRoomId")
            ownerId = it.getInt("ownerId")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root and loads data only when the view exists, the fragment is visible and
        // the root is not yet set up, so repeated hints do not build it twice.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Both the window of mContext and the dialog's own window get ADJUST_NOTHING, so the soft
        // keyboard neither resizes nor pans the sheet.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initRootLayout()
        initData()

        return mView!!
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_userinfo
    }

    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. Only Back with isCancel false is swallowed, so Back
        // still closes a cancellable dialog.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // The listener returns false so the touch still reaches other views, and ACTION_DOWN
        // dismisses only when cancellable.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel)
                dismiss()
            false
        }

        // The strip is sized to a sixth of the display height, for example 2400 px gives 400 px,
        // and is then hidden, so it takes no touches while GONE.
        mView.findViewById<View>(R.id.view_temp_comment_list).viewSetLayoutParamsWh(
            -1,
            AppUtil.getDisplayH() / 6
        )
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Ignores rapid repeated taps.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        val userInfoFragment =
            UserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, objectId, chatRoomId, ownerId)

        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the transaction not being restored.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, userInfoFragment as Fragment)
            .commitAllowingStateLoss()
    }

    private var mHeight: Int = 0

    /**
     * The height is kept because onStart sets the height again every time the dialog starts, which
     * would otherwise undo this value.
     */
    fun setDialogHeightCustom(height: Int) {
        mHeight = height
        setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, false)
    }

    override fun onStart() {
        super.onStart()
        if (mHeight != 0) {
            setDialogHeight(mHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, false)
        } else {
            // The default height is 40 + 312 + 188 − 96 = 444 dp, with each term converted to px
            // on its own.
            setDialogHeight(
                AppUtil.dp2px(40f) + AppUtil.dp2px(312f) + AppUtil.dp2px(188f) - AppUtil.dp2px(96f),
                Gravity.BOTTOM,
                -1,
                R.style.AnimToUp,
                0,
                0,
                false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun initData() {

    }

    companion object {

        /**
         * chatRoomInfo 不为空时，以粘性事件发送给用户信息页
         */
        fun newInstance(
            isOwner: Int,
            isAdmin: Int,
            isEmcee: Int,
            objectId: Int,
            chatRoomId: Int,
            ownerId: Int,
            chatRoomInfo: DataInfoBean? = null,
            isCancel: Boolean = true
        ): ChatRoomUserInfoDialogFragment {
            // The event is posted before the fragment exists, so a subscriber that registers later
            // still receives the latest room info.
            chatRoomInfo?.let {
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }

            val fragment = ChatRoomUserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Role flags are kept as Int and passed unchanged, in this order, to
     * UserInfoDialogFragment.newInstance.
     */
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var chatRoomId = 0
    private var objectId = 0
    private var ownerId = 0
}
