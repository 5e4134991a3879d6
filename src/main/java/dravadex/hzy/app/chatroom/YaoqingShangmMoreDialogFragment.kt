/*
 * A bottom dialog lets the user pick one of eight numbered slots before putting the named user on
 * a mic, and reports the pick to the dismiss listener. newInstance stores the nickname and the
 * cancel flag in the arguments, and onCreate reads them back. initView fills mList with the eight
 * slots, binds them to a four-column grid and wires the cancel and confirm buttons. The selection
 * exists only as the isSelectBase flags in mList, which both the grid click handler and the
 * confirm button use. onStart measures the root layout and sizes the dialog to that height, pinned
 * to the bottom of the screen.
 */
package dravadex.hzy.app.chatroom

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class YaoqingShangmMoreDialogFragment : BaseDialogFragment() {
    /**
     * When false, neither a touch outside the dialog nor the back key closes it. It stays true if
     * no arguments were set.
     */
    private var isCancel = true//是否可取消关闭
    private var nickName = ""

    companion object {
        /**
         * The values travel through the arguments Bundle rather than a constructor, so they are
         * restored if Android recreates the fragment. The keys must match the ones read in
         * onCreate.
         */
        fun newInstance(nickName: String, isCancel: Boolean = true): YaoqingShangmMoreDialogFragment {
            val dialog = YaoqingShangmMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("nickName", nickName)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            nickName = it.getString("nickName")?:""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until isInitView reports true. After that it builds the root and data once,
        // the first time the fragment is visible and the root is not yet built.
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun getEmptyLayout(): View = getMView().findViewById<FrameLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_yaoqingsm_more_dialog

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Taps outside the dialog follow the same isCancel flag as the back key below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key, so it is blocked only when isCancel is
                // false. Every other key is left to the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        // Clearing the list first means a second initView call does not give sixteen slots. Slots
        // are numbered 1 to 8, and only slot 1 starts selected, so exactly one slot is selected at
        // the start.
        mList.clear()
        for (index in 1..8){
            val bean = KindInfoBean()
            bean.position = index
            bean.isSelectBase = index == 1
            mList.add(bean)
        }

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        val noMaiText = "抱 $nickName 上麦"
        mView.findViewById<TextViewApp>(R.id.maiwei_tip_text).text =
            AppUtil.putStrSearch(mContext!!, nickName, noMaiText, R.color.gray_3, true, true)

        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap that comes right after another is ignored, so dismiss is not called twice.
                if (AppUtil.isFastClick())
                    return
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return
                // Takes the last selected slot in the list. The click handler keeps only one
                // selected, so this is the slot the user picked.
                var selectPosition: KindInfoBean? = null
                for (bean in mList){
                    if (bean.isSelectBase)
                        selectPosition = bean
                }
                // The listener gets the slot number plus one. Choosing the slot labelled 3 reports
                // 4. The dialog closes even if nothing was selected.
                if (selectPosition != null) mOnDismissListener?.onConfirmClick(selectPosition.position + 1)
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // A MeasureSpec of 0 means UNSPECIFIED, so the layout reports its natural height. That
        // height becomes the dialog height.
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val rootLayoutHeight = getMView().findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        // Places the dialog at the bottom, full width, using the AnimToUp window style.
        setDialogHeight(rootLayoutHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()

    }


    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Each row shows its slot number. Its selected state comes from isSelectBase, so the item
     * background can show which slot is chosen.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_maiwei_xuhao_tip_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val item = list[position]
                    view.findViewById<TextViewApp>(R.id.position_tip_text).text = item.position.toString()
                    view.findViewById<TextViewApp>(R.id.position_tip_text).isSelected = item.isSelectBase
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                // Tapping the slot that is already selected returns early and skips the refresh.
                if (item.isSelectBase)
                    return
                // Clears every flag before setting the tapped one, which keeps the one-selection
                // rule. notifyDataSetChanged rebinds all rows so the old slot loses its highlight.
                for (bean in list)
                    bean.isSelectBase = false
                item.isSelectBase = true
                adapter.notifyDataSetChanged()
            }

        })
        // Four columns hold the eight slots in two rows.
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0//防止刷新时闪烁
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {

    }

}
