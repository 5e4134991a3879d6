/*
 * Placeholder fragment that shows only a title passed in its arguments. initRootLayout runs either
 * when the view is created while the fragment is already visible, or later, when the visibility
 * hint turns on after the view exists.
 */
package dravadex.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import kotlinx.android.synthetic.main.base_fragment_temp.view.*
import dravadex.hzy.app.R

/**
 * 占位页（底部“房间”tab，点击时直接进入我的房间，不显示此页）
 */
class TempFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.base_fragment_temp

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible here, setUserVisibleHint runs initRootLayout once
        // both the view exists and the fragment is visible.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible()) initRootLayout()
    }

    override fun initView(mView: View) {
        // A missing bundle or title key shows an empty title rather than failing.
        mView.title_text_temp.text = arguments?.getString("title") ?: ""
    }

    companion object {
        fun newInstance(title: String): TempFragment {
            val fragment = TempFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
