/*
 * Shows a guild's page: name, number, member count and leader, a grid of management shortcuts
 * filtered by per-button permission flags, and a paged list of the guild's rooms. With entryType 0
 * it loads the signed-in user's own guild; with any other value it loads the guild whose id was
 * passed in. requestData fetches the header info and the room list separately. The info reply
 * rebuilds the shortcut grid and starts three badge-count requests that patch the matching grid
 * items as they arrive. Refresh, load-more, onResume and successful quit or dissolve all feed back
 * into requestData, and the room list pages through pageNum.
 */
package dravadex.hzy.app.gonghui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.DataListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.mine.UserInfoActivity

class GonghuiInfoMineFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; 0 selects the user's own guild and its endpoint, and
     * any other value selects the by-id endpoint with objectId.
     */
    private var entryType = 0//入口类型


    companion object {
        /**
         * Both values go into the arguments Bundle. entryType is read back in onCreate, while
         * objectId is read only in initView and only when entryType is not 0.
         */
        fun newInstance(
                entryType: Int = 0,
                objectId: Int = 0,
        ): GonghuiInfoMineFragment {
            val fragment = GonghuiInfoMineFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Guild id used by every request and page this fragment opens. It is set first in initView,
     * then overwritten with info.guildId on each successful info load.
     */
    private var objectId: Int = 0


    /**
     * Dereferences mView, so it only works after the view has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Only entryType is taken here; objectId is read later in initView because it depends
            // on entryType.
            entryType = requireArguments().getInt("entryType")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The base class inflates getLayoutId() into mView, which is returned below, and
        // initRootLayout is called right away rather than waiting for a visibility change.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }


    //如果在onCreateView中不做联网操作  那么执行onStop后再切换回界面不会执行这个方法
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists. Until isInitView is set they are
        // ignored.
        if (!isInitView) {
            return
        }

        // initRootLayout runs only once: when the page becomes visible and the root has not yet
        // been initialised.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }

        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_mine
    }

    override fun initView(mView: View) {
        // Another guild's page (entryType 27/28) starts from the guild id it was opened with.
        this.objectId = if (entryType == 0) mContext.getGonghuiIdMine() else requireArguments().getInt("objectId")
        // Pull-to-refresh calls requestData() with its defaults, which reloads the header info and
        // page 1 of the rooms. Load-more passes isFirst = false, which skips the info request and
        // fetches only the next room page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }


        //房间
        mAdapterRoom = initMainRoomRecyclerAdapter(mView.findViewById(R.id.recycler_view_fangjian), mListRoom)

        //管理
        mAdapterGuanli = initMainGuanliRecyclerAdapter(mView.findViewById(R.id.recycler_view_guanli), mListGuanli)


    }

    /**
     * Stable ids for the management shortcuts. Clicks and badge updates match on these ids rather
     * than on list position, so hiding entries never routes a tap to the wrong page.
     */
    private val typeFangjianguanli: Int = 1
    private val typeShenpi: Int = 2
    private val typeTuihui: Int = 3
    private val typeChengyuan: Int = 4
    private val typeTongjiPerson: Int = 5
    private val typeTongjiFangjian: Int = 6
    private val typeYingshou: Int = 7
    private val typeGonghuibutie: Int = 8
    private val typeShenpiZhubo: Int = 9

    /**
     * Backs the shortcut grid and holds only the entries whose permission flag is non-zero. It is
     * rebuilt on each info load.
     */
    private val mListGuanli = arrayListOf<KindInfoBean>()
    private var mAdapterGuanli: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Taken from info.userId on each info load and passed on when the member page is opened.
     */
    private var gonghuiUserId: Int = 0
    private var isAdmin: Int = 0 //当前登录用户是否是管理员

    /**
     * nameList, iconList, btnList and typeKey are parallel arrays. Index i of each describes the
     * same shortcut, so an entry added to one must be added to all four at the same position. For
     * example, index 1 pairs 主播审核 with its icon, typeShenpiZhubo and btn2.
     */
    private fun initGuanliData(info: DataInfoBean) {
        val nameList = arrayOf("房间管理", "主播审核", "入会审批", "退会记录", "公会成员", "成员统计", "房间统计", "营收统计", "公会补贴")
        val iconList = arrayOf(
                R.drawable.fangjianguanli,
                R.drawable.zhuboshenhe,
                R.drawable.ruhuishenpi,
                R.drawable.tuihuijilu,
                R.drawable.gonhhuichengyuan,
                R.drawable.chegnyuantongji,
                R.drawable.fangjiantongji,
                R.drawable.yingshoushuju,
                R.drawable.gonghuibutie,
        )
        //按钮类型
        val btnList = arrayOf(
                typeFangjianguanli,
                typeShenpiZhubo,
                typeShenpi,
                typeTuihui,
                typeChengyuan,
                typeTongjiPerson,
                typeTongjiFangjian,
                typeYingshou,
                typeGonghuibutie,
        )
        //权限  非0才显示
        val typeKey = arrayOf(
                info.adminGuildBtnInfo.btn1,
                info.adminGuildBtnInfo.btn2,
                info.adminGuildBtnInfo.btn3,
                info.adminGuildBtnInfo.btn4,
                info.adminGuildBtnInfo.btn5,
                info.adminGuildBtnInfo.btn6,
                info.adminGuildBtnInfo.btn7,
                info.adminGuildBtnInfo.btn8,
                0,
        )

        mListGuanli.clear()
        // The badges start from the counts cached by the previous fetch, so they do not blank out
        // while the fresh counts load.
        for (index in nameList.indices) {
            val next = KindInfoBean()
            next.imgResources = iconList[index]
            next.name = nameList[index]
            next.type = btnList[index]
            if (next.type == typeShenpi) {
                next.unreadNum = ruhuiUnreadNum
            }
            if (next.type == typeShenpiZhubo) {
                next.unreadNum = ruhuiUnreadNumZhubo
            }
            if (next.type == typeTuihui) {
                next.unreadNum = tuihuiUnreadNum
            }

            // An entry goes into the grid only when its permission key is non-zero. With btn3 = 0,
            // for example, 入会审批 is left out, and its count update later finds no matching item and
            // changes nothing.
            if (typeKey[index] != 0) {
                mListGuanli.add(next)
            }
        }
        // The grid is redrawn at once with the cached counts. The three requests below then patch
        // the counts when their replies arrive, in whatever order they come.
        mAdapterGuanli?.notifyDataSetChanged()

        requestRuhuiUnread()//入会待审核
        requestRuhuiUnreadZhubo()//主播待审核
        requestTuihuiUnread()//退会待处理数量
    }

    //入会待审核
    private var ruhuiUnreadNum: Int = 0

    /**
     * Fetches the pending join-request count for objectId. The second argument 0 selects this
     * count, while requestRuhuiUnreadZhubo asks the same endpoint with 1.
     */
    private fun requestRuhuiUnread() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getShenpiDaichuliUnread(objectId, 0),
                mContext,
                this,
                object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        val data = t.data
                        // A null payload leaves both the cached count and the badge unchanged.
                        if (data != null) {
                            ruhuiUnreadNum = data
                            // Only items whose type matches are updated. A reply of 3 sets that
                            // item's unreadNum to 3, and the adapter then shows a "3" badge; a
                            // reply of 0 hides the badge.
                            for (next in mListGuanli) {
                                if (next.type == typeShenpi) {
                                    next.unreadNum = ruhuiUnreadNum
                                }
                            }
                            mAdapterGuanli?.notifyDataSetChanged()
                        }
                    }

                    // On failure nothing changes: the badge keeps its previous count and no
                    // message is shown.
                    override fun error(errorInfo: String?) {
                    }
                })
    }


    //主播待审核
    private var ruhuiUnreadNumZhubo: Int = 0

    private fun requestRuhuiUnreadZhubo() {
        // Uses the same endpoint as requestRuhuiUnread with second argument 1. The result lands on
        // the typeShenpiZhubo item.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getShenpiDaichuliUnread(objectId, 1),
                mContext,
                this,
                object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        val data = t.data
                        if (data != null) {
                            ruhuiUnreadNumZhubo = data
                            for (next in mListGuanli) {
                                if (next.type == typeShenpiZhubo) {
                                    next.unreadNum = ruhuiUnreadNumZhubo
                                }
                            }
                            mAdapterGuanli?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
    }


    //退会待处理数量
    private var tuihuiUnreadNum: Int = 0

    private fun requestTuihuiUnread() {
        // Fetches the pending quit-request count for objectId and patches the typeTuihui item the
        // same way as the two requests above.
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().getTuihuiDaichuliUnread(objectId),
                mContext,
                this,
                object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        val data = t.data
                        if (data != null) {
                            tuihuiUnreadNum = data
                            for (next in mListGuanli) {
                                if (next.type == typeTuihui) {
                                    next.unreadNum = tuihuiUnreadNum
                                }
                            }
                            mAdapterGuanli?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
    }


//------------初始化数据与刷新------------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun initData() {
        // The empty-state loading view is shown first; the info and room-list callbacks then hand
        // their result to the common success or error handlers together with the refresh layout.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst = true loads the header info and resets the room list to page 1. isFirst = false
     * only appends the next room page. isRefreshRoomList = false skips the room list entirely,
     * which onResume uses to refresh just the header.
     */
    private fun requestData(isFirst: Boolean = true, isRefreshRoomList: Boolean = true) {
        if (isFirst) {
            // The info request and the room-list request below run at the same time, and both use
            // the objectId current at this moment, not the guildId the info reply may bring back.
            BaseRequestUtil.requestApiEntity(if (entryType == 0) BaseRequestUtil.getHttpApi().gonghuiInfoMine() else BaseRequestUtil.getHttpApi().gonghuiInfo(objectId),
                    mContext,
                    this,
                    object : HttpObserver<DataInfoBean>(mContext) {
                        override fun next(t: BaseResponse<DataInfoBean>) {
                            // Passing the SmartRefreshLayout lets the shared handler settle the
                            // refresh state for this reply.
                            BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))

                            val data = t.data
                            if (data != null) {
                                initViewDataInfo(data)
                            }
                        }

                        override fun error(errorInfo: String?) {
                            BaseRequestUtil.errorInfoCommon(mContext,
                                    this@GonghuiInfoMineFragment,
                                    errorInfo,
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                        }
                    })
        }

        // The room list is not chained to the info reply, so rooms may appear before the header
        // does.
        if (isRefreshRoomList) {
            requestRoomList(isFirst)
        }
    }

    private fun initViewDataInfo(info: DataInfoBean) {
        // gonghuiUserId and isAdmin are kept so the member-page shortcut can pass them on later.
        this.gonghuiUserId = info.userId
        this.isAdmin = info.isAdmin
        // Later room pages, shortcuts and actions use the id the server reports, replacing the one
        // taken from the arguments or from getGonghuiIdMine.
        objectId = info.guildId
        initGuanliData(info)

        //名称
        mView!!.findViewById<TextViewApp>(R.id.name_text_gonghui).text = info.guildName
        mView!!.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text = "公会ID：${info.guildNumber}"
        // Tapping the guild number copies it to the clipboard. AppUtil.isFastClick drops rapid
        // repeat taps, as it does on every click handler here.
        mView!!.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.copy(mContext, info.guildNumber, "已复制")
        }
        mView!!.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text = "成员：${info.memberNumber}人"
        //会长
        mView!!.findViewById<TextViewApp>(R.id.name_text_huizhang).text = info.guildLeaderUserInfo.nickname
        mView!!.findViewById<CircleImageView>(R.id.header_icon_img_huizhang).setCircleImageUrl(info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)
        mView!!.findViewById<ImageView>(R.id.huizhang_tip_img).setImageResource(R.drawable.huizhang)
        //公会
        mView!!.findViewById<CircleImageView>(R.id.header_icon_img_gonghui).setImageURLRound(info.headIcon, AppUtil.dp2px(10f))

        //公会信息
        mView!!.findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).visibility = View.VISIBLE
        // Opens the guild-info page with the current objectId.
        mView!!.findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 28, objectId)
        }
        //会长信息
        mView!!.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, info.guildLeaderUserInfo.userId)
        }
        //Button
        //申请加入
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).visibility = if (info.guildLeaderUserInfo.userId == mContext.getUserId()) View.GONE else View.VISIBLE
        // The label and the click action below both read info.isJoin from this load. The button
        // therefore reflects the last fetched state until the info is reloaded.
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = if (info.isJoin == 0) "申请加入公会" else "退出公会"
        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // An isJoin of 0 sends a join application; any other value asks to quit. The join path
            // only shows the server message and does not reload, so the label stays the same until
            // the next refresh.
            if (info.isJoin == 0) {
                requestJiaruGonghui(objectId)
            } else {
                requestTuichuGonghui(objectId)
            }
        }
        //解散公会
        mView!!.findViewById<TextViewApp>(R.id.confirm_text_jiesan).visibility = if ((info.guildLeaderUserInfo.userId == mContext.getUserId()) && info.guildType == 0) View.VISIBLE else View.GONE
        // The dissolve button shown above is visible only when the signed-in user is the leader
        // and guildType is 0.
        mView!!.findViewById<TextViewApp>(R.id.confirm_text_jiesan).text = "解散公会"
        // Dissolving always goes through a confirmation dialog in requestJiesanGonghui first.
        mView!!.findViewById<TextViewApp>(R.id.confirm_text_jiesan).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestJiesanGonghui(objectId)
        }
    }

    //申请加入公会
    private fun requestJiaruGonghui(guildId: Int) {
        // The request body carries the guild id as a string.
        val info = BaseRequestBody.JiazuInfo()
        info.guildId = guildId.toString()

        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiaruGonghui(info),
                mContext,
                this,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        // A null refresh layout plus mode 1 is used for one-off actions that are
                        // not tied to pull-to-refresh.
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                        mContext.showToastCenterText(t.msg)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                    }
                })

    }


    //退出公会
    private fun requestTuichuGonghui(guildId: Int) {
        // Nothing is sent until the user confirms in the dialog; cancelling does nothing.
        val mAppDialog = AppTipDialogFragment.newInstance("确定退出公会吗？", "温馨提示", R.color.gray_3, true, true, "退出公会", "我再想想")
        mAppDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onOkCallBack(dialog: BaseDialogFragment?) {
                // Sent only from the dialog's confirm callback, with the guild id captured when
                // the button was tapped.
                BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().tuichuGonghui(guildId),
                        mContext,
                        this@GonghuiInfoMineFragment,
                        object : HttpObserver<Any>(mContext) {
                            override fun next(t: BaseResponse<Any>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // The dialog is dismissed from here only after a successful reply.
                                // requestData() then reloads the header and page 1 of the rooms so
                                // the button reflects the new membership.
                                dialog?.dismiss()
                                requestData()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                            }
                        })
            }

            override fun onCancelCallBack(dialog: BaseDialogFragment?) {
            }

        })
        mAppDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //解散公会
    private fun requestJiesanGonghui(guildId: Int) {
        // This follows the same confirm-then-request pattern as quitting, but calls jiesanGonghui.
        val mAppDialog = AppTipDialogFragment.newInstance("确定解散公会吗？", "温馨提示", R.color.gray_3, true, true, "解散公会", "我再想想")
        mAppDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onOkCallBack(dialog: BaseDialogFragment?) {
                BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiesanGonghui(guildId),
                        mContext,
                        this@GonghuiInfoMineFragment,
                        object : HttpObserver<Any>(mContext) {
                            override fun next(t: BaseResponse<Any>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                                mContext.showToastCenterText(t.msg)
                                // After a successful dissolve the whole page is reloaded, the same
                                // as after quitting.
                                dialog?.dismiss()
                                requestData()
                            }

                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                            }
                        })
            }

            override fun onCancelCallBack(dialog: BaseDialogFragment?) {
            }

        })
        mAppDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListRoom = arrayListOf<DataInfoBean>()

    /**
     * For the first page pageNum is reset to 1; for later pages the value left by the last
     * successful initViewData is used.
     */
    private fun requestRoomList(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        // The room list is fetched by objectId and pageNum, so a load-more request uses whichever
        // guild id is current when it is sent.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().gonghuiRoomListAll(objectId, pageNum),
                mContext,
                this,
                object : HttpObserver<DataListInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<DataListInfoBean<DataInfoBean>>) {
                        // The shared success handler receives the refresh layout so it can finish
                        // the pull or load-more state.
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                        val data = t.data
                        if (data != null) {
                            initViewData(isFirst, data.totalRow, data.list)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext,
                                this@GonghuiInfoMineFragment,
                                errorInfo,
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum advances only after a successful reply, so a failed page is requested again
        // under the same number.
        pageNum++

        if (isFirst) {
            mListRoom.clear()
            // The header count uses the server total, not the number of rows loaded so far.
            mView!!.findViewById<TextViewApp>(R.id.fangjian_tip_text).text = "公会房间" + "(${total})"
        }

        // The start index is captured before addAll so the insert notification covers exactly the
        // new rows. For example, with 10 rows loaded and 10 more arriving, this is a range insert
        // from 10 with count 10.
        val startIndex = mListRoom.size
        mListRoom.addAll(data)
        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(startIndex, data.size)
        }
        // Loading stops when the list is empty, the server total is reached, or a page comes back
        // empty. With a total of 25 and pages of 10, after the third page the list holds 25 rows,
        // 25 >= 25, and load-more is switched off.
        isLastPage = mListRoom.isEmpty() || mListRoom.size >= total || data.isEmpty()
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Lets the first onResume be skipped, because initial data already comes from initData.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // Until the root layout is initialised there is no view to update, so the refresh is
        // skipped.
        if (!isInitRoot) {
            return
        }

        // Returning to this page reloads only the header info and the shortcut badges; the loaded
        // room pages and the scroll position are kept.
        if (!isFirstResume) {
            //返回时刷新
            requestData(true, false)
        }
        isFirstResume = false
    }

//RecyclerView--------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 管理员
     */
    private fun initMainGuanliRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>)
            : BaseRecyclerAdapter<KindInfoBean> {

        recyclerView.clipToPadding = false//设置无效 会导致padding区域无法把内容滑动上去
        recyclerView.isNestedScrollingEnabled = false//【关闭嵌套滑动，解决滚动卡顿】

        //设置4列
        val spanCount: Int = 4
        val dp8 = AppUtil.dp2px(8f)


        // The adapter reads from the same list object passed in, so it can only show changes made
        // to mListGuanli in place.
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.gonghui_item_guanli_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                holder.itemView.findViewById<ImageView>(R.id.img_view).setImageResource(info.imgResources)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name
                val unreadText = holder.itemView.findViewById<TextViewApp>(R.id.unread_text)
                // A badge appears only for positive counts. A count of 0 hides the text view even
                // though its text is still set to "0".
                unreadText.visibility = if (info.unreadNum > 0) View.VISIBLE else View.GONE
                unreadText.text = info.unreadNum.toString()
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // The tapped item is looked up in the same filtered list that the adapter displays.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val next = list[position]
                // Each shortcut type opens ViewPagerActivity with its own page code and the
                // current objectId.
                when (next.type) {
                    typeFangjianguanli -> {
                        ViewPagerActivity.newInstance(mContext, 36, objectId)
                    }
                    typeShenpiZhubo -> {
                        ViewPagerActivity.newInstance(mContext, 290, objectId)
                    }
                    typeShenpi -> {
                        ViewPagerActivity.newInstance(mContext, 29, objectId)
                    }
                    typeTuihui -> {
                        ViewPagerActivity.newInstance(mContext, 30, objectId)
                    }
                    typeChengyuan -> {
                        // The member page also receives the guild userId and the admin flag from
                        // the last info load.
                        ViewPagerActivity.newInstance(mContext, 31, objectId, gonghuiUserId, "", 0, isAdmin)
                    }
                    typeTongjiPerson -> {
                        ViewPagerActivity.newInstance(mContext, 32, objectId)
                    }
                    typeTongjiFangjian -> {
                        ViewPagerActivity.newInstance(mContext, 33, objectId)
                    }
                    typeYingshou -> {
                        ViewPagerActivity.newInstance(mContext, 35, objectId)
                    }
                    typeGonghuibutie -> {
                        ViewPagerActivity.newInstance(mContext, 41, objectId)
                    }
                }
            }
        })

        // With four columns, eight visible shortcuts fill two rows and a ninth starts a third row.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 removes the change cross-fade, so the notifyDataSetChanged calls
        // from the badge updates redraw without flicker.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }


    /**
     * 房间
     */
    private fun initMainRoomRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {

        recyclerView.clipToPadding = false//设置无效 会导致padding区域无法把内容滑动上去
        recyclerView.isNestedScrollingEnabled = false//【关闭嵌套滑动，解决滚动卡顿】

        val dp8 = AppUtil.dp2px(8f)
        // The 64dp bottom padding works with clipToPadding = false to leave room below the last
        // room.
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(64f))

        // Each row shows the room's icon with corners rounded by 8dp and the room's name.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_youzhiting_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                holder.itemView.findViewById<ImageView>(R.id.header_icon_img).setImageURLRound(info.headIcon, dp8)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val next = list[position]
                // Tapping a room checks its password with requestIsNeedPassword rather than
                // opening the room directly.
                requestIsNeedPassword(next)
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    //请求密码房间
    private fun requestIsNeedPassword(
            info: DataInfoBean,
    ) {
        // A loading dialog is shown before the request; both callbacks below hand off to the
        // common handlers in mode 1.
        mContext.showDialogLoading(true)
        // The request is keyed by the room's chatRoomId, not by the guild id.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
                mContext,
                this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                    }
                })
    }

}
