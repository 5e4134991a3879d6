/*
 * Shows the "more" menu of a user card as a bottom sheet. newInstance packs the caller's flags
 * into arguments and onCreate reads them back. initView shows the admin entry only to the owner
 * and labels the follow and block entries from the current state. Each entry reports its type code
 * through mOnDismissListener and then closes; isCancel decides whether outside taps or back can
 * close it.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_userinfo_more.view.*

import dravadex.hzy.app.R

/**
 * 资料卡"更多": 1 管理员, 6 关注/取消关注, 3 举报, 4 拉黑/解除拉黑
 */
class ChatRoomUserInfoMoreDialogFragment : BaseDialogFragment() {

    /**
     * These defaults, cancellable and every flag 0, remain if the fragment has no arguments.
     */
    private var isCancel = true
    /**
     * The int flags treat any non-zero value as true.
     */
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var isShield = 0
    private var isCare = 0

    companion object {
        fun newInstance(
            info: PersonInfoBean, isOwner: Int, isAdmin: Int, isEmcee: Int, isShield: Int, isCare: Int,
            isCancel: Boolean = true
        ): ChatRoomUserInfoMoreDialogFragment {
            val fragment = ChatRoomUserInfoMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("userId", info.userId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("isShield", isShield)
            bundle.putInt("isCare", isCare)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_userinfo_more

    override fun getEmptyLayout(): View? = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isShield = it.getInt("isShield")
            isCare = it.getInt("isCare")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true for back when isCancel is false, which consumes the key so back cannot
        // close the dialog; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.guanliyuan_text.visibility = if (isOwner != 0) View.VISIBLE else View.GONE
        // Labels name the action that applies now: isCare 1 shows unfollow and 0 shows follow, and
        // isShield drives the block entry the same way.
        mView.guanzhu_text.text = if (isCare != 0) "取消关注" else "关注"
        mView.lahei_text.text = if (isShield != 0) "解除拉黑" else "拉黑"
        mView.guanliyuan_text.setOnClickListener { confirm(1) }
        mView.guanzhu_text.setOnClickListener { confirm(6) }
        mView.jubao_text.setOnClickListener { confirm(3) }
        mView.lahei_text.setOnClickListener { confirm(4) }
        mView.cancel_text.setOnClickListener { dismiss() }
    }

    private fun confirm(type: Int) {
        if (AppUtil.isFastClick()) return
        // The caller gets only the type code (1, 6, 3 or 4) and decides what to do. Taps that
        // AppUtil.isFastClick rejects report nothing.
        mOnDismissListener?.onConfirmClick(type)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0, 0 (unspecified) gives the layout's natural height. That height becomes
        // the dialog height, at the bottom of the screen and full width.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
    }
}
