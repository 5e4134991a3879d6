/*
 * Shows a list of grade entries for one of three entry types, chosen by an int stored in the
 * fragment arguments. For ENTRY_TYPE_DENGJI_FENSIPAI it calls fensituanConfigList, which returns
 * the rows directly; every other type calls jueweiList(entryType), which returns one bean holding
 * the user's current progress plus its gradeConfigList rows. initView picks the header texts and
 * builds the adapter over mList, and initData shows a loading state and makes the first request.
 * Both response handlers write into that same mList and then notify the adapter, while pageNum and
 * isLastPage track paging state from BaseFragment.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.mine_fragment_dengji_list.view.*
import kotlinx.android.synthetic.main.mine_item_dengji_list.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.util.isNoLoginToLogin

class DengjiListFragment : BaseFragment() {

    companion object{
        const val ENTRY_TYPE_DENGJI_CAIFU = 0
        const val ENTRY_TYPE_DENGJI_MIELI = 1
        const val ENTRY_TYPE_DENGJI_FENSIPAI = 2

        /**
         * The type goes into the arguments Bundle under "entryType" and is read back in onCreate.
         * Any value other than the three constants takes the non-FENSIPAI paths and is passed as
         * is to jueweiList.
         */
        fun newInstance(entryType:Int):DengjiListFragment{
            return DengjiListFragment().apply {
                arguments =  Bundle().apply {
                    putInt("entryType",entryType)
                }
            }
        }
    }

    /**
     * Stays 0, which equals ENTRY_TYPE_DENGJI_CAIFU, when no arguments were set.
     */
    private var entryType = 0
    private var jueweiInfo : JueweiInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null

    private var isFirstResume = true
    /**
     * The adapter holds this same instance, so every clear and addAll below must be followed by a
     * notify call.
     */
    private val mList = arrayListOf<JueweiInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    private fun isFroMeili():Boolean{
        return entryType == ENTRY_TYPE_DENGJI_MIELI
    }

    private fun isFromFensipai():Boolean{
        return entryType == ENTRY_TYPE_DENGJI_FENSIPAI
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, and onCreateView covers that case.
        // Afterwards the root is built only once, the first time the page becomes visible, so a
        // page kept hidden in a pager sends no request.
        if (!isInitView()) return
        if (isVisibleToUser) if (!isInitRoot()) initRootLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dengji_list
    }

    override fun initView(mView: View) {
        // The top tip is shown only for ENTRY_TYPE_DENGJI_CAIFU and any unknown type.
        if(isFroMeili() || isFromFensipai()){
            mView.dengji_tip_text_top.visibility = View.GONE
        }else{
            mView.dengji_tip_text_top.visibility = View.VISIBLE
        }
        if(isFromFensipai()){

            mView.dengji_info_tip_layout.visibility = View.GONE
            mView.title_tip_text.visibility = View.GONE
            mView.title_tip_view.visibility = View.VISIBLE
        }

        // The title uses the CAIFU text for type 0 and the FENSIPAI text for type 2. Every other
        // value, MIELI included, gets the last text.
        mView.title_tip_text.text = if(entryType == ENTRY_TYPE_DENGJI_CAIFU){
            "贡献等级"
        }else if(isFromFensipai()){
            "粉丝牌等级"
        }else{
            "魅力等级"
        }

        mView.title_tip_text_zuanshi.text = if(entryType == ENTRY_TYPE_DENGJI_CAIFU || isFromFensipai()){
            "钻石"
        }else{
            "积分"
        }

        // The adapter is created once per view, over mList.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true. The default isFirst of true makes the
        // response replace the list rather than append to it.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst:Boolean = true){
        // A first load resets pageNum to 1, and each successful response increments it.
        if(isFirst) pageNum = 1
        if(isFromFensipai()){
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().fensituanConfigList(), mContext,this, object : HttpObserver<ArrayList<JueweiInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<JueweiInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@DengjiListFragment as BaseView)
                    // When data is null, no view or list update happens beyond the shared
                    // nextInfoCommon call.
                    t.data?.let {
                        initViewDataDengpai(isFirst,t.total,it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@DengjiListFragment as BaseView,errorInfo)
                }

            })
        }else{
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().jueweiList(entryType),mContext,this,object : HttpObserver<JueweiInfoBean>(mContext) {

                override fun next(t: BaseResponse<JueweiInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@DengjiListFragment as BaseView)

                    t.data?.let {
                        initViewData(isFirst,t.total,it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@DengjiListFragment as BaseView,errorInfo)
                }
            })
        }
    }

    private fun initViewData(isFirst:Boolean, total:Int, data: JueweiInfoBean) {
        val root = mView
        jueweiInfo = data
        root.dangqian_dengji_img.setImageURL(data.currentIcoUrl)
        root.dangqian_dengji_text.text = "我的等级"

        // A nextGradeDifferValue of -1.0 marks the top grade. Otherwise, for example,
        // currentGradeValue 350.6 and nextGradeDifferValue 149.5 show "350/500" (500.1 truncated),
        // with progress 350 of max 500.
        if(data.nextGradeDifferValue != -1.0){
            root.juewei_shengji_tip_text.visibility = View.VISIBLE
            root.juewei_shengji_tip_text.text = "${data.currentGradeValue.toInt()}/${(data.currentGradeValue+data.nextGradeDifferValue).toInt()}"

            // The next grade name is set but kept hidden.
            root.juewei_shengji_tip_text_name.visibility = View.GONE
            root.juewei_shengji_tip_text_name.text = data.nextName

            root.progress_juewei.visibility = View.VISIBLE
            // Disabling the bar keeps it display-only.
            root.progress_juewei.isEnabled = false
            root.progress_juewei.max = (data.currentGradeValue+data.nextGradeDifferValue).toInt()
            root.progress_juewei.progress = data.currentGradeValue.toInt()
        }else{
            root.juewei_shengji_tip_text.visibility = View.VISIBLE
            root.juewei_shengji_tip_text.text = "恭喜你，已经到达最高等级"

            root.juewei_shengji_tip_text_name.visibility = View.GONE

            root.progress_juewei.visibility = View.VISIBLE
            root.progress_juewei.isEnabled = false
            // At the top grade the bar is drawn full, at 100 of 100.
            root.progress_juewei.max = 100
            root.progress_juewei.progress = 100
        }

        pageNum++
        if(isFirst) mList.clear()
        // The start index is taken before addAll, so the range insert below points at the new
        // rows.
        val index = mList.size
        mList.addAll(data.gradeConfigList)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(index,data.gradeConfigList.size)
        }
        // The empty view appears only when the whole list is empty, not when just this page is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The list counts as the last page unless it is non-empty and shorter than total. For
        // example, total 20 with 10 rows gives false, 20 rows gives true, and 0 rows gives true.
        isLastPage = !(mList.isNotEmpty() && mList.size < total)
    }

    /**
     * Uses the same append, notify and last-page rules as initViewData, but the response list is
     * the rows themselves and no progress header is filled.
     */
    private fun initViewDataDengpai(isFirst:Boolean, total:Int, data: ArrayList<JueweiInfoBean>) {
        pageNum++

        if(isFirst) mList.clear()
        val index = mList.size
        mList.addAll(data)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(index,data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = !(mList.isNotEmpty() && mList.size < total)
    }

    private fun RecyclerView.initMainRecyclerAdapter(list:ArrayList<JueweiInfoBean>):BaseRecyclerAdapter<JueweiInfoBean>{
        // Rows can scroll under the RecyclerView padding instead of being clipped at it.
        this.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_dengji_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // list is the mList passed in, so position always indexes the rows the notify
                    // calls describe.
                    val bean = list[position]

                    // 名称只在贡献等级显示
                    itemView.mingcheng_text.visibility = if(!isFroMeili() && !isFromFensipai()) View.VISIBLE else View.GONE
                    itemView.mingcheng_text.text = bean.name ?:""

                    // FENSIPAI rows show a grade-based background and number with the `val`
                    // amount. Other rows show the icon image with upgradesValue. Both amounts go
                    // through AppUtil.formatPrice.
                    if(isFromFensipai()){
                        itemView.fensituan_tip_text_layout.visibility = View.VISIBLE
                        // The background resource is chosen from the row's grade by
                        // ModuleUtil.getGradeBgRes.
                        itemView.fensituan_tip_text_layout.setBackgroundResource(ModuleUtil.getGradeBgRes(bean.grade))

                        itemView.dengji_tip_img.visibility = View.GONE
                        itemView.dengji_tip_text_fst.text = bean.grade.toString()
                        itemView.name_tip_text_fst.text = "粉丝牌"
                        itemView.zuanshi_tip_text.text = AppUtil.formatPrice(bean.`val`)
                    }else{
                        itemView.fensituan_tip_text_layout.visibility = View.GONE
                        itemView.dengji_tip_img.visibility = View.VISIBLE
                        itemView.dengji_tip_img.setImageURL(bean.icoUrl)
                        itemView.zuanshi_tip_text.text = AppUtil.formatPrice(bean.upgradesValue)
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        this.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // A change duration of zero turns off the crossfade when an item changes.
        this.itemAnimator?.changeDuration = 0
        this.adapter = adapter
        return adapter
    }

}
