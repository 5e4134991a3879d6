/*
 * Shows one home category's room list by embedding a ChatRoomListFragment built from the entryType
 * argument. newInstance stores entryType in the arguments, onCreateView builds the root only when
 * the fragment is user-visible, and initView places the child list into content_layout_main_list.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ChatRoomListFragment

/**
 * 首页某个分类的房间列表
 */
class MainListFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.main_fragment_main_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing arguments bundle falls back to entryType 0; the two booleans go to
        // ChatRoomListFragment as fixed values.
        val fragment = ChatRoomListFragment.newInstance(arguments?.getInt("entryType") ?: 0, false, true)
        childFragmentManager.beginTransaction().replace(R.id.content_layout_main_list, fragment).commitAllowingStateLoss()
    }

    companion object {
        fun newInstance(entryType: Int): MainListFragment {
            val fragment = MainListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
