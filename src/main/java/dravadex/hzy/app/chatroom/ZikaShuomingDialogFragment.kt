/*
 * A bottom-sheet dialog that loads the character-card configuration from the server and shows
 * either the mount gift list or the pretty-number gift list, chosen by the entry type passed to
 * newInstance. onCreate reads the arguments, and onCreateView then calls initRootLayout and
 * initData, which shows a loading state and calls requestData. requestData refills the shared
 * mList from lhGiftList or zjGiftList, refreshes mAdapter, and sets the rule text and the exchange
 * button for the current entry. Each outer row binds its jcGiftList into a nested six-span grid.
 * On a lit mount row, a tap asks for confirmation; requestDuihuanZuojia then calls the exchange
 * API and reloads the list through requestData.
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
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_zikashuoming_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_zikashuoming_jiangchi_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_zikashuoming_list.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.DuihuanZuojiaTipDialogFragment

/**
 * 字卡说明弹窗，按入口展示座驾或靓号的字卡列表
 */
class ZikaShuomingDialogFragment : BaseDialogFragment() {

    /**
     * When false, outside touches, the back key and the touch area above the list no longer close
     * the dialog; the cancel icon still dismisses it in both cases.
     */
    private var isCancel = true

    private var objectId = 0
    private var entryType = 0//入口，区分座驾和靓号

    companion object {
        const val ENTRY_TYPE_ZUOJIA=0 //座驾
        const val ENTRY_TYPE_LIANGHAO=1 //靓号
        /**
         * Values travel in the arguments Bundle, so they are restored when the fragment is
         * re-created. The defaults give a cancellable dialog for the mount entry.
         */
        fun newInstance(entryType:Int=ENTRY_TYPE_ZUOJIA,objectId: Int = 0, isCancel: Boolean = true): ZikaShuomingDialogFragment {
            val dialogFragmentList = ZikaShuomingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            dialogFragmentList.arguments = bundle
            return dialogFragmentList
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their initial values: cancellable, mount entry,
        // objectId 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Every pretty-number versus mount branch in this class goes through this check. Only a value
     * exactly equal to ENTRY_TYPE_LIANGHAO counts, so 0 and any unknown value show the mount
     * content.
     */
    fun isFromLianghao():Boolean{
        return entryType==ENTRY_TYPE_LIANGHAO
    }

    /**
     * Does nothing until the base class marks the views as created. After that, becoming visible
     * while the root is not yet initialised builds the root and starts loading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun getLayoutId(): Int
        = R.layout.chatroom_fragment_dialog_zikashuoming_list

    /**
     * The container that the base class's loading, empty and error states work on.
     */
    override fun getEmptyLayout(): View = (mView as View).content_info_layout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call must run first, because mView is read right after it returns.
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window use ADJUST_NOTHING, so a soft
        // keyboard does not resize or pan either one.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Loading starts here as well, so data is requested even if setUserVisibleHint is never
        // called for this dialog.
        initRootLayout()
        initData()
        return mView as View
    }


    /**
     * Created in initView. The safe call in requestData means a response that arrives before the
     * adapter exists only skips the refresh.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)



        // The back key is consumed only when the dialog is not cancellable. Returning false in all
        // other cases lets the dialog handle back as usual.
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // An ACTION_DOWN on this area dismisses a cancellable dialog. Returning false leaves the
        // event unconsumed, so views below still receive it.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if(event.action==MotionEvent.ACTION_DOWN && isCancel){
                    dismiss()
                }
                return false
            }
        })

        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter holds mList itself, so requestData can refill that list in place and only
        // needs notifyDataSetChanged.
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)

        val mCancel = mView.findViewById<ImageView>(R.id.cancel_img)
        mCancel.setOnClickListener {
            // isFastClick drops a tap that comes too soon after the previous one.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            this.dismiss()
        }
    }

    private var isFirstResume=true
    override fun onResume() {
        super.onResume()
        isFirstResume=false
    }

    private fun insertHistory(keyword: String) {
        this.setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // The dialog first opens at the full content height, pinned to the bottom, full width,
        // with the slide-up animation. The posted block then resizes it to the measured height of
        // root_layout; for example, a 2000 px content area with a root laid out at 1200 px ends at
        // 1200 px.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        val mView = mView as View
        // post runs after the next layout pass, when root_layout has a measured height.
        mView.findViewById<LinearLayout>(R.id.root_layout).post { //这里做一下优化，先显示Dialog，然后根据获取到的高度再次设置一下
            val v = mView.findViewById<LinearLayout>(R.id.root_layout)
            val mRootHeight = v.height
            setDialogHeight(mRootHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    private var isSearch = false


    /**
     * isSearch is never set to true in this class, so this branch always shows loading and
     * requests data.
     */
    private fun initData() {
        if(!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Called from the base error or empty state; it repeats the same loading-and-request sequence
     * as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Shared by the outer adapter and requestData; only requestData changes its contents.
     */
    val mList=ArrayList<KindInfoBean>()
    /**
     * Sends giftId as a string inside a ChatRoomInfo body. On success it shows the mount tip
     * dialog when zjInfo is present, then reloads the configuration so the rows show their new
     * state; on failure it toasts the server message.
     */
    fun requestDuihuanZuojia(giftId:Int){
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.duihuanzuojia(BaseRequestBody.ChatRoomInfo().apply {
            this.giftId=giftId.toString()
        }), mContext, this, object :
            HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // Each callback checks that the fragment is still attached before it touches
                // views, the loading dialog or the fragment manager.
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null, 1)
                    t.data?.let {
                        if(it.zjInfo!=null){
                            DuihuanZuojiaTipDialogFragment.newInstance(it.zjInfo.url,it.zjInfo.name,it.zjInfo.validDays).show(mContext.supportFragmentManager,DuihuanZuojiaTipDialogFragment::class.java.name)
                        }
                    }
                    // The reload runs even when the response has no data.
                    requestData()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null, 1)
                    showToastCenterText(mContext,errorInfo)
                }
            }
        })
    }
    /**
     * Every call in this class uses the default, so the page number is always reset to 1 before
     * the request.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZikaConfigInfo(), mContext, this, object :
                HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity != null && isAdded) {
                    val mView = mView as View
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZikaShuomingDialogFragment, null)
                    // The entry to the pretty-number list dialog is shown only for the
                    // pretty-number entry.
                    if(isFromLianghao()){
                        mView.lianghao_liebiao_layout.visibility=View.VISIBLE
                        mView.lianghao_liebiao_layout.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            DuihuanLianghaoListDialogFragment.newInstance(1).show(mContext.supportFragmentManager,DuihuanLianghaoListDialogFragment::class.java.name)
                        }
                    }else{
                        mView.lianghao_liebiao_layout.visibility=View.GONE
                    }
                    t.data?.let {
                        // The list is cleared before filling, so a reload replaces the rows. A
                        // null gift list leaves it empty, while a null data object leaves the
                        // previous rows in place.
                        mList.clear()
                        if(isFromLianghao()) {
                            if(it.lhGiftList!=null) {
                                mList.addAll(it.lhGiftList)
                            }
                        }
                        else {
                            if(it.zjGiftList!=null) {
                                mList.addAll(it.zjGiftList)
                            }
                        }
                        mAdapter?.notifyDataSetChanged()
                        mView.content_tip_text.text=it.ruleContent
                        mView.jiqi_dianliang_tip_text.text=if(isFromLianghao()){"集齐对应字的所有礼物可以点亮该字，并获得专属靓号"}else{"集齐对应字的所有礼物可以点亮该字，并获得专属座驾"}
                        if(isFromLianghao()){
                            mView.duihuan_lianghao_text.visibility=View.VISIBLE
                            // isDhLh decides both the look and the click behaviour. Nonzero gives
                            // the duihuan_2 background and the exchange label; zero gives
                            // duihuan_1, the unavailable label, and a toast on tap.
                            if(it.isDhLh!=0){
                                mView.duihuan_lianghao_text.setBackgroundResource(R.drawable.duihuan_2)
                                mView.duihuan_lianghao_text.text="兑换靓号"
                            }else{
                                mView.duihuan_lianghao_text.setBackgroundResource(R.drawable.duihuan_1)
                                mView.duihuan_lianghao_text.text="暂不支持兑换靓号"
                            }
                            // The listener captures this response's data object; each reload sets
                            // a new listener with fresh data.
                            mView.duihuan_lianghao_text.setOnClickListener { _ ->
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                if(it.isDhLh==0){
                                    showToastCenterText(mContext,"暂未点亮所有礼物\n不支持兑换靓号")
                                    return@setOnClickListener
                                }
                                // The exchange list dialog opens first, and then this dialog
                                // closes.
                                DuihuanLianghaoListDialogFragment.newInstance().show(mContext.supportFragmentManager,DuihuanLianghaoListDialogFragment::class.java.name)
                                dismiss()
                            }
                        }else{
                            mView.duihuan_lianghao_text.visibility=View.GONE
                        }
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZikaShuomingDialogFragment, errorInfo, null)
                }
            }
        })
    }



    /**
     * The outer list is a vertical linear list with nested scrolling turned off. A change duration
     * of 0 makes the notifyDataSetChanged refreshes in requestData apply at once, without a
     * cross-fade.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        var adapterView: BaseRecyclerAdapter<KindInfoBean>
        adapterView = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_zikashuoming_list, list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // A lit row (isDl nonzero) shows giftUrl; an unlit row shows effectPictureUrl.
                    if(bean.isDl!=0) {
                        itemView.zika_tip_img_wenzi.setImageURL(bean.giftUrl, 0)
                    }else{
                        itemView.zika_tip_img_wenzi.setImageURL(bean.effectPictureUrl, 0)
                    }
                    itemView.name_text_zika.text=bean.giftName
                    // The mount reward block is hidden for the pretty-number entry.
                    itemView.zuojia_tip_layout_zika.visibility=if(isFromLianghao()) View.GONE else View.VISIBLE
                    if(bean.zjInfo!=null) {
                        itemView.zuojia_tip_img_zika.setImageURL(bean.zjInfo.url, 0)
                        itemView.name_text_zuojia_zika.text=bean.zjInfo.name
                        // validDays of 0 or below reads as permanent; 7 gives "有效期7天".
                        itemView.youxiaoqi_text_zuojia_zika.text=if(bean.zjInfo.validDays<=0) "有效期永久" else "有效期${bean.zjInfo.validDays}天"
                    }else{
                        itemView.zuojia_tip_img_zika.setImageDrawable(null)
                        itemView.name_text_zuojia_zika.text=""
                        itemView.youxiaoqi_text_zuojia_zika.text=""
                    }
                    itemView.dianliang_duihuan_text.text=if(isFromLianghao()){
                        if(bean.isDl!=0) "已点亮" else "暂未集齐"
                    }else {
                        if (bean.isDl != 0) "兑换座驾" else "暂未集齐"
                    }

                    // Each bind sets a new adapter and grid layout manager on the row's inner
                    // RecyclerView.
                    initMainItemRecyclerAdapter(itemView.recycler_view_item, bean.jcGiftList)

                    itemView.dianliang_duihuan_text.setOnClickListener {
                        // Rows do nothing when tapped in the pretty-number entry.
                        if(isFromLianghao()){return@setOnClickListener}
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Only a lit row with mount info opens the confirmation. Confirming calls
                        // requestDuihuanZuojia with the row's giftId, or 0 when giftId is null.
                        if(bean.isDl!=0&&bean.zjInfo!=null){
                            AppTipDialogFragment.newInstance("确定兑换座驾${bean.zjInfo.name?:""}吗？").also {
                                it.setMOnDismissListener(object : OnDismissListener {
                                    override fun onConfirmClick() {
                                        requestDuihuanZuojia(bean.giftId?:0)
                                    }
                                })
                            }.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        adapterView.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapterView
        return adapterView
    }

    /**
     * Binds one row's collected gifts into a grid; the span lookup and the gravity rules below
     * work together.
     */
    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false
        var adapterView: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>
        adapterView = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_zikashuoming_jiangchi_list, list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Position 0 is pushed right and position 1 left, so the two half-row items
                    // sit near the middle; later items are centred in their cells.
                    itemView.gift_info_layout_zika.gravity=if(position==0){Gravity.RIGHT}else if(position==1){Gravity.LEFT}else{Gravity.CENTER_HORIZONTAL}
                    // Gifts with no collected copies (haveNum of 0 or below) are drawn at 40%
                    // opacity.
                    itemView.gift_info_layout_zika.alpha=if(bean.haveNum<=0){
                        0.4f
                    }else{
                        1f
                    }
                    itemView.liwu_tip_img_small.setImageURL(bean.url, 0)
                    // For a gift named "A" with haveNum 2, the label reads "A x2".
                    itemView.gift_name_text_small.text="${bean.name} x${bean.haveNum}"
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        adapterView.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // Six spans let positions 0 and 1 take 3 each, two per row, and every later item take 2,
        // three per row. With five gifts, the first row holds items 0 and 1 and the second row
        // holds items 2, 3 and 4.
        val mLayoutManager = GridLayoutManager(mContext, 6)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        //前两项各占半行，其余每行三项
        mLayoutManager.spanSizeLookup=object: GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return when(position){
                    0,1->{
                        3
                    }
                    else->{
                        2
                    }
                }
            }
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapterView
        return adapterView
    }
}
