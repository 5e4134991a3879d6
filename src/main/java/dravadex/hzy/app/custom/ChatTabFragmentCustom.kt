/*
 * A bottom tab that puts a ChatFragmentCustom into its child container. The root is built lazily:
 * at view creation only if the tab is already visible, otherwise on the first visible hint. After
 * that, each time the tab is shown again the child reloads its data.
 */
package dravadex.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.custom_fragment_chat_tab.view.*
import dravadex.hzy.app.R

/**
 * 底部“消息”tab：标题 + 会话列表
 */
class ChatTabFragmentCustom : BaseFragment() {

    private var mChatFragment: ChatFragmentCustom? = null

    override fun getLayoutId() = R.layout.custom_fragment_chat_tab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored.
        if (!isInitView()) return
        if (isUserVisible()) {
            // The first time the tab is visible the root layout is built. Later showings refresh
            // the conversation list from the first page.
            if (!isInitRoot()) initRootLayout() else mChatFragment?.requestData(true)
        }
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the title below the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_chat_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        val fragment = ChatFragmentCustom.newInstance()
        mChatFragment = fragment
        // commitAllowingStateLoss lets the transaction go through even after the host's state has
        // been saved.
        childFragmentManager.beginTransaction().replace(R.id.content_layout_chat_tab, fragment).commitAllowingStateLoss()
    }

    override fun clickBottomRefresh() {
        mChatFragment?.clickBottomRefresh()
    }

    companion object {
        fun newInstance() = ChatTabFragmentCustom()
    }
}
