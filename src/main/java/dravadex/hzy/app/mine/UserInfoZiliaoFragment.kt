/*
 * Displays one user's profile: basic attributes, verification badges, self-introduction text with
 * a photo grid, signature, tags and received gifts. initView binds the horizontal lists to backing
 * ArrayList fields, and later network callbacks clear and refill those same lists in place before
 * notifying their adapters. initData starts two independent requests: requestData loads a
 * PersonInfoBean and passes it to initViewData, which rebuilds every profile section;
 * requestShoudaoLiwuList fills only the gift row. The root layout is built lazily, from
 * onCreateView or setUserVisibleHint, only while the fragment is visible. A main-thread
 * UpdateUserInfoEvent reloads the profile when the one shown belongs to the signed-in user.
 */
package dravadex.hzy.app.mine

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

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.ViewPagerListActivity

class UserInfoZiliaoFragment : BaseFragment() {
    private var entryType: Int = 0
    /**
     * Id of the profiled user, read from the "objectId" argument. It stays 0 when no arguments
     * exist. Any value <= 0 makes requestData build the profile locally and makes
     * requestShoudaoLiwuList return without a request.
     */
    private var objectId: Int = 0

    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterRenzheng: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterLiwu: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Unlike the other three adapters, this one is created in initViewData rather than initView.
     * It is replaced on each successful parse, because the grid's column count and cell size
     * depend on how many photos there are.
     */
    private var mAdapterZiwoJieshao: BaseRecyclerAdapter<String>? = null
    private var isFirstResume = true

    /**
     * Tags parsed from PersonInfoBean.label. No adapter backs this list; initBiaoqianData turns
     * each entry into a view inside auto_layout_biaoqian.
     */
    private val mTagList = ArrayList<KindInfoBean>()
    /**
     * The adapters keep references to these exact list instances, so updates must use clear/addAll
     * on the field rather than assign a new list.
     */
    private val mListRenzheng = ArrayList<KindInfoBean>()
    private val mListLiwu = ArrayList<GiftListInfoBean.GiftListBean>()
    private val mListZiwoJieshao = ArrayList<String>()
    private val mListDongtai = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        // Returns root_layout from the inflated view. mView must already be inflated, or the !!
        // throws.
        return this.mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The arguments are copied into the fields before super.onCreate runs. A missing bundle
        // leaves both entryType and objectId at 0.
        val bundle = this.arguments
        if (bundle != null) {
            this.entryType = bundle.getInt("entryType")
            this.objectId = bundle.getInt("objectId")
        }

        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is created while not visible, the root layout is not built here;
        // setUserVisibleHint builds it later, once the fragment becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build into, so visibility changes that arrive
        // earlier are ignored.
        if (!isInitView()) return
        // The isInitRoot check means repeated visibility toggles build the root layout only once.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Only the fixed-layout lists are bound here. The self-introduction grid waits for data,
        // because its column count depends on the number of photos.
        mAdapterRenzheng = initMainRenzhengRecyclerAdapter(mView.findViewById(R.id.recycler_view_renzheng), mListRenzheng)
        mAdapterDongtai = initMainDongtaiRecyclerAdapter(mView.findViewById(R.id.recycler_view_dongtai), mListDongtai)
        mAdapterLiwu = initMainLiwuRecyclerAdapter(mView.findViewById(R.id.recycler_view_liwu_shoudao), mListLiwu)
    }

    override fun initData() {
        showEmptyLoading()
        // The profile and gift requests run independently, and neither waits for the other.
        requestData()
        requestShoudaoLiwuList()
    }

    override fun retry() {
        showEmptyLoading()
        // Only the profile request is repeated; the gift row keeps whatever the last gift response
        // put into mListLiwu.
        requestData()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) return
        // The flag stays true until a resume happens after the root layout has been initialised.
        isFirstResume = false

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // initViewData touches mView, so events arriving before the root layout exists are
        // dropped.
        if (!isInitRoot()) return

        // Reloads only when viewing one's own profile: objectId must be non-zero and equal to the
        // stored user id from getUserId. For other users' profiles the event is ignored.
        if (objectId != 0 && getUserId(mContext) == objectId) {
            requestData()
        }

    }

    private fun requestShoudaoLiwuList() {
        // Asks for page 1 of the gifts received by objectId. Null data, or the error callback,
        // leaves the current gift list untouched.
        if (objectId <= 0) return
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.shoudaoGiftList(objectId, 1), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    val list = t.data
                    if (list != null) {
                        // The list is replaced rather than appended to, so a repeated call does
                        // not duplicate gifts.
                        mListLiwu.clear()
                        mListLiwu.addAll(list)
                        mAdapterLiwu?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }


    private fun requestData() {
        // With no positive id there is no server profile to load. A PersonInfoBean built here
        // fills the views, and nextInfoCommon is called just as on the success path, so the
        // loading state is ended the same way.
        if (objectId <= 0) {
            val info = PersonInfoBean()
            info.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            info.nickname = "欣颜"
            info.recodeCode = "123456"
            initViewData(info)
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
            return
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(objectId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // nextInfoCommon runs even when data is null, so the loading state ends, but
                    // the views keep their previous content in that case.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go through errorInfoCommon with this fragment, which is the path
                    // that retry() is expected to recover from.
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoZiliaoFragment, errorInfo, null)
                }
            }
        )
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * Rebuilds every profile section from info. It is called again on each reload, which is why
     * every dynamic container and backing list is emptied before refilling.
     */
    private fun initViewData(info: PersonInfoBean) {

        this.mView!!.run {

            // Both the wealth block and the charm block are hidden unconditionally, whatever info
            // holds.
            findViewById<TextViewApp>(R.id.meili_juewei_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.meili_info_layout).visibility = View.GONE
            findViewById<View>(R.id.meili_juewei_tip_view_caifu).visibility = View.GONE

            findViewById<TextViewApp>(R.id.meili_juewei_tip_text_meili).visibility = View.GONE
            findViewById<LinearLayout>(R.id.meili_info_layout_meili).visibility = View.GONE
            findViewById<View>(R.id.meili_juewei_tip_view_meili).visibility = View.GONE

            var nickName = info.nickname ?: ""

            findViewById<TextViewApp>(R.id.name_text).text = nickName
            // The click listener captures this value, so copying the ID uses the recodeCode from
            // the most recent bind.
            var recodeCode = info.recodeCode

            // A non-zero isGoodNumber both shows the badge image and switches the ID text colour
            // from gray_3 to main_color_a7e.
            findViewById<ImageView>(R.id.lianghao_tip_img).visibility = if (info.isGoodNumber != 0) View.VISIBLE else View.GONE
            findViewById<TextViewApp>(R.id.id_text).setTextColor(resources.getColor(if (info.isGoodNumber != 0) R.color.main_color_a7e else R.color.gray_3))
            findViewById<TextViewApp>(R.id.id_text).text = "${recodeCode}"
            findViewById<TextViewApp>(R.id.id_text).setOnClickListener {
                // The tap is ignored when AppUtil.isFastClick returns true. The same guard appears
                // on every click handler in this class.
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                AppUtil.copy(mContext, recodeCode, "ID已复制")
            }
            findViewById<ImageView>(R.id.guanfang_tip_img).visibility = if (info.isGf != 0) View.VISIBLE else View.GONE

            // Old chips are removed first, so rebinding does not stack duplicates.
            findViewById<AutoLineLayout>(R.id.auto_layout_info).removeAllViews()
            // Each slot holds one attribute chip, and an empty string marks a slot to skip. For
            // example, a null constellation with height "170" leaves slot 1 empty and puts "170cm"
            // in slot 2, so only slot 2 becomes a chip.
            val strs = arrayOfNulls<String>(9).apply {
                // Slot 0 is always non-empty, because it always contains the age text. At least
                // one chip is therefore added on every call.
                this[0] = "${if (info.sex == 1) "女" else "男"} ${info.age}岁"
                this[1] = if (info.constellation.isNullOrEmpty()) "" else "星座：${info.constellation}"
                this[2] = if (info.height.isNullOrEmpty()) "" else "${info.height}cm"
                this[3] = if (info.weight.isNullOrEmpty()) "" else "${info.weight}kg"
                this[4] = if (info.location.isNullOrEmpty()) "" else "所在地：${info.location}"
                this[5] = if (info.educationBackground.isNullOrEmpty()) "" else info.educationBackground
                this[6] = if (info.annualIncome.isNullOrEmpty()) "" else info.annualIncome
                // "0" maps to 未购房, and any other non-empty value maps to 已购房; the car slot below
                // follows the same rule.
                this[7] = if (info.purchaseSituation.isNullOrEmpty()) "" else if (info.purchaseSituation == "0") "未购房" else "已购房"
                this[8] = if (info.carPurchaseSituation.isNullOrEmpty()) "" else if (info.carPurchaseSituation == "0") "未购车" else "已购车"
            }
            for (i in strs.indices) {
                val str = strs[i]
                if (str.isNullOrEmpty().not()) {
                    UserInfoZiliaoLayout(mContext).let { viewInfo ->
                        viewInfo.findViewById<TextViewApp>(R.id.text_item_userinfo).text = str
                        findViewById<AutoLineLayout>(R.id.auto_layout_info).addView(viewInfo)
                    }
                }
            }
            findViewById<AutoLineLayout>(R.id.auto_layout_info).visibility = findViewById<AutoLineLayout>(R.id.auto_layout_info).run {
                if (this.childCount > 0) View.VISIBLE else View.GONE
            }

            //初始化认证
            mListRenzheng.clear()

            // names, imgs and isSelects are parallel arrays indexed together, so all three must
            // keep the same length and order.
            val names = arrayOf("真人认证", "实名认证", "手机认证", "学历", "车辆", "房产")
            val imgs = arrayOf(
                    R.drawable.renzheng_zhenren_selector,
                    R.drawable.renzheng_shiming_selector,
                    R.drawable.renzheng_shouji_selector,
                    R.drawable.renzheng_xueli_selector,
                    R.drawable.renzheng_cheliang_selector,
                    R.drawable.renzheng_fangchan_selector
            )
            // Only the first two flags come from info, and the other four are fixed false. Because
            // only selected entries are added, the badge row can hold at most two items. For
            // example, isRealPersonAuth=1 and isRealNameAuth=0 gives a single badge.
            val isSelects = arrayOf(
                    info.isRealPersonAuth != 0,
                    info.isRealNameAuth != 0,
                    false,
                    false,
                    false,
                    false
            )
            for (i in names.indices) {
                KindInfoBean().run {
                    name = names[i]
                    imgResources = imgs[i]
                    isSelectBase = isSelects[i]
                    if (isSelectBase)
                        mListRenzheng.add(this)
                }
            }
            mAdapterRenzheng?.notifyDataSetChanged()

            // getUpdateInfoBean parses the selfIntroduction field into text plus a photoAlbum
            // list. A null result takes the branch that clears the text and photos.
            AppUtil.getUpdateInfoBean(info.selfIntroduction)?.let { jsonInfo ->
                findViewById<TextViewApp>(R.id.ziwojieshao_text).text = if (jsonInfo.selfIntroduction.isNullOrEmpty()) "" else jsonInfo.selfIntroduction
                mListZiwoJieshao.clear()
                mListZiwoJieshao.addAll(jsonInfo.photoAlbum)
                // A fresh DataInfoBean is passed as outInfo, so a width measured for a single
                // photo on an earlier call is not carried into this one.
                mAdapterZiwoJieshao = initMainZiwojieshaoRecyclerAdapter(findViewById(R.id.recycler_view_ziwojieshao), mListZiwoJieshao, DataInfoBean())
            } ?: let {
                findViewById<TextViewApp>(R.id.ziwojieshao_text).text = ""
                mListZiwoJieshao.clear()
                // Only notifies when a grid adapter was created earlier; otherwise the grid has
                // never been bound and there is nothing to refresh.
                mAdapterZiwoJieshao?.notifyDataSetChanged()
            }

            findViewById<TextViewApp>(R.id.sign_text).text = if (info.personalSignature.isNullOrEmpty()) "" else info.personalSignature

            findViewById<TextViewApp>(R.id.dongtai_tip_text).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // Opens ViewPagerActivity with type 14, passing objectId in both id parameters
                // along with the nickname.
                ViewPagerActivity.newInstance(mContext, 14, objectId, objectId, info.nickname)
            }

            // The family section receives text, but both its tip and its info layout are set to
            // GONE, so none of it shows.
            findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).text = "暂未加入家族"
            findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiazu_info_layout).visibility = View.GONE

            findViewById<LinearLayout>(R.id.jiazu_info_layout).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
            }

            findViewById<TextViewApp>(R.id.dengji_jiazu).text = "青铜"

            findViewById<CircleImageView>(R.id.header_icon_img_jiazu)
                    .setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(6f), true, 0, 0, R.drawable.default_placeholder)


            // Tags are cleared even when the label cannot be parsed, so a profile without labels
            // renders an empty, hidden tag area.
            mTagList.clear()
            AppUtil.getListString(info.label)?.let {
                for (i in it.indices) {
                    KindInfoBean().also { biaoqian ->
                        biaoqian.id = i + 1
                        biaoqian.name = it[i]
                        mTagList.add(biaoqian)
                    }
                }
            }
            initBiaoqianData()

            findViewById<TextViewApp>(R.id.shoudao_liwu_text).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // The profile is posted as a sticky EventBus event before the activity starts, so
                // the received-gifts screen can still receive it after it registers, later than
                // the post.
                ShoudaoLiwuListFragment.UserInfoEvent().also {
                    it.info = info
                    EventBusUtil.postSticky(it)
                }
                // Opens ViewPagerListActivity type 4 titled "收到礼物", with objectId in both id
                // parameters.
                ViewPagerListActivity.newInstance(mContext, 4, "收到礼物", 0, objectId, objectId)
            }
        }
    }


    /**
     * Sends a greeting chat message to userid: msgType "1" with ChatConstant.dazhaohuMsg as
     * content. Success shows a centred toast, and failure toasts the server's error text.
     */
    private fun requestSendChatContent(userid: Int) {
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userid.toString()
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(info), mContext, this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    mContext.showToastCenterText("已向对方打招呼")
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            }
        )
    }


    /*标签初始化*/
    private fun initBiaoqianData() {

        // The text colour cycles through these four by tag index modulo 4. For example, tag index
        // 5 uses index 1, color_fec759.
        val biaoqianColors = arrayOf(
                resources.getColor(R.color.color_3874f6),
                resources.getColor(R.color.color_fec759),
                resources.getColor(R.color.color_f75b0),
                resources.getColor(R.color.color_56efb1)
        )

        // All four background entries are the same drawable, so tags differ only by text colour.
        val biaoqianBgResources = arrayOf(
                R.drawable.corner_big_gray_f5,
                R.drawable.corner_big_gray_f5,
                R.drawable.corner_big_gray_f5,
                R.drawable.corner_big_gray_f5
        )

        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()

        for (i in 0 until mTagList.size) {
            val bean = mTagList[i]
            val layout = TagLayout(mContext)
            layout.isClickable = true
            layout.findViewById<TextViewApp>(R.id.text_item).text = bean.name
            layout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(biaoqianBgResources[i % 4])
            layout.findViewById<TextViewApp>(R.id.text_item).setTextColor(biaoqianColors[i % 4])

            // The delete marker of TagLayout is hidden because tags are read-only on this screen.
            layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

            mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(layout)
        }

        // The container is hidden entirely when no tags were added.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).run {
            if (this.childCount > 0) View.VISIBLE else View.GONE
        }

    }

    private fun initMainRenzhengRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {

        recyclerView.run {
            // With clipToPadding off, items scroll into the 6dp side padding instead of being cut
            // at its edge.
            clipToPadding = false
            // Nested scrolling is turned off so this list does not take scroll gestures from the
            // surrounding scroll container; the other lists do the same.
            isNestedScrollingEnabled = false
            setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)
        }

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.mine_item_user_renzheng_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.run {
                        itemView.run {
                            findViewById<ImageView>(R.id.header_icon_img_renzheng).setImageResource(info.imgResources)
                            // The selector drawable picks its selected state from isSelectBase.
                            // Entries reach this list only when isSelectBase is true.
                            findViewById<ImageView>(R.id.header_icon_img_renzheng).isSelected = info.isSelectBase
                            findViewById<TextViewApp>(R.id.name_text_renzheng).text = info.name
                        }
                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // A zero change duration makes notifyDataSetChanged rebind items without the default
        // cross-fade.
        recyclerView.itemAnimator?.setChangeDuration(0)

        recyclerView.adapter = adapter

        return adapter
    }


    private fun initMainLiwuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        recyclerView.run {
            clipToPadding = false
            isNestedScrollingEnabled = false
            val padding = AppUtil.dp2px(8f)
            // The bottom padding is twice the others: 8dp on three sides and 16dp at the bottom.
            setPadding(padding, padding, padding, padding * 2)
        }

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_user_liwu_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.run {
                        itemView.run {
                            findViewById<ImageView>(R.id.header_icon_img_liwu).setImageURL(info.url)
                            findViewById<TextViewApp>(R.id.name_text_liwu).text = info.name
                            // Shows the received count with an "x" prefix; for example, sumCount 3
                            // shows "x3".
                            findViewById<TextViewApp>(R.id.num_text_liwu).text = "x${info.sumCount}"
                        }
                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        recyclerView.itemAnimator?.setChangeDuration(0)

        recyclerView.adapter = adapter

        return adapter
    }


    /**
     * Returns the grid adapter, sized by photo count. mScreenWidth is the display width minus the
     * 12dp side padding on each side. itemWidth and itemHeight are captured by the adapter's
     * binder, so changing them later resizes cells on the next notify.
     */
    private fun initMainZiwojieshaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String>? {

        // Declared before the adapter exists so the asynchronous size callback can reach the
        // adapter once it is assigned below.
        var mAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        val padding2 = AppUtil.dp2px(4f)
        recyclerView.setPadding(padding, padding2, padding, padding2)

        var columns = 2
        val mScreenWidth = AppUtil.getDisplayW() - padding * 2
        var itemWidth: Int = 0
        var itemHeight: Int = 0
        when (list.size) {
            1 -> {
                // A single photo gets one column. Its width is the known image width capped at
                // mScreenWidth, and its height is fixed at 80% of mScreenWidth.
                columns = 1
                itemWidth = (outInfo.imgWidth).run {
                    if (this <= mScreenWidth) this else mScreenWidth
                }
                itemHeight = (mScreenWidth * 0.8f).toInt()
                //单张图片时按图片宽高重新计算显示宽度
                if (outInfo.imgWidth == 0) {
                    // The image is measured off the main thread, and its result is applied on the
                    // UI thread because it touches the adapter.
                    ExecutorObj.newExecutorService().execute {
                        getIsGifWH(mContext, list[0], object : GifCallBack {
                            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {

                                mContext.runOnUiThread {
                                    LogUtil.show("isGif:${isGif}===width:${width}====height:${height}", "gifCallback")

                                    val temp = outInfo.imgWidth
                                    // The width keeps the image's aspect ratio at itemHeight,
                                    // capped at mScreenWidth and floored at 65% of it; a zero
                                    // dimension falls back to 80%. Example with mScreenWidth 1000
                                    // and itemHeight 800: a 600x1200 image gives 400, which is
                                    // raised to 650; a 2000x1000 image gives 1600, which is capped
                                    // to 1000.
                                    itemWidth = (if (width == 0 || height == 0) (mScreenWidth * 0.8f).toInt() else (width * itemHeight / height).run {
                                        if (this < (mScreenWidth * 1f).toInt()) this else (mScreenWidth * 1f).toInt()
                                    }).run {
                                        if (this > (mScreenWidth * 0.65f).toInt()) this else (mScreenWidth * 0.65f).toInt()
                                    }
                                    outInfo.imgWidth = itemWidth

                                    // The adapter is notified only when the measured width differs
                                    // from the previous value, which avoids a redundant rebind.
                                    if (outInfo.imgWidth != temp) {
                                        LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:${temp}==itemHeight:${itemHeight}=mAdapter:${mAdapter}=notifyDataSetChanged", "gifCallback")
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                    }
                }
            }
            2 -> {
                columns = 2
                // Two photos give two square cells, each half the available width; for example,
                // 1000 gives 500x500.
                itemWidth = mScreenWidth / columns
                itemHeight = itemWidth
            }
            else -> {
                // Three or more photos, and also an empty list, use three square columns; for
                // example, 1000 gives 333x333.
                columns = 3
                itemWidth = mScreenWidth / columns
                itemHeight = itemWidth
            }
        }

        val radius = StringUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<String>(
                R.layout.mine_item_jieshao_photo_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val info = list[position]

                        findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth, itemHeight)

                        findViewById<ImageView>(R.id.image).setImageURLRound(info, radius, true)
                        findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

                        findViewById<ImageView>(R.id.image).setOnClickListener {
                            if (AppUtil.isFastClick())
                                return@setOnClickListener
                            // The preview list is built from every URL in the list, each paired
                            // with this cell's ImageView, and opens at the tapped position.
                            var entityList = list.map {
                                mContext.getImageInfo(it, findViewById<ImageView>(R.id.image))
                            }
                            startPreviewImageActivity(mContext, entityList, position, false)
                        }
                    }

                }
            }
        }
        // Assigned only after the adapter exists, so the size callback can notify the adapter when
        // it finishes.
        mAdapter = adapter

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        // The column count chosen by the size rules above becomes the grid's span count.
        val mLayoutManager = GridLayoutManager(mContext, columns).apply {
            orientation = RecyclerView.VERTICAL
        }

        recyclerView.itemAnimator?.setChangeDuration(0)

        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }


    private fun initMainDongtaiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        recyclerView.run {
            isNestedScrollingEnabled = false
            clipToPadding = false
            val padding = AppUtil.dp2px(12f)
            val padding2 = AppUtil.dp2px(4f)
            setPadding(padding, padding2, padding, padding2)
        }

        val radius = StringUtil.dp2px(8f)
        // The post photos use fixed 106dp square cells, unlike the self-introduction grid, which
        // sizes cells from the screen width.
        val mWidth = AppUtil.dp2px(106f)
        val mHeight = AppUtil.dp2px(106f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.mine_item_jieshao_photo_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {

                        val info = list[position]

                        findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(mWidth, mHeight)

                        findViewById<ImageView>(R.id.image).setImageURLRound(info.photo, radius, true)
                        findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

                        findViewById<ImageView>(R.id.image).setOnClickListener {
                            if (AppUtil.isFastClick())
                                return@setOnClickListener
                            // Tapping previews all post photos, starting at the tapped position,
                            // in the same way as the self-introduction grid.
                            var entityList = list.map {
                                mContext.getImageInfo(it.photo, findViewById<ImageView>(R.id.image))
                            }
                            startPreviewImageActivity(mContext, entityList, position, false)
                        }
                    }

                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        recyclerView.run {
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            itemAnimator?.setChangeDuration(0)

            this.adapter = adapter
        }

        return adapter
    }

    private fun requestDongtaiInfo() {
    }

    companion object {
        /**
         * Stores both ids under the same keys that onCreate reads back.
         */
        fun newInstance(objectId: Int, entryType: Int): UserInfoZiliaoFragment {
            val fragment = UserInfoZiliaoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info_ziliao
    }

}
