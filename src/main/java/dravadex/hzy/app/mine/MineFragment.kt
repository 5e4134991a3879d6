/*
 * Builds the signed-in user's own profile page from the userInfoMine reply and keeps it current.
 * It also fires side requests for gonghui, juewei, invite-config and guizu data, which update
 * views, Constant fields and stored preferences. initData, pull-to-refresh, becoming visible,
 * every onResume after the first, and three EventBus events all go through requestData.
 * requestData sends these requests in parallel, and the user-info reply reaches initViewData.
 * initViewData keeps the new bean in userInfo and passes on the animation URLs from the previous
 * bean, so an unchanged, still-running animation is not restarted. Click handlers read the shared
 * fields userInfo, gonghuiInfo and guizuConfigInfo at click time, so their behaviour depends on
 * which replies have already arrived.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.copy
import hzy.app.networklibrary.util.AppUtil.formatPrice
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.setNichengYanse
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setCircleImageUrl

import java.util.ArrayList

import kotlinx.android.synthetic.main.mine_fragment_mine.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.R
import dravadex.hzy.app.chatcall.ChatCallMeiyanActivity
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.login.LoginUtil
import dravadex.hzy.app.util.ModuleUtil

class MineFragment : BaseFragment() {
    /**
     * Null until the first successful userInfoMine reply. The noble click handlers read it, and so
     * does initViewData, which copies the last*Url fields from it before replacing it.
     */
    private var userInfo: PersonInfoBean? = null
    private var isHasRoom =false
    /**
     * initData already sends the first request, so the first onResume only clears this flag, and
     * each later resume triggers a refresh.
     */
    private var isFirstResume =true
    /**
     * Holds the last element of the most recent non-empty guizuList reply. It survives across
     * refreshes, so the no-noble branch of initViewData can show it at once while a new list is
     * pending.
     */
    private var guizuConfigInfo: KindInfoBean?=null
    /**
     * Overwritten by every gonghuiInfoMine reply, even one whose data is null. A failed request
     * leaves the previous value in place.
     */
    private var gonghuiInfo: DataInfoBean?=null
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which matches the default in
            // newInstance.
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // initRootLayout runs on every view creation. setUserVisibleHint calls it again only when
        // isInitRoot reports that it has not run yet.
        initRootLayout()
        return mView
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view is created. Returning here keeps the code
        // below from touching mView too early.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The first time the page becomes visible, only the root is initialized and no request
            // is sent from here. Later visibility changes refresh the data.
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    /**
     * Passes false, so a payment refreshes the user, gonghui and related data but does not send
     * the jueweiList or yaoqingConfig requests again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Events can arrive before the root layout exists. requestData writes to mView, so each
        // handler returns until isInitRoot is true.
        if (!isInitRoot()) {
            return
        }
        requestData(false)
    }

    /**
     * A publish event does a full refresh with the default isRequestOther of true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    override fun initView(mView: View) {
        // Adds the status-bar height as a top margin on view_temp_mine, so the content below it
        // starts under the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_mine,0,AppUtil.getStatusHeight(mContext),0,0)
        ViewUtil.initSrlNestScroll(mView.srl,mView.nest_scroll_view,true,false)
        // srl is passed to the common success and error helpers inside requestData.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })

        mView.fensi_tip_layout.setOnClickListener {
            // Every handler here first checks isFastClick and drops the click when it returns
            // true.
            if (isFastClick()) {
                return@setOnClickListener
            }
            // Both this handler and guanzhu_tip_layout open ViewPagerActivity with type 16. They
            // differ only in the trailing arguments: here 0, 0, "", 1, there the defaults.
            ViewPagerActivity.newInstance(mContext,16,0,0,"",1)
        }
        mView.guanzhu_tip_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,16)
        }
        mView.haoyou_tip_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,17)
        }
        mView.shuikanguowo_tip_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,18)
        }
        mView.kaitong_guizu_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // When the user has noble info, its noblemanType is passed as the last argument;
            // otherwise only the type is passed. The guizu_text handler below repeats this logic
            // exactly, so both must change together.
            if (userInfo!=null&&userInfo!!.userNoblemanInfo!=null){
                ViewPagerActivity.newInstance(mContext,45,0,0,"",0,0,userInfo!!.userNoblemanInfo!!.noblemanType)
            }else{
                ViewPagerActivity.newInstance(mContext,45)
            }
        }
        mView.guizu_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (userInfo!=null&&userInfo!!.userNoblemanInfo!=null){
                ViewPagerActivity.newInstance(mContext,45,0,0,"",0,0,userInfo!!.userNoblemanInfo!!.noblemanType)
            }else{
                ViewPagerActivity.newInstance(mContext,45)
            }
        }
        mView.wodedengpai_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,44)
        }
        mView.liwuqiang_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // Opens the user's own UserInfoActivity with the extra arguments 0 and 2. The header
            // handlers in initViewData pass only the user id.
            UserInfoActivity.newInstance(mContext,getUserId(mContext),0,2)
        }
        mView.shouhu.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,15)
        }
        mView.jifen.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,20)
        }
        mView.juewei.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // The current user id is passed twice, as two separate arguments.
            ViewPagerActivity.newInstance(mContext,10, getUserId(mContext), getUserId(mContext))
        }
        mView.qianbao.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,17,"我的钻石")
        }
        mView.gexingzhuanban.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,29,"个性商城",1)
        }
        mView.wodebeibao_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,13,"我的背包",0)
        }
        mView.lianghaoshangcheng.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,25)
        }
        mView.renwujiangli_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,19,"任务奖励")
        }
        // requestBindYaoqingma is public, so code outside this fragment can start the bind request
        // directly.
        mView.yaoqingma_text.setOnClickListener(InputYaoqingmaClickListener(this))
        mView.yaoqinghaoyou_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,11)
        }
        mView.renzhengzhongxin_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // When gonghuiInfo is set and isSignAnchor is non-zero, WodeqianyueInfoActivity opens
            // with guildId. A null gonghuiInfo, because no reply has arrived or its data was null,
            // or an isSignAnchor of 0 opens ZhuboRenzhengInfoActivity.
            if (gonghuiInfo!=null&&gonghuiInfo!!.isSignAnchor!=0){
                WodeqianyueInfoActivity.newInstance(mContext,gonghuiInfo!!.guildId)
            }else{
                ZhuboRenzhengInfoActivity.newInstance(mContext)
            }
        }
        mView.meiyanshezhi.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ChatCallMeiyanActivity.newInstance(mContext)
        }
        mView.wodefangjian_text.setOnClickListener(RoomInfoClickListener(this))
        mView.wodegonghui_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,26)
        }
        mView.bangzhu_fankui.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,24,"帮助反馈",0,1)
        }
        mView.setting_text.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            SettingActivity.newInstance(mContext)
        }
    }

    /**
     * Shows a loading dialog, then sends the code in GuanzhuInfo.recodeCode. A successful reply
     * does not call requestData, so the page keeps showing the old data until the next refresh.
     */
    fun requestBindYaoqingma(recodeCode:String){
        mContext.showDialogLoading(true)
        val model = BaseRequestBody.GuanzhuInfo()
        model.recodeCode = recodeCode
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.httpApi.bindYaoqingma(model), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(it: BaseResponse<Any?>) {
                    // null is passed where requestData passes srl, because there is no
                    // pull-to-refresh to finish for this request.
                    BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, null, 1)
                    (mContext as Activity).showToastCenterText(it.msg)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext, this@MineFragment, errorInfo, null, 1)
                }
            }
        )
    }

    override fun initData() {
        // The first load. Together with isFirstResume, this stops the first onResume from sending
        // a duplicate request.
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Example: on first open, initData sends the request and resume #1 only clears the flag.
        // After the user returns from an activity opened by a click, resume #2 calls requestData.
        if (!isFirstResume){
            requestData()
        }
        isFirstResume =false
    }

    private fun requestYaoqingConfigInfo() {
        // Fills a fallback share URL before the request, so the constant is never empty while the
        // request is pending. The fallback is formatted with the invite code already stored.
        if (Constant.YAOQING_SHARE_URL.isEmpty()){
            Constant.YAOQING_SHARE_URL =getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
        }
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.yaoqingConfig(), mContext, this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(it: BaseResponse<KindInfoBean?>) {
                        it.data?.let {
                            // The three earnings values are copied straight from the reply and are
                            // not checked.
                            Constant.YAOQING_CHONGZHI_SHOUYI =it.inviteTopupScale
                            Constant.YAOQING_LIWU_SHOUYI =it.inviteGiveGiftScale
                            Constant.YAOQING_JINBI_SHOUYI =it.inviteGold
                            // A null or empty shareUrl falls back to the formatted download
                            // string. setYaoqingmaMine runs only after this line, so the fallback
                            // is built with the code stored before this reply.
                            Constant.YAOQING_SHARE_URL =
                                    if (it.shareUrl==null||it.shareUrl!!.isEmpty()){
                                        getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
                                    }else{
                                        it.shareUrl!!
                                    }
                            // A null recodeCode is stored as an empty string.
                            setYaoqingmaMine(mContext,it.recodeCode?:"")
                        }
                    }

                    override fun error(errorInfo: String) {
                        // On error the URL is filled only if it is still empty, so a URL from an
                        // earlier successful reply is kept.
                        if (Constant.YAOQING_SHARE_URL.isEmpty()){
                            Constant.YAOQING_SHARE_URL =getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
                        }
                    }
                }
        )
    }

    private fun requestData(isRequestOther:Boolean =true){
        // Hidden again at the start of every refresh, including pull-to-refresh and event-driven
        // refreshes.
        mView.meiyanshezhi.visibility =View.GONE
        // The side requests run in parallel with the user-info request, and their replies can
        // arrive in any order. Each one writes to its own views and fields.
        requestLastRoomInfo()
        requestGonghuiInfoMine()
        requestJiazuFamilyId()
        if (isRequestOther) {
            requestJueweiInfo()
            requestYaoqingConfigInfo()
        }
        // When data is null, initViewData is skipped and every view keeps its earlier content.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(it: BaseResponse<PersonInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(
                            mContext, this@MineFragment, mView.srl, 1)
                    it.data?.let { info ->
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext, this@MineFragment,
                            errorInfo, mView.srl, 1
                    )
                }
            }
        )
    }

    private fun requestLastRoomInfo(){
    }
    private fun requestGonghuiInfoMine(){
        // A status of 1 stores the guildId and userId. Any other status, or null data, stores 0
        // for both, so stale values are cleared. The error path leaves both the stored values and
        // gonghuiInfo untouched.
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.gonghuiInfoMine(), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(it: BaseResponse<DataInfoBean?>) {
                        gonghuiInfo= it.data
                        if (gonghuiInfo!=null&& gonghuiInfo!!.status==1){
                            setGonghuiIdMine(mContext,gonghuiInfo!!.guildId)
                            setGonghuiUserId(mContext,gonghuiInfo!!.userId)
                        }else{
                            setGonghuiIdMine(mContext,0)
                            setGonghuiUserId(mContext,0)
                        }
                    }

                    override fun error(errorInfo: String) {
                    }
                }
        )
    }
    private fun requestJueweiInfo(){
        // The argument 0 is sent as is. With null data, both juewei views keep their earlier
        // visibility.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.jueweiList(0), mContext, this,
            object : HttpObserver<JueweiInfoBean>(mContext) {
                override fun next(it: BaseResponse<JueweiInfoBean?>) {
                    it.data?.let { info ->
                        mView.view_temp_juewei.visibility =
                                if (info.currentIcoUrl!=null&&info.currentIcoUrl!!.isNotEmpty()){
                                    View.VISIBLE
                                }else{
                                    View.GONE
                                }
                        mView.juewei_tip_img.visibility =
                                if (info.currentIcoUrl!=null&&info.currentIcoUrl!!.isNotEmpty()){
                                    View.VISIBLE
                                }else{
                                    View.GONE
                                }
                        // Called even when the URL is null or empty. In that case the view is
                        // already GONE.
                        mView.juewei_tip_img.setImageURL(info.currentIcoUrl)
                    }
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    /**
     * Called only from the no-noble branch of initViewData, so it runs again on each refresh for a
     * user without noble info.
     */
    private fun requestGuizuPeizhiList(){
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.guizuList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(it: BaseResponse<ArrayList<KindInfoBean>?>) {
                    if (it.data!=null&&it.data!!.isNotEmpty()){
                        // Uses the last element of the list. The percentage is giveZsBl times 100,
                        // so a ratio of 0.8 becomes 80 before formatPrice formats it.
                        guizuConfigInfo =it.data!![it.data!!.size-1]
                        mView.guizu_tip_img_mine.setImageURL(guizuConfigInfo!!.noblemanIcoUrl, 0)
                        mView.kaitong_xufei_tip_text.text ="开通贵族送${formatPrice(guizuConfigInfo!!.giveZsBl * 100)}%钻石"
                        mView.kaitong_xufei_tip_text.visibility =View.VISIBLE
                    }else{
                        // An empty list and the error path show the same thing: the guizu_1
                        // drawable and fixed text with 80%. guizuConfigInfo is left unchanged in
                        // both cases.
                        mView.guizu_tip_img_mine.setImageURL(R.drawable.guizu_1, 0)
                        mView.kaitong_xufei_tip_text.text ="开通贵族送80%钻石"
                        mView.kaitong_xufei_tip_text.visibility =View.VISIBLE
                    }
                }

                override fun error(errorInfo: String) {
                    mView.guizu_tip_img_mine.setImageURL(R.drawable.guizu_1, 0)
                    mView.kaitong_xufei_tip_text.text ="开通贵族送80%钻石"
                    mView.kaitong_xufei_tip_text.visibility =View.VISIBLE
                }
            }
        )
    }

    private fun initViewData(info: PersonInfoBean) {
        // The server bean does not carry the previous bind's animation URLs, so they are copied
        // from the old userInfo. The comparisons below use them. Example: frame URL A is still
        // animating and arrives again, so no reload happens; if B arrives instead, it is loaded.
        info.lastSvgaUrl =userInfo?.lastSvgaUrl?:""
        info.lastSvgaUrlMingpai =userInfo?.lastSvgaUrlMingpai?:""
        info.lastSvgaUrlGuajian =userInfo?.lastSvgaUrlGuajian?:""
        userInfo = info
        // These run on every successful refresh, not just the first: the info is persisted,
        // loginIMTencent is called, and RefreshUserInfoEvent is posted.
        setUserInfo(mContext,info)
        LoginUtil.loginIMTencent(mContext, info)
        EventBusUtil.post(RefreshUserInfoEvent())
        val context = mContext
        // These calls run only when the fragment is hosted by MainActivity.
        if (context is MainActivity){
            context.setTabMineImg()
            context.startWebSocketService()
        }
        // The header handlers are set again on every bind. Each reads getUserId at click time, not
        // a value captured here.
        mView.user_info_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, getUserId(mContext))
        }
        mView.name_tip_info_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, getUserId(mContext))
        }
        mView.id_tip_info_layout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, getUserId(mContext))
        }
        mView.header_icon_img_mine.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, getUserId(mContext))
        }
        mView.update_tip_img.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UpdateUserInfoActivity.newInstance(mContext)
        }

        mView.bg_img_head.setImageURLGs(info.headIcon,R.drawable.morentouxiang,
                true,0,24)
        // headIcon feeds both the large background image and the round avatar.
        mView.header_icon_img_mine.setCircleImageUrl(info.headIcon)
        // The frame animation loads only while the page is visible. lastSvgaUrl is updated even
        // when it is not, and the later isAnimating check then reloads the animation on the next
        // visible bind.
        if (info.avatarFrameInfo!=null&&(info.avatarFrameInfo!!.gifUrl!=null&&info.avatarFrameInfo!!.gifUrl!!.isNotEmpty())){
            mView.header_icon_img_txk_mine.visibility =View.VISIBLE
            if (isUserVisible()) {
                if (info.lastSvgaUrl!=info.avatarFrameInfo!!.gifUrl||!mView.header_icon_img_txk_mine.isAnimating) {
                    ModuleUtil.loadGiftAnimation(
                        mContext as Activity, info.avatarFrameInfo!!.gifUrl!!, "",
                        mView.header_icon_img_txk_mine
                    )
                }
            }
            info.lastSvgaUrl =info.avatarFrameInfo!!.gifUrl?:""
        }else{
            // With no frame, the animation is stopped and cleared. INVISIBLE keeps the frame's
            // space in the layout, unlike GONE.
            mView.header_icon_img_txk_mine.stopAnimation(true)
            mView.header_icon_img_txk_mine.clear()
            mView.header_icon_img_txk_mine.visibility =View.INVISIBLE
            info.lastSvgaUrl =""
        }

        mView.kaitong_guizu_layout.visibility =View.VISIBLE
        // Both branches set the same background drawable. They differ in text size (12sp here,
        // 14sp below), the tip image and the animation handling.
        if (info.userNoblemanInfo!=null) {
            mView.kaitong_guizu_layout.setBackgroundResource(R.drawable.guizu_bg_1)
            // Same pattern as the frame: reload only when the URL differs from lastSvgaUrlGuajian
            // or the view is not animating.
            if (info.userNoblemanInfo!!.noblemanIcoSvgaUrl!=null&&info.userNoblemanInfo!!.noblemanIcoSvgaUrl!!.isNotEmpty()){
                if (isUserVisible()) {
                    if (info.lastSvgaUrlGuajian != info.userNoblemanInfo!!.noblemanIcoSvgaUrl || !mView.guizu_tip_img_mine.isAnimating) {
                        ModuleUtil.loadGiftAnimation(
                            mContext as Activity, info.userNoblemanInfo!!.noblemanIcoSvgaUrl!!, "",
                            mView.guizu_tip_img_mine
                        )
                    }
                }
                info.lastSvgaUrlGuajian = info.userNoblemanInfo!!.noblemanIcoSvgaUrl?:""
            }
            mView.kaitong_xufei_tip_text.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                12f
            )
            // A null or empty endTime shows only the noble name. Otherwise a second line is added
            // with the expiry date, parsed by timToLong and formatted as yyyy-MM-dd.
            if (info.userNoblemanInfo!!.endTime==null||info.userNoblemanInfo!!.endTime!!.isEmpty()) {
                mView.kaitong_xufei_tip_text.text ="已开通${info.userNoblemanInfo!!.noblemanName}"
            }else{
                mView.kaitong_xufei_tip_text.text =
                    "已开通${info.userNoblemanInfo!!.noblemanName}\n到期时间：${
                        timToLong(info.userNoblemanInfo!!.endTime)
                            .toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                    }"
            }
            mView.kaitong_xufei_tip_text.visibility =View.VISIBLE
            mView.kaitong_tip_img.setImageResource(R.drawable.xufei)
        }else{
            mView.kaitong_guizu_layout.setBackgroundResource(R.drawable.guizu_bg_1)
            // Stops any noble animation left from a previous bind, so a user who just lost noble
            // status does not keep showing it.
            mView.guizu_tip_img_mine.stopAnimation(true)
            mView.guizu_tip_img_mine.clear()
            info.lastSvgaUrlGuajian =""
            mView.kaitong_xufei_tip_text.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                14f
            )
            // Shows the cached guizu config at once when one exists. Otherwise the tip text is
            // cleared and made INVISIBLE until the guizuList reply fills it.
            if (guizuConfigInfo!=null) {
                mView.guizu_tip_img_mine.setImageURL(guizuConfigInfo!!.noblemanIcoUrl, 0)
                mView.kaitong_xufei_tip_text.text ="开通贵族送${formatPrice(guizuConfigInfo!!.giveZsBl * 100)}%钻石"
                mView.kaitong_xufei_tip_text.visibility =View.VISIBLE
            }else{
                mView.kaitong_xufei_tip_text.text =""
                mView.kaitong_xufei_tip_text.visibility =View.INVISIBLE
            }
            requestGuizuPeizhiList()
            mView.kaitong_tip_img.setImageResource(R.drawable.kaitongguizu)
        }

        // Same pattern as the frame, but for guizu_tip_img with lastSvgaUrlMingpai. With no URL
        // the view becomes GONE rather than INVISIBLE.
        if (info.userNoblemanInfo!=null&&(info.userNoblemanInfo!!.dogtagSvgaUrl!=null&&info.userNoblemanInfo!!.dogtagSvgaUrl!!.isNotEmpty())){
            mView.guizu_tip_img.visibility =View.VISIBLE
            if (isUserVisible()) {
                if (info.lastSvgaUrlMingpai!=info.userNoblemanInfo!!.dogtagSvgaUrl||!mView.guizu_tip_img.isAnimating) {
                    ModuleUtil.loadGiftAnimation(
                        mContext as Activity, info.userNoblemanInfo!!.dogtagSvgaUrl!!, "",
                        mView.guizu_tip_img
                    )
                }
            }
            info.lastSvgaUrlMingpai =info.userNoblemanInfo!!.dogtagSvgaUrl?:""
        }else{
            mView.guizu_tip_img.stopAnimation(true)
            mView.guizu_tip_img.clear()
            mView.guizu_tip_img.visibility =View.GONE
            info.lastSvgaUrlMingpai =""
        }

        // isSelected is true only when sex equals 1. Every other value, 0 included, clears it.
        mView.name_text_mine.isSelected =info.sex==1
        mView.name_text_mine.text =info.nickname
        // With no colour info, the name text falls back to white.
        if (info.useInColorNickName != null) {
            setNichengYanse(
                    mContext,info.useInColorNickName!!.colorValue,
                    mView.name_text_mine,R.color.white
            )
        }else{
            mView.name_text_mine.setTextColor(mView.resources.getColor(R.color.white))
        }
        mView.guanfang_tip_img.visibility =if (info.isGf!=0) View.VISIBLE else View.GONE
        // For a non-zero isGoodNumber, the lianghao layout shows recodeCode without a prefix and
        // the plain ID text is hidden. Otherwise the plain ID text shows it with an "ID：" prefix.
        if (info.isGoodNumber!=0){
            mView.lianghao_tip_layout.visibility =View.VISIBLE
            mView.id_text_mine.visibility =View.GONE
            mView.id_text_mine_lianghao.text =info.recodeCode
        }else{
            mView.lianghao_tip_layout.visibility =View.GONE
            mView.id_text_mine.visibility =View.VISIBLE
            mView.id_text_mine.text ="ID："+info.recodeCode
        }
        // Both copy handlers capture this bind's recodeCode. They are replaced on the next bind,
        // so a copy always uses the latest value.
        mView.id_text_mine.setOnClickListener {
            if (isFastClick()){
                return@setOnClickListener
            }
            copy(mContext, info.recodeCode,"ID已复制")
        }
        mView.id_text_mine_lianghao.setOnClickListener {
            if (isFastClick()){
                return@setOnClickListener
            }
            copy(mContext, info.recodeCode,"ID已复制")
        }
        // The four counters are rendered with toString and no formatting.
        mView.fensi_num_tip_text.text =info.vermicelliCount.toString()
        mView.guanzhu_num_tip_text.text =info.followCount.toString()
        mView.haoyou_num_tip_text.text =info.friendCount.toString()
        mView.shuikanguowo_num_tip_text.text =info.beViewCount.toString()
        mView.jifen.visibility =View.VISIBLE
    }

    private fun requestJiazuFamilyId(){

    }

    companion object {
        /**
         * Stores entryType in the arguments bundle, where onCreate reads it back. Leaving the
         * parameter out stores 0.
         */
        fun newInstance(entryType: Int = 0): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
