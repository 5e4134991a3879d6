/*
 * A bottom-sheet dialog that shows the constellation gifts the user has collected in a four-column
 * grid, with totals, synthesis counts and an optional avatar-frame reward. newInstance packs the
 * cancel flag and two ids into arguments, and onCreate reads them back. onCreateView builds the
 * root and calls initData, which fetches the config through requestData. A successful fetch
 * refills mList and the header texts. Tapping the synthesis button calls requestHecheng, which may
 * open a tip dialog and then reloads the same config so the counts refresh. onStart sizes the
 * window twice, first to the full content height and then to the measured root height.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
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
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.mine.XingzuoHechengTipDialogFragment

class XingzuoShuomingDialogFragment : BaseDialogFragment() {

    /** 是否为搜索列表 */
    private var isSearch = false
    /**
     * Bound to mList; stays null until initView creates it, so calls on it use the safe-call
     * operator.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Shared backing list for the adapter; each successful load clears it and refills it.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**点击外部区域是否可消失*/
    private var isCancel = true
    private var isFirstResume = true
    private var objectId = 0
    private var entryType = 0
    companion object {
        /**
         * Every key is always written here, so onCreate never falls back to the Bundle defaults
         * when the dialog is built this way.
         */
        fun newInstance(objectId: Int = 0,entryType: Int = 0, isCancel: Boolean = true): XingzuoShuomingDialogFragment {
            val fragment = XingzuoShuomingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.content_info_layout)

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_xingzuoshuoming_list


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            //取出保存的值
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Does nothing until the view is initialised; after that it builds the root and loads data
     * only when the page is visible and the root has not been built yet, so it does not repeat the
     * build.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //弹出键盘时不调整窗口布局
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // isCancel controls both outside taps here and the back key below, so one flag makes the
        // dialog modal.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false the dialog cannot be
        // closed with it; any other key falls through with false.
        dialog?.setOnKeyListener { di, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {//避免按返回键，关闭对话框
                return@setOnKeyListener true
            } else
                return@setOnKeyListener false
        }

        // On ACTION_DOWN this dismisses the dialog, but it still returns false and does not
        // consume the touch; when isCancel is false the touch is ignored.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
                return@setOnTouchListener false
            }
            false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.findViewById<LinearLayout>(R.id.kaishi_hecheng_layout).setOnClickListener {
            // Drops taps that AppUtil.isFastClick() reports as too quick, so repeated taps do not
            // send duplicate synthesis requests.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestHecheng()
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    /**
     * Shows the loading state and calls hechengXingzuo. On success it clears loading, opens
     * XingzuoHechengTipDialogFragment only when txkInfo is present, and always calls requestData
     * so the counts update. On failure it clears loading and shows the error text as a centred
     * toast.
     */
    private fun requestHecheng() {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.hechengXingzuo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the dialog is gone; without this check the code
                // would touch a detached view and context.
                if(activity!=null&&isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null, 1)
                    t.data?.let {
                        if(it.txkInfo!=null) {
                            val xingzuoHechengTipDialogFragment = XingzuoHechengTipDialogFragment.newInstance(it.txkInfo.url,it.txkInfo.name)
                            xingzuoHechengTipDialogFragment.show(mContext.supportFragmentManager,XingzuoHechengTipDialogFragment::class.java.name)
                        }
                    }
                    requestData()
                }
            }
            override fun error(errorInfo: String?) {
                if(activity!=null&&isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null, 1)
                    (mContext as Activity).showToastCenterText(errorInfo)
                }
            }
        })
    }



    /**设置搜索关键字，同时进行该次搜索*/
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }


    override fun onStart() {
        super.onStart()
        // The first call sizes the dialog to the full content height so the layout can measure.
        // The posted runnable runs after layout and shrinks the window to the real root height;
        // for example, a 900 px root gives a 900 px window anchored at the bottom.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        //布局测量完成后按根布局实际高度重新设置
        mView.findViewById<LinearLayout>(R.id.root_layout).post(object :Runnable{
            override fun run() {
                val height =  mView.findViewById<LinearLayout>(R.id.root_layout).height
                setDialogHeight(height, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
            }
        })
    }


    /**
     * Shows the empty-loading layout before the request, so that layout covers the content until a
     * response or error replaces it.
     */
    private fun initData(){
        if(!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Called from the empty or error layout; it repeats the same full load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst only resets the page number to 1. The config endpoint takes no page argument, so
     * every response replaces the whole list.
     */
    private fun requestData(isFirst: Boolean = true) {
        if(isFirst)
            setPageNum(1)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingzuoConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if(activity!=null&&isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null)
                    t.data?.let {
                            // Clearing before adding makes a reload after synthesis replace the
                            // items rather than append them.
                            mList.clear()
                            mList.addAll(it.giftList)
                            mAdapter?.notifyDataSetChanged()
                        // Adds up the owned count of every gift; for items holding 2, 0 and 3 the
                        // header reads 已收集5个星座礼物.
                        var sum = 0
                        for(item in mList){
                            sum+=item.haveXzNum
                        }
                        mView.findViewById<TextViewApp>(R.id.shouji_liwu_num_text).text = "已收集${sum}个星座礼物"
                        mView.findViewById<TextViewApp>(R.id.yihecheng_cishu_text).text = "您已合成的次数：${it.hcSumNum}"
                        // A null content or zysx is shown as an empty string, not the text "null".
                        mView.findViewById<TextViewApp>(R.id.hecheng_cishu_tip_text).text = it.content?:""
                        mView.findViewById<TextViewApp>(R.id.kehecheng_cishu_text).text = "可合成次数：${it.canHcSumNum}"
                        mView.findViewById<TextViewApp>(R.id.content_tip_text).text = it.zysx?:""
                            // The reward block is hidden whenever txkInfo is null, so old reward
                            // data does not stay visible after a reload.
                            if(it.txkInfo!=null){
                                mView.findViewById<LinearLayout>(R.id.touxiangkuang_tip_info_layout).visibility = View.VISIBLE
                                mView.findViewById<ImageView>(R.id.touxiangkuang_img).setImageURL(it.txkInfo.url, 0)
                                mView.findViewById<TextViewApp>(R.id.touxiangkuang_name).text = it.txkInfo.name
                                // A positive validDays is shown as a number of days, so 30 gives
                                // 30天; zero or a negative value gives 永久.
                                mView.findViewById<TextViewApp>(R.id.touxiangkuang_tianshu).text = "使用权限：${if(it.txkInfo.validDays>0){"${it.txkInfo.validDays}天"}else {"永久"}}"
                            }else
                                mView.findViewById<LinearLayout>(R.id.touxiangkuang_tip_info_layout).visibility = View.GONE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if(activity!=null&&isAdded) {
                    // Failures go to errorInfoCommon with this fragment, which receives the retry
                    // below.
                    BaseRequestUtil.errorInfoCommon(mContext, this@XingzuoShuomingDialogFragment, errorInfo, null)
                }
            }
        })

    }


    /**初始化星座礼物列表的RecyclerView*/
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // With clipToPadding off, items can draw into the padding. With nested scrolling off, the
        // enclosing layout handles the scroll.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val raa = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_xingzuoshuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // Reads from the list passed in, which is mList, so positions match what
                        // notifyDataSetChanged reported.
                        val bean = list[position]
                        // An unowned gift (haveXzNum 0) is dimmed to 0.4 alpha and shows the lock
                        // icon. An owned gift is fully opaque and the lock is INVISIBLE, so it
                        // still keeps its space in the cell.
                        findViewById<ImageView>(R.id.liwu_tip_img_small).alpha = if (bean.haveXzNum>0) 1f else 0.4f
                        findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURLRound(bean.url, 0)
                        findViewById<TextViewApp>(R.id.huode_tip_text_small).text = "已获得:${bean.haveXzNum}"
                        findViewById<TextViewApp>(R.id.gift_name_text_small).text = bean.name
                        findViewById<TextViewApp>(R.id.gift_name_text_small).alpha = if(bean.haveXzNum>0)1f else 0.4f
                        findViewById<ImageView>(R.id.weihuode_suo_tip_img).visibility = if(bean.haveXzNum>0) View.INVISIBLE else View.VISIBLE
                    }
                }

            }
        }

        raa.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        // Four columns in a vertical grid; twelve gifts give three rows of four.
        val linearLayoutManager2 = GridLayoutManager(mContext, 4)
        linearLayoutManager2.orientation = RecyclerView.VERTICAL
        // A change duration of zero removes the crossfade when items change.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager2//设置布局管理器
        recyclerView.adapter = raa//设置Adapter
        return raa
    }

}
