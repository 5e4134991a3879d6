/*
 * Bottom sheet with two ZikaListFragment pages, 座驾 then 靓号, in a tabbed ViewPager. entryType from
 * the arguments picks the page it opens on. The explanation icon opens ZikaShuomingDialogFragment
 * for whichever page is visible, and the backdrop and close icon both close the sheet.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_zika_tab_list.view.*
import dravadex.hzy.app.R

/**
 * 字卡: 座驾 / 靓号 两个 tab (ZikaListFragment), entryType 为打开的 tab
 */
class ZiKaTabListDialogFragment : BaseDialogFragment() {

    private var entryType = ZikaListFragment.ENTRY_TYPE_ZUOJIA
    private val mList = ArrayList<BaseFragment>()

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_zika_tab_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle without the key reads as 0, the first page.
        entryType = arguments?.getInt("entryType") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Touching the area outside the content closes the sheet, the same as the close icon.
        mView.view_temp_zika.setOnClickListener { dismiss() }
        mView.close_img_zika.setOnClickListener { dismiss() }
        mView.shuoming_img_zika.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passes the visible page index: 0 for 座驾, 1 for 靓号.
            ZikaShuomingDialogFragment.newInstance(mView.viewpager_zika.currentItem).show(mContext.supportFragmentManager, ZikaShuomingDialogFragment::class.java.name)
        }
        // Cleared first, so a rebuilt view does not add the two pages a second time.
        mList.clear()
        mList.add(ZikaListFragment.newInstance(ZikaListFragment.ENTRY_TYPE_ZUOJIA))
        mList.add(ZikaListFragment.newInstance(ZikaListFragment.ENTRY_TYPE_LIANGHAO))
        // A limit equal to the page count keeps both pages alive, so switching tabs does not
        // rebuild them.
        mView.viewpager_zika.offscreenPageLimit = mList.size
        mView.viewpager_zika.adapter = FragmentAdapter(childFragmentManager, mList, arrayListOf("座驾", "靓号"))
        mView.tab_layout_zika.setupWithViewPager(mView.viewpager_zika)
        // entryType is used directly as the page index, so only 0 or 1 matches a tab. Page 0 is
        // already current, and false switches without animation.
        if (entryType != 0) mView.viewpager_zika.setCurrentItem(entryType, false)
    }

    override fun onStart() {
        super.onStart()
        // The sheet is as tall as the real full-screen content height and slides up from the
        // bottom.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    companion object {
        fun newInstance(entryType: Int = ZikaListFragment.ENTRY_TYPE_ZUOJIA): ZiKaTabListDialogFragment {
            val fragment = ZiKaTabListDialogFragment()
            fragment.arguments = Bundle().apply { putInt("entryType", entryType) }
            return fragment
        }
    }
}
