/*
 * Shows a bottom-anchored dialog that fetches one configuration entry and lists gift tiers, each
 * with a nested four-column grid of the gifts it can yield, their prices and their odds.
 * newInstance writes the arguments and onCreate reads them back. onCreateView then builds the
 * views and starts the request, and setUserVisibleHint repeats that setup if the page becomes
 * visible before the root is initialised. requestData refills the shared mList that the outer
 * adapter renders, and each outer row binds its own inner grid from that row's jcGiftList. The
 * inner grid's span lookup marks trailing items with isSelectBase, and the inner binding reads
 * that flag to choose the wide or narrow item layout.
 */
package dravadex.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class AiyiShuomingDialogFragment : BaseDialogFragment() {

    /**
     * When true, initData skips both the loading state and the request; retry still requests
     * regardless.
     */
    private var isSearch = false

    override fun getEmptyLayout(): View {
        // The non-null assertion means the base class may only call this after mView has been
        // inflated.
        return mView!!.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    private var isCancel = true//是否允许点外部取消

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Keys must match those written in newInstance; if a key is missing, the Bundle
            // getters return false or 0, so isCancel would become false rather than keeping its
            // default of true.
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until the view exists, because initRootLayout and initData both work on
        // mView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are set so that the soft keyboard
        // neither resizes nor pans the content.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }


    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)//是否点外部关闭
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
                // Returning true consumes the key. Key code 4 is KeyEvent.KEYCODE_BACK, so back is
                // swallowed only when the dialog is not cancelable, and every other key passes
                // through.
                return (p1 == 4) && !isCancel//不可取消时拦截返回键
            }
        })

        //点击透明布局关闭
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()//关闭
                    }
                }
                // Returning false leaves the touch unconsumed, so the dismiss fires on ACTION_DOWN
                // without blocking whatever handles the rest of the gesture.
                return false
            }
        })


        // The adapter holds mList itself, so requestData must update that same list in place
        // rather than assign a new one.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)//主adapter

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Rapid repeat taps are dropped, so a double tap cannot run dismiss twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()//关闭
            }
        })

    }

    private var entryType = 0
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        //设置dialog底部显示，宽度占满，从下方弹出
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        // The posted runnable runs after the layout pass, when root_layout has a real measured
        // height. The dialog is then re-applied at that height, so it shrinks to fit its content.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).post(object : Runnable {
            override fun run() {
                val height = mView!!.findViewById<LinearLayout>(R.id.root_layout).height

                setDialogHeight(height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
            }
        })
    }


    private fun initData() {
        if (!isSearch) {
            // The loading state is shown before the request so that the empty layout covers the
            // content until the response or the error handler replaces it.
            showEmptyLoading()
            requestData()//请求接口
        }
    }


    override fun retry() {
        // Restarts from page 1, because requestData defaults isFirst to true.
        showEmptyLoading()
        requestData()//请求接口
    }


    private  val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private var objectId = 0

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // pageNum is only reset here; this request sends no page value.
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().aiyiConfigInfo, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the dialog has been dismissed, and touching views
                // or context then could crash, so a detached fragment ignores it.
                if (activity == null || !isAdded) {
                    return
                }
                // Shared success handling for this fragment runs first, then the list and tip text
                // are filled.
                BaseRequestUtil.nextInfoCommon(mContext, this@AiyiShuomingDialogFragment, null)
                val data = t.data
                if (data != null) {
                    // Clear then addAll replaces the contents of the same list the adapter holds.
                    // If data is null, the old list and tip text stay as they were.
                    mList.clear()
                    mList.addAll(data.items)
                    mAdapter?.notifyDataSetChanged()

                    mView!!.findViewById<TextViewApp>(R.id.content_tip_text).text=data.content
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@AiyiShuomingDialogFragment, errorInfo, null)
            }
        })
    }


    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        // With nested scrolling off, this list does not take part in nested-scroll handling with
        // its parent.
        recyclerView.setNestedScrollingEnabled(false)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_aiyishuoming_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    setImageURL(itemView.findViewById(R.id.liwu_tip_img_aiyi), bean.giftUrl, 0)//礼物


                    itemView.findViewById<TextViewApp>(R.id.gift_name_text_aiyi).setText(bean.giftName)//礼物名

                    // The price is formatted by AppUtil.formatPrice and followed by a fixed suffix
                    // string.
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_aiyi).setText(AppUtil.formatPrice(bean.giftPrice) + "\u94bb\u77f3")//礼物价格


                    // The description is built from the formatted price and the gift name, placed
                    // between fixed strings.
                    itemView.findViewById<TextViewApp>(R.id.liwu_content_tip_text_aiyi).setText("\u9001\u51fa" + AppUtil.formatPrice(bean.giftPrice) + "\u94bb(" + bean.giftName + ")\uff0c\u6536\u793c\u65b9\u5c06\u83b7\u5f97\u4ee5\u4e0b\u4efb\u610f\u4e00\u4ef6\u7a00\u6709\u793c\u7269\u5e76\u7acb\u5373\u9001\u51fa")//礼物说明

                    // A new adapter and grid manager are built for the inner list on every bind,
                    // so a recycled row is always wired to the current bean's jcGiftList.
                    initMainItemRecyclerAdapter(
                            itemView.findViewById(R.id.recycler_view_item),
                            bean.jcGiftList
                    )//adapter

                }
            }


        }

        // The listener is left empty, so tapping a row does nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {


            }

        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes item refreshes redraw at once, without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(adapter)
        return adapter
    }


    internal fun initMainItemRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_aiyishuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // isSelectBase is set by the span lookup below for items that take two
                    // columns; those items show the big layout and hide the small one.
                    itemView.findViewById<LinearLayout>(R.id.gift_info_layout_small).visibility = if (bean.isSelectBase) View.GONE else View.VISIBLE//占两列时显示大布局
                    itemView.findViewById<FrameLayout>(R.id.gift_info_layout_big).visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE//占两列时显示大布局

                    setImageURL(itemView.findViewById(R.id.liwu_tip_img_small), bean.url, 0)//礼物
                    setImageURL(itemView.findViewById(R.id.liwu_tip_img_big), bean.url, 0)//礼物


                    itemView.findViewById<TextViewApp>(R.id.gift_name_text_small).setText(bean.name)//礼物名
                    itemView.findViewById<TextViewApp>(R.id.gift_name_text_big).setText(bean.name)//礼物名

                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_small).setText(AppUtil.formatPrice(bean.price) + "\u94bb\u77f3")//礼物价格
                    itemView.findViewById<TextViewApp>(R.id.price_tip_text_big).setText(AppUtil.formatPrice(bean.price) + "\u94bb\u77f3")//礼物价格


                    // ratio goes through the same price formatter, followed by a percent sign and
                    // a fixed suffix.
                    itemView.findViewById<TextViewApp>(R.id.gailv_tip_text_small).setText(AppUtil.formatPrice(bean.ratio) + "%\u6982\u7387")//概率
                    itemView.findViewById<TextViewApp>(R.id.gailv_tip_text_big).setText(AppUtil.formatPrice(bean.ratio) + "%\u6982\u7387")//概率

                }
            }


        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {


            }

        })
        // Four columns per row; the span lookup below decides which items take two.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = RecyclerView.VERTICAL
        //最后一行不满4个时，末尾的项占两列并标记为大布局
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example with size 7: 7 % 4 = 3, so items 4 and 5 take one column each and item 6
                // takes two, filling the last row. With size 6 the remainder is 2, and items 4 and
                // 5 take two each. With size 5 the remainder is 1, item 4 takes two and half of
                // that row stays empty. With size 8 every item takes one.
                val bean = list[position]
                when (list.size % 4) {
                    3 -> {
                        if (position == (list.size - 1)) {
                            // The flag lives on the bean and is only ever set to true here, never
                            // cleared, so an item marked once keeps the big layout even if the
                            // list size later changes.
                            bean.isSelectBase = true
                            return 2
                        }
                    }
                    2 -> {
                        if (position == (list.size - 1) || position == (list.size - 2)) {
                            bean.isSelectBase = true
                            return 2
                        }

                    }
                    1 -> {
                        if (position == (list.size - 1)) {
                            bean.isSelectBase = true
                            return 2
                        }

                    }
                    else -> {

                    }
                }

                // Items outside the trailing positions, and every item when the size is a multiple
                // of 4, take one column.
                return 1
            }
        })
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(adapter)
        return adapter
    }


    companion object {
        /**
         * The only shown way to pass arguments; its keys must stay in step with those read in
         * onCreate.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isCancel: Boolean = true): AiyiShuomingDialogFragment {
            val fragment = AiyiShuomingDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)//是否点外部取消
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        // The layout must contain every view id this class looks up, including root_layout,
        // content_info_layout and recycler_view.
        return R.layout.chatroom_fragment_dialog_aiyishuoming_list
    }


}
