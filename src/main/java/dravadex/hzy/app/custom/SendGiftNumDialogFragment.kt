/*
 * A popup list of gift quantities, placed at coordinates given by the caller. Rows are built from
 * NUM_LIST. A tap reports the row's 0-based position through mOnDismissListener, and the caller
 * reads the quantity from NUM_LIST at that position. onStart measures the content and places the
 * window.
 */
package dravadex.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 礼物数量选择 (弹在数量按钮旁): 选第 position 项回调 onConfirmClick(position)
 */
class SendGiftNumDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Row order is the meaning of a position: position 2 stands for "999". Callers index this
         * same list, so adding or reordering entries changes what each position means.
         */
        val NUM_LIST = arrayListOf("1", "99", "999", "1314")

        fun newInstance(x: Int, y: Int): SendGiftNumDialogFragment {
            val fragment = SendGiftNumDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.custom_dialog_send_gift_num

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Each row shows the string at its own index, so rows and NUM_LIST stay aligned one to
        // one.
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.custom_item_send_gift_num_select, NUM_LIST) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextViewApp>(R.id.num_text).text = NUM_LIST[position]
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The position here is 0-based, unlike the 1-based codes in
                // ChatMoreDialogFragment.
                mOnDismissListener?.onConfirmClick(position)
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        val root = mView.findViewById<LinearLayout>(R.id.root_layout)
        // Measuring with unspecified specs gives the list's natural height, which is used for the
        // dialog height.
        root.measure(0, 0)
        // The gravity is BOTTOM|END, where the more-menu uses TOP|START, so the same x and y
        // arguments are measured from a different corner.
        setDialogHeight(root.measuredHeight, Gravity.BOTTOM or Gravity.END, AppUtil.dp2px(120f), android.R.style.Animation_Dialog,
            requireArguments().getInt("x"), requireArguments().getInt("y"), false)
    }
}
