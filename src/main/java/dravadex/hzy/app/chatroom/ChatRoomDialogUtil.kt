/*
 * Holds two shared pieces for room dialogs: an abstract option sheet and a helper that binds a
 * person list to a RecyclerView. A subclass of OptionDialogFragment only supplies a title and
 * label-to-code pairs. initView inflates one row per pair, and tapping a row hands its code to
 * mOnDismissListener.onConfirmClick and then closes the sheet. initPersonRecycler builds an
 * adapter over the caller's own list, labels host or admin entries, attaches an optional click
 * callback and installs a vertical LinearLayoutManager.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 房间里的小弹窗共用：选项列表（点一项回调 onConfirmClick(type) 后关闭）、用户列表
 */
abstract class OptionDialogFragment : BaseDialogFragment() {

    /**
     * An empty title hides the title view entirely rather than showing a blank line.
     */
    abstract fun optionTitle(): String

    /**
     * Each pair is a row label and the code passed to onConfirmClick; rows appear in list order.
     */
    abstract fun options(): List<Pair<String, Int>>

    override fun getLayoutId() = R.layout.chatroom_dialog_option_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val title = optionTitle()
        mView.findViewById<TextViewApp>(R.id.title_text_option).text = title
        mView.findViewById<TextViewApp>(R.id.title_text_option).visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        val layout = mView.findViewById<LinearLayout>(R.id.option_layout_option)
        // Existing rows are removed first, so running initView again on the same view does not
        // stack a second set of rows.
        layout.removeAllViews()
        for ((name, type) in options()) {
            // Inflated with attachToRoot false so the row takes the LinearLayout's params and is
            // added once, by addView below; the cast needs the item layout's root to be a
            // TextView.
            val item = LayoutInflater.from(mView.context).inflate(R.layout.chatroom_item_option, layout, false) as TextView
            item.text = name
            item.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // With no listener set, a tap only dismisses; the code is reported before dismiss
                // runs.
                mOnDismissListener?.onConfirmClick(type)
                dismiss()
            }
            layout.addView(item)
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text_option).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }
}

fun initPersonRecycler(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, onClick: ((PersonInfoBean) -> Unit)?): BaseRecyclerAdapter<PersonInfoBean> {
    val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_person_simple, list) {
        override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

        override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
            val info = list[position]
            holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(info.headIcon)
            holder.itemView.findViewById<TextViewApp>(R.id.name_text_person).text = info.nickname
            val tip = holder.itemView.findViewById<TextViewApp>(R.id.tip_text_person)
            val sub = info.subjoinParameter
            // Host wins over admin: a user with both flags nonzero shows 房主, and a null
            // subjoinParameter shows an empty tip.
            tip.text = when {
                sub != null && sub.isHost != 0 -> "房主"
                sub != null && sub.isAdmin != 0 -> "管理员"
                else -> ""
            }
        }
    }
    // With a null callback no item listener is installed, so rows do nothing when tapped.
    if (onClick != null) {
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Reads from the same list the adapter renders, so the position maps to the bean
                // on screen.
                onClick(list[position])
            }
        })
    }
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.adapter = adapter
    return adapter
}
