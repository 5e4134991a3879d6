/*
 * Lists recommended people as checkboxes, all checked at first, each carrying its bean in its tag.
 * On confirm, it walks the checkboxes and passes the checked beans to the listener.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import hzy.app.networklibrary.basbean.PersonInfoBean
import kotlinx.android.synthetic.main.main_dialog_tip.view.*
import dravadex.hzy.app.R

/**
 * 今日缘分：推荐的人（默认全选），确定后回调选中的人 onConfirmClick(list)
 */
class DazhaohuTipDialogFragment : MainTipBaseDialogFragment() {

    private val mList = ArrayList<PersonInfoBean>()

    @Suppress("UNCHECKED_CAST")
    override fun initView(mView: View) {
        // Cleared first so calling initView again does not duplicate people.
        mList.clear()
        (arguments?.getSerializable("list") as? ArrayList<PersonInfoBean>)?.let { mList.addAll(it) }
        super.initView(mView)
        mView.list_layout_tip.visibility = View.VISIBLE
        // Removes old rows before adding, for the same reason.
        mView.list_layout_tip.removeAllViews()
        for (info in mList) {
            val checkBox = CheckBox(mContext)
            checkBox.text = info.nickname
            checkBox.isChecked = true
            // The tag holds the bean, so onConfirm maps a checked box back to its person without
            // using an index.
            checkBox.tag = info
            mView.list_layout_tip.addView(checkBox)
        }
    }

    override fun getTipTitle(): String = getString(R.string.jinri_yuanfen_str)

    /**
     * The body text is empty; the checkbox list stands in its place.
     */
    override fun getTipContent(): String = ""

    override fun getConfirmStr(): String = getString(R.string.yijian_dazhaohu_str)

    override fun getCancelStr(): String = getString(R.string.quxiao_str)

    override fun onConfirm() {
        val list = ArrayList<PersonInfoBean>()
        val layout = mView.list_layout_tip
        for (i in 0 until layout.childCount) {
            // The cast holds because initView adds only CheckBox children to this layout.
            val checkBox = layout.getChildAt(i) as CheckBox
            if (checkBox.isChecked) list.add(checkBox.tag as PersonInfoBean)
        }
        // The list can be empty if the user unchecked everyone.
        mOnDismissListener?.onConfirmClick(list)
    }

    companion object {
        fun newInstance(list: ArrayList<PersonInfoBean>): DazhaohuTipDialogFragment {
            val fragment = DazhaohuTipDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            fragment.arguments = bundle
            return fragment
        }
    }
}
