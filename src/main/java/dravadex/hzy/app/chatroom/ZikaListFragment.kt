/*
 * Shows a list of entries fetched from the collection config endpoint, each with a nested grid of
 * the gifts it needs and the count held of each, and lets the user redeem a lit entry. The
 * entryType argument chooses the mode: 1 reads lhGiftList and shows the lianghao controls, and any
 * other value reads zjGiftList and shows the zuojia reward blocks. onCreate reads the arguments
 * that newInstance packed, and onCreateView or setUserVisibleHint builds the root layout.
 * requestData refills the shared mList in place and rebinds the outer adapter, which builds one
 * inner six-span grid per row. A confirmed zuojia exchange goes through requestDuihuanZuojia,
 * which reloads the list when it succeeds.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.chatroom_fragment_zika_list.view.*
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.DuihuanZuojiaTipDialogFragment

class ZikaListFragment : BaseFragment() {

    /**
     * Set to false by the first onResume that runs after the root layout has been built.
     */
    private var isFirstResume = true //是否第一次执行onResume
    /**
     * Read from the arguments; when true, the layout is built only once the fragment is visible to
     * the user.
     */
    private var isDelayLoad = false //延迟加载
    /**
     * When true, initData skips the initial loading state and request.
     */
    private var isSearch = false //是否搜索数据

    /**
     * Read from the arguments; 1 (ENTRY_TYPE_LIANGHAO) selects lianghao mode through
     * isFromLianghao, and any other value gives zuojia mode.
     */
    private var entryType = 0
    private var objectId = 0

    /**
     * Backing list shared with the outer adapter; requestData clears and refills this same
     * instance, so the adapter needs no new list.
     */
    val mList = ArrayList<KindInfoBean>()
    var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //延迟加载时仅在可见时初始化
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        // The outer adapter is bound to mList, so later refills only need a notify call.
        mAdapter = mView.findViewById<RecyclerView>(R.id.recycler_view).run {
            initMainRecyclerAdapter(this, mList)
        }
    }

    override fun initData() {
        // Shows the loading state first so the empty layout covers the page until the response
        // arrives.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returns early if the root layout was never built, which happens for a delayed fragment
        // that has not yet been shown.
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_zika_list
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    /**
     * Same request as initData, but it ignores isSearch, so a retry always reloads.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    fun isFromLianghao() = entryType == 1

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so nothing is built until the base reports
        // the view is initialised.
        if (!isInitView()) return
        //懒加载
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    /*兑换座驾*/
    fun requestDuihuanZuojia(giftId: Int) {
        // Blocks the UI with a loading dialog and sends the gift id as a string in a ChatRoomInfo
        // body.
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().duihuanzuojia(BaseRequestBody.ChatRoomInfo().apply {
                this.giftId = "$giftId"
            }),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the fragment was detached, so it is dropped
                    // when there is no activity or the fragment is not added.
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)

                    // The success path and the error path both call nextInfoCommon with the same
                    // arguments before their own handling.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment, null,1)

                    // Only a response that carries zjInfo opens the result dialog, using its url,
                    // name and validDays; the list is reloaded either way.
                    t.data?.run {
                        if (zjInfo != null) {
                            DuihuanZuojiaTipDialogFragment.newInstance(
                                zjInfo!!.url,
                                zjInfo!!.name,
                                zjInfo!!.validDays
                            )
                                .show(
                                    mContext.supportFragmentManager,
                                    DuihuanZuojiaTipDialogFragment::class.java.name
                                )
                        }
                    }
                    //刷新当前列表
                    requestData()
                }

                // On failure it hides the loading dialog and shows the server's error text in a
                // centred toast; the list is not reloaded.
                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment,null,1)

                    mContext.showToastCenterText(errorInfo)
                }
            })
    }

    /*请求数据*/
    private fun requestData(isFirst: Boolean = true) {
        // Every call in this file uses the default, so each load restarts at page 1.
        if (isFirst) setPageNum(1)
        // The request takes no parameters; the mode only decides which part of the response is
        // used.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZikaConfigInfo(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaListFragment, null)

                    // The lianghao list entry row is shown only in lianghao mode; its click opens
                    // DuihuanLianghaoListDialogFragment built with the argument 1.
                    if (isFromLianghao()) {
                        mView.lianghao_liebiao_layout.apply {
                            visibility = View.VISIBLE

                            mView.lianghao_liebiao_layout.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    // Taps that AppUtil.isFastClick reports as too quick are
                                    // ignored, so repeated taps do not stack dialogs.
                                    if (AppUtil.isFastClick()) return

                                    DuihuanLianghaoListDialogFragment
                                        .newInstance(1)
                                        .show(mContext.supportFragmentManager,
                                            DuihuanLianghaoListDialogFragment::class.java.name)
                                }
                            })
                        }
                    } else {
                        mView.lianghao_liebiao_layout.visibility = View.GONE
                    }

                    // A response with null data leaves the list, the texts and the buttons as they
                    // were.
                    t.data?.run {
                        // The list is cleared before it is refilled, so a mode whose source list
                        // is null shows an empty list and never stale rows.
                        mList.clear()
                        if (isFromLianghao()){
                            if (lhGiftList != null) mList.addAll(lhGiftList!!)
                        }else{
                            if (zjGiftList != null) mList.addAll(zjGiftList!!)
                        }
                        // A full rebind; each outer row then rebuilds its inner gift grid.
                        mAdapter?.notifyDataSetChanged()

                        mView.content_tip_text.text = ruleContent

                        mView.jiqi_dianliang_tip_text.text = if (isFromLianghao()){
                            "集齐对应字的所有礼物可以点亮该字，并获得专属靓号"
                        }else{
                            "集齐对应字的所有礼物可以点亮该字，并获得专属座驾"
                        }

                        // The exchange button appears only in lianghao mode, and isDhLh decides
                        // its look: non-zero shows the duihuan_2 background, and 0 shows duihuan_1
                        // with the not-supported label.
                        if (isFromLianghao()){
                            mView.duihuan_lianghao_text.apply {
                                visibility = View.VISIBLE
                                if (isDhLh!=0){
                                    setBackgroundResource(R.drawable.duihuan_2)
                                    text = "兑换靓号"
                                }else{
                                    setBackgroundResource(R.drawable.duihuan_1)
                                    text = "暂不支持兑换靓号"
                                }
                                setOnClickListener(object : View.OnClickListener{
                                    override fun onClick(view: View) {
                                        if (AppUtil.isFastClick()) return
                                        // With isDhLh at 0 a tap only shows a toast and no dialog
                                        // opens.
                                        if (isDhLh==0){
                                            mContext.showToastCenterText("暂未点亮所有礼物\n不支持兑换靓号")
                                            return
                                        }

                                        // This opens the dialog built with the no-argument
                                        // newInstance, unlike the header row's newInstance(1), and
                                        // then closes the enclosing ZiKaTabListDialogFragment if
                                        // that is the parent.
                                        DuihuanLianghaoListDialogFragment
                                            .newInstance()
                                            .show(mContext.supportFragmentManager, DuihuanLianghaoListDialogFragment::class.java.name)

                                        (parentFragment as? ZiKaTabListDialogFragment)?.dismiss()
                                    }
                                })
                            }
                        }else{
                            mView.duihuan_lianghao_text.visibility = View.GONE
                        }

                    }
                }

                // Load errors go to errorInfoCommon along with the server's error text.
                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.errorInfoCommon(mContext,this@ZikaListFragment,errorInfo)
                }
            })
    }

    /**
     * Builds the vertical outer list; each row shows one KindInfoBean with its own nested gift
     * grid.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>? {
        //设置子View不被padding裁剪
        recyclerView.clipToPadding = false
        //设置是否让RecyclerView嵌套滑动
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_zikashuoming_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    // list is mList here, so position indexes the latest data after a refill.
                    val bean = list[position]

                    // A lit entry (isDl non-zero) shows giftUrl; an unlit one shows
                    // effectPictureUrl.
                    if (bean.isDl!=0){
                        itemView.findViewById<ImageView>(R.id.zika_tip_img_wenzi)
                            .setImageURL(bean.giftUrl, 0)
                    }else{
                        itemView.findViewById<ImageView>(R.id.zika_tip_img_wenzi)
                            .setImageURL(bean.effectPictureUrl, 0)
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text_zika).apply {
                        text = bean.giftName
                    }

                    itemView.findViewById<LinearLayout>(R.id.zuojia_tip_layout_zika).apply {
                        // The zuojia reward block shows only in zuojia mode and only when zjInfo
                        // exists; in lianghao mode its fields are still filled but stay hidden.
                        visibility = if (isFromLianghao() || bean.zjInfo == null) View.GONE else View.VISIBLE

                        if (bean.zjInfo!=null){
                            itemView.findViewById<ImageView>(R.id.zuojia_tip_img_zika)
                                .setImageURL(bean.zjInfo!!.url, 0)

                            itemView.findViewById<TextViewApp>(R.id.name_text_zuojia_zika).apply {
                                text = bean.zjInfo!!.name
                            }

                            itemView.findViewById<TextViewApp>(R.id.youxiaoqi_text_zuojia_zika).apply {
                                // validDays of 0 or less reads as permanent; for example, 7 gives
                                // "有效期7天".
                                text = if (bean.zjInfo!!.validDays<=0) "有效期永久"
                                else "有效期" + bean.zjInfo!!.validDays + "天"
                            }
                        }
                    }

                    // The same label means lit or not collected in lianghao mode, and exchange or
                    // not collected in zuojia mode.
                    if (isFromLianghao()
                    ){
                        itemView.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).apply {
                            text = if (bean.isDl!=0) "已点亮" else "暂未集齐"
                        }
                    }else{
                        itemView.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).apply {
                            text = if (bean.isDl!=0) "兑换座驾" else "暂未集齐"
                        }
                    }

                    // The inner grid is rebuilt on every bind, and jcGiftList must be non-null,
                    // because the !! throws a NullPointerException for a null list.
                    initMainItemRecyclerAdapter(
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_item),
                        bean.jcGiftList!!
                    )

                    // Taps do nothing in lianghao mode, or when the entry is unlit or has no
                    // zjInfo; otherwise a confirm dialog opens, and its confirm button calls
                    // requestDuihuanZuojia with this row's giftId.
                    itemView.findViewById<TextViewApp>(R.id.dianliang_duihuan_text).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                if (isFromLianghao()) return
                                if (AppUtil.isFastClick()) return

                                if (bean.isDl!=0 && bean.zjInfo!=null) {
                                    AppTipDialogFragment.newInstance("确定兑换座驾" + (bean.zjInfo?.name?:"") + "吗？")
                                        .apply {
                                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick() {
                                                    requestDuihuanZuojia(bean.giftId)
                                                }
                                            }
                                        }
                                        .show(mContext.supportFragmentManager,
                                            AppTipDialogFragment::class.java.name)
                                    return
                                }
                            }
                        })
                    }
                }
            }
        }

        //设置条目点击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        // Vertical linear list; nested scrolling was turned off above.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置动画时长为0
        if (recyclerView.itemAnimator != null) {
            // A zero change duration stops rebound rows from cross-fading when they are updated.
            recyclerView.itemAnimator!!.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Builds the gift grid inside one outer row from that entry's jcGiftList.
     */
    fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? {
        //设置子View不被padding裁剪
        recyclerView.clipToPadding = false
        //设置是否让RecyclerView嵌套滑动
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object :
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_zikashuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val bean = list[position]

                    itemView.findViewById<LinearLayout>(R.id.gift_info_layout_zika).apply {
                        // Positions 0 and 1 each fill half a row (see the span lookup), so right
                        // and left gravity pull their content toward the centre line; every later
                        // cell is centred.
                        gravity = if (position==0) Gravity.RIGHT
                        else if (position==1) Gravity.LEFT
                        else Gravity.CENTER_HORIZONTAL
                    }

                    itemView.findViewById<LinearLayout>(R.id.gift_info_layout_zika).apply {
                        // Gifts not held (haveNum of 0 or less) are dimmed to 40% opacity.
                        alpha = if (bean.haveNum<=0) 0.4f
                        else 1f
                    }

                    itemView.findViewById<ImageView>(R.id.liwu_tip_img_small)
                        .setImageURL(bean.url, 0)

                    itemView.findViewById<TextViewApp>(R.id.gift_name_text_small).apply {
                        // Shows the name followed by the count; for example, haveNum 2 appends "
                        // x2".
                        text = bean.name + " x" + bean.haveNum
                    }

                }
            }
        }

        //设置条目点击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        // Six spans allow rows of either two or three cells.
        val layoutManager = GridLayoutManager(mContext, 6)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //前两个条目各占半行，其余每行三个
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Spans of 3 for positions 0 and 1 fill one row of 6, and every later item takes 2, so
            // three share a row; with five gifts, row one holds 0 and 1, and row two holds 2, 3
            // and 4.
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    0,1 -> 3
                    else -> 2
                }
            }
        }
        //设置动画时长为0
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator!!.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * These values match the entryType check in isFromLianghao.
         */
        const val ENTRY_TYPE_ZUOJIA = 0
        const val ENTRY_TYPE_LIANGHAO = 1

        /**
         * Packs the mode, objectId and delay flag into the arguments, where onCreate reads them
         * back; objectId defaults to 0 and delayed loading to false.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int = 0,
            isDelayLoad: Boolean = false
        ) = ZikaListFragment()
            .apply {
                arguments = Bundle().apply {
                    putBoolean("isDelayLoad", isDelayLoad)
                    putInt("entryType", entryType)
                    putInt("objectId", objectId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their initial values (zuojia mode, no delay); a
        // missing key reads as 0 or false.
        arguments?.run {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
            isDelayLoad = getBoolean("isDelayLoad")
        }
    }

}
