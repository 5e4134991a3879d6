/*
 * Shows a dialog that hosts a ChatRoomPersonListFragment, built from the values newInstance packs
 * into a Bundle. onCreate unpacks those values and initView passes them to the child fragment.
 * Views are built in onCreateView, and setUserVisibleHint builds them again only if the root is
 * not yet set up. onStart sizes the dialog twice: first to the full screen content height, then to
 * the laid-out height of root_layout. A sticky ChatRoomInfoEvent posted by newInstance carries
 * room data to eventInfo, and a LoadGiftAnimEvent closes the dialog.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_person_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R

class ChatRoomPersonListDialogFragment : BaseDialogFragment() {

    private var entryType = 0
    private var objectId = 0
    private var ownerId = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var isOwner = 0
    private var wheatBit = 0

    private var total = 0
    /**
     * Controls both touch-outside and back-key dismissal; newInstance defaults it to true.
     */
    private var isCancel = true


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_person_list
    }

    override fun getEmptyLayout(): View? {
        return mView!!.content_info_layout
    }

    /**
     * Reads back every value newInstance stored, so the keys must match those in newInstance; a
     * missing key yields 0 or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            total = it.getInt("total")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
            wheatBit = it.getInt("wheatBit")
        }
    }

    /**
     * Lazy setup does nothing until the base class reports the view initialized. It builds the
     * root only when the fragment is visible and the root is not yet built, so repeated visibility
     * changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING on both the host window and the dialog window keeps the keyboard from
        // resizing or panning the layout under the dialog.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Set only by the sticky event handler below; stays null when newInstance was called without
     * chatRoomInfo.
     */
    private var chatRoomInfo: DataInfoBean? = null


    /**
     * Sticky delivery lets this handler receive the event posted in newInstance even though the
     * post happens before the fragment exists, provided the fragment is registered with the event
     * bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    private fun initData() {

    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height");

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false the dialog ignores back;
        // when it is true, false is returned and the default dismissal runs. Other keys always
        // pass through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener !isCancel
            }
            return@setOnKeyListener false
        }
        //点击内容区域外时关闭弹窗
        mView.view_temp_comment_list.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            // Returning false lets the touch continue to the views below even after dismissing.
            return@setOnTouchListener false
        }

        mView.close_img.setOnClickListener{
            // Ignores rapid repeat taps so dismiss is not triggered twice.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        // The child list gets the room and role values but not total or isCancel.
        var fragment = ChatRoomPersonListFragment.newInstance(
            objectId, entryType, isOwner, isAdmin, isEmcee, ownerId, wheatBit
        )

        var transaction = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss avoids the exception a plain commit throws when the host state
        // was already saved, at the cost of possibly losing this transaction on restore.
        transaction.replace(R.id.fragment_layout, fragment).commitAllowingStateLoss()
    }


    override fun onStart() {
        super.onStart()
        var ScreenH =  AppUtil.getRealFullScreenContentHeight()
        // The first pass gives the dialog the full content height to lay out in. The posted block
        // runs after layout and shrinks it to root_layout's measured height, e.g. 2000 px of
        // screen content and a 1200 px root end as a 1200 px dialog.
        setDialogHeight(ScreenH, 80, -1, R.style.AnimToUp, 0, 0, true)
        mView!!.root_layout.post {
            var realHeight = mView!!.root_layout.getHeight()
            setDialogHeight(realHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        // Ignores the event until the root layout exists.
        if (!isInitRoot()) return
        dismiss()
    }

    /**
     * Writes the given total into the title text inside the parentheses.
     */
    fun setTitleTipText(total: Int) {
        mView!!.title_tip_text.setText("在线用户($total)")
    }

    companion object {
        /**
         * Values for entryType; ENTRY_TYPE_NORMAL is also newInstance's default.
         */
        const val ENTRY_TYPE_NORMAL = 0//正常进入
        const val ENTRY_TYPE_BAOSHANGMAI = 1

        /**
         * Every parameter except objectId has a default. chatRoomInfo is not put in the Bundle but
         * posted as a sticky event, so it does not travel with the arguments.
         */
        fun newInstance(
            objectId: Int, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null, total: Int = 0, isCancel: Boolean = true, wheatBit: Int = 0
        ): ChatRoomPersonListDialogFragment {
            chatRoomInfo?.let {
                val event = UserInfoDialogFragment.ChatRoomInfoEvent()
                event.chatRoomInfo = it
                EventBusUtil.postSticky(event)
            }
            val fragment = ChatRoomPersonListDialogFragment()
            var bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("total", total)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("wheatBit", wheatBit)
            fragment.arguments = bundle
            return fragment
        }

    }
}
