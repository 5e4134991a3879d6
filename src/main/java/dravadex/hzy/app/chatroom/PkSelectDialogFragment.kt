/*
 * A full-content-height bottom sheet that hosts PkKuafangFragment for the room objectId, which is
 * read from the arguments in onCreate. Tapping view_temp_pk_select closes the sheet. The settings
 * icon opens PkSettingDialogFragment for the same objectId on top of it. initView embeds the child
 * with commitNow, so it is attached synchronously while the view is being built.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_pk_select.view.*
import dravadex.hzy.app.R

/**
 * 跨房PK: 推荐房间和用户 (PkKuafangFragment), 右上角进入PK设置
 */
class PkSelectDialogFragment : BaseDialogFragment() {

    private var objectId = 0

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_pk_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave objectId at 0, and that 0 is passed on to both child screens.
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.view_temp_pk_select.setOnClickListener { dismiss() }
        mView.shezhi_img_pk.setOnClickListener {
            // Returns early when AppUtil.isFastClick reports a repeat tap, so one quick double tap
            // does not stack two settings dialogs.
            if (AppUtil.isFastClick()) return@setOnClickListener
            PkSettingDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, PkSettingDialogFragment::class.java.name)
        }
        // Uses replace on content_layout_pk_select, so rebuilding the view does not leave an older
        // child fragment underneath.
        childFragmentManager.beginTransaction().replace(R.id.content_layout_pk_select, PkKuafangFragment.newInstance(objectId)).commitNow()
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    companion object {
        fun newInstance(objectId: Int): PkSelectDialogFragment {
            val fragment = PkSelectDialogFragment()
            fragment.arguments = Bundle().apply { putInt("objectId", objectId) }
            return fragment
        }
    }
}
