/*
 * Half-screen bottom dialog that embeds ChatRoomBgListFragment with the same type and room id.
 * Arguments are read in onCreate, and isCancel governs outside taps and the back key. The close
 * icon dismisses the dialog, and so does the embedded list after a background is chosen.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_bg_list.view.*

import dravadex.hzy.app.R

/**
 * 房间背景选择, 列表在 ChatRoomBgListFragment, 选中后以 SelectBgInfoEvent 通知
 */
class ChatRoomBgListDialogFragment : BaseDialogFragment() {

    private var type = 0
    private var objectId = 0
    private var isCancel = true

    companion object {
        fun newInstance(type: Int, objectId: Int, isCancel: Boolean = true): ChatRoomBgListDialogFragment {
            val fragment = ChatRoomBgListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_bg_list

    /**
     * Hands the root layout to the base class as its empty-state container.
     */
    override fun getEmptyLayout(): View? = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            objectId = it.getInt("objectId")
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when the dialog is not cancelable.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.close_img.setOnClickListener { dismiss() }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, ChatRoomBgListFragment.newInstance(type, objectId))
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Sized in onStart at half the display height, full width and bottom-anchored; for
        // example, a 2000px display gives 1000px.
        setDialogHeight(AppUtil.getDisplayH() / 2, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
    }
}
