/*
 * Shows a bottom dialog where the user picks a gift category, a gift and a quantity, then sends
 * the gift in a one-to-one chat or in a chat room. newInstance puts plain settings into the
 * arguments and posts the room info and the single target as a sticky ChatRoomInfoEvent, which the
 * sticky handler copies into fields. Building the view starts requestKindList;
 * MyHttpObserverGiftKind fills the category tabs, selects one and calls requestData to fill the
 * gift grid. A second tap on a selected gift, or a tap on a quick-quantity entry, calls
 * requestSendGift; it picks the endpoint and recipients from entryType, the selected category and
 * the seat selection. MyHttpObserverSendGift then updates backpack counts, reports through
 * mOnDismissListener and calls requestSendGift again with pos + 1 for each further seat. Selection
 * in every list is held in each item's isSelectBase flag, and isRequesting allows only one send
 * request at a time.
 */
package dravadex.hzy.app.custom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody.ChatRoomInfo
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.AiyiShuomingDialogFragment
import dravadex.hzy.app.chatroom.FudaiInputDialogFragment
import dravadex.hzy.app.chatroom.XingzuoShuomingDialogFragment
import dravadex.hzy.app.chatroom.ZiKaTabListDialogFragment
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.common.XieyiActivity
import dravadex.hzy.app.mine.BangdingGuanxiDialogFragment
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.websocket.WebSocketAllEvent

/**
 * 送礼弹窗
 */
class  SendGiftDialogFragment : BaseDialogFragment(){

    /**
     * Backing list of the gift grid for the current category or sub-tab. Selection is the
     * isSelectBase flag. Every lookup loops the whole list and keeps the last flagged item, so the
     * click handlers clear all flags before setting one. MyHttpObserverSendGift also edits this
     * list in place after backpack sends.
     */
    val mList = ArrayList<GiftListBean>()
    var mAdapter : BaseRecyclerAdapter<GiftListBean>? = null

    /**
     * Category tabs from the kind-list response. The tab click handler keeps exactly one flagged,
     * and getSelectKind reads that flag to decide layouts and endpoints. A backpack refresh swaps
     * only the categoryId 17 entry in place.
     */
    private val mListKind = ArrayList<GiftListInfoBean>()
    private var mAdapterKind : BaseRecyclerAdapter<GiftListInfoBean>? = null

    /**
     * Sub-tabs copied from gxConfigList when the chosen category has categoryId 22 and a non-empty
     * gxConfigList. Each entry carries its own giftVoList for the grid.
     */
    private val mListKindItem = ArrayList<KindInfoBean>()
    private var mAdapterKindItem : BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Five fixed quick-send entries built in initView. Tapping one sends at once with its giveNum
     * and does not read num_text.
     */
    private val mListNum = ArrayList<KindInfoBean>()
    private var mAdapterNum : BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListKaibaoxiang = ArrayList<GiftListBean>()
    /**
     * Single recipient taken from the sticky event. initView sets it back to null unless its
     * userId is non-zero and differs from the current user. While it is set, chat-room sends go
     * only to this user and the seat picker stays hidden.
     */
    private var selectPersonInfo: PersonInfoBean? = null
    /**
     * Mic-seat people who can receive gifts: empty seats (userId 0) and the current user are left
     * out. isSelectBase marks who gets the gift when no single recipient is set.
     */
    val mListPerson = ArrayList<PersonInfoBean>()
    private var chatRoomInfo: DataInfoBean? = null
    private var balance = 0.0 //余额
    /**
     * Blocks a new send while one is in flight. It is set just before the request and cleared on
     * every early return and in both observer callbacks. A chained call to the next seat only
     * passes this check because the observer clears the flag first.
     */
    private var isRequesting = false
    /**
     * Read from the arguments. When false, outside taps, taps on the transparent area and the back
     * key do not close the dialog.
     */
    private var isCancel = true
    /**
     * The first onResume skips the config request because initData already makes it through
     * requestKindList. Later resumes refresh the count.
     */
    private var isFirstResume  = true
    private var totalHeight = 0

    /**
     * ENTRY_TYPE_FROM_CHAT or ENTRY_TYPE_FROM_CHAT_ROOM. It decides which send endpoint is used
     * and whether seat selection is offered.
     */
    private var entryType = ENTRY_TYPE_FROM_CHAT
    /**
     * A value of zero or less is sent as null room id when the category list is requested.
     */
    private var chatRoomId = 0//房间号
    /**
     * Recipient for non-room sends. If it is 0 there, the send stops with the "请选择送礼嘉宾" toast.
     */
    private var chatOwnerId = 0
    /**
     * Category to preselect once the kind list arrives. If it is 0 or no category matches, the
     * first category is selected.
     */
    private var selectCategoryId = 0

    companion object {
        const val ENTRY_TYPE_FROM_CHAT = 0
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1

        /**
         * Only the primitive settings go into the Bundle. The two objects travel as a sticky
         * event, posted only when at least one of them is non-null.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_FROM_CHAT,
            chatRoomId: Int = 0,
            chatOwnerId: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            selectPersonInfo: PersonInfoBean? = null,
            isFromXingiu:Boolean = false,
            isCancel: Boolean = true,
            selectCategoryId: Int = 0
        ): SendGiftDialogFragment {
            val giftDialogFragment = SendGiftDialogFragment()
            val bundle = Bundle()
            // Posting it sticky lets the fragment's subscriber still receive it on registration,
            // although it is posted before the fragment is shown.
            if (chatRoomInfo != null || selectPersonInfo != null) {
                val chatRoomInfoEvent = ChatRoomInfoEvent()
                chatRoomInfoEvent.chatRoomInfo = chatRoomInfo;
                chatRoomInfoEvent.selectPersonInfo = selectPersonInfo;
                EventBusUtil.postSticky(chatRoomInfoEvent)
            }
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("selectCategoryId", selectCategoryId)
            bundle.putInt("chatOwnerId", chatOwnerId)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isFromXingiu", isFromXingiu)
            giftDialogFragment.arguments = bundle
            return giftDialogFragment
        }
    }

    var isFromXingiu = false

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_send_gift
    }

    /**
     * Hands root_layout to the base class as the view it uses for its empty and loading layout, as
     * shown by showEmptyLoading in initData.
     */
    override fun getEmptyLayout():View{
        return getMView().findViewById(R.id.root_layout)
    }

    /**
     * Missing arguments fall back to false and 0, so entryType falls back to ENTRY_TYPE_FROM_CHAT
     * and chatRoomId to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            isFromXingiu = bundle.getBoolean("isFromXingiu")
            entryType = bundle.getInt("entryType")
            chatRoomId = bundle.getInt("chatRoomId")
            chatOwnerId = bundle.getInt("chatOwnerId")
            selectCategoryId = bundle.getInt("selectCategoryId")
        }
    }

    private fun isFromChatRoom(): Boolean { return entryType == ENTRY_TYPE_FROM_CHAT_ROOM }


    /**
     * When the fragment becomes visible after its view exists but the root is not yet built, it
     * builds the root and starts loading the categories.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * Each view creation rebuilds the root and starts a fresh category request. The view comes
     * from the base class through getMView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    /**
     * 麦位列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshMaiweiListEvent) {
        // Merges a new seat list into the picker. Before mListPerson is rebuilt, each valid
        // incoming seat takes the isSelectBase of the old entry with the same wheatBit. Example:
        // seats 2 and 5 were selected and the update has seats 2, 3 and 5; seats 2 and 5 stay
        // selected, while seat 3 keeps whatever flag it arrived with. Nothing happens without
        // chatRoomInfo, so in private chat this event is ignored.
        if (!isInitRoot()) return
        if (chatRoomInfo != null) {
            chatRoomInfo!!.currentMaiweiPersonList = event.currentMaiweiPersonList
            for (item in chatRoomInfo!!.currentMaiweiPersonList!!) {//最新的
                if (item.userInfo.userId != 0 && item.userInfo.userId != getUserId(mContext)) {
                    for (item0 in mListPerson) {//保留之前的选中状态
                        if (item.wheatBit == item0.wheatBit) {
                            item.isSelectBase = item0.isSelectBase
                        }
                    }
                }
            }
            mListPerson.clear()
            for (item in chatRoomInfo!!.currentMaiweiPersonList!!) {
                if (item.userInfo.userId != 0 && item.userInfo.userId != getUserId(mContext)) {
                    mListPerson.add(item)
                }
            }
            mAdapterPerson?.notifyDataSetChanged()
            // Counts unselected seats. Zero unselected on a non-empty list means everything is
            // picked, so the select-all label turns to "取消". Example: three seats all selected
            // gives mCount 0 and "取消"; one left unselected gives "全选".
            var mCount = 0
            for (item in mListPerson) {
                if (!item.isSelectBase) {
                    mCount++
                }
            }
            if (mCount <= 0 && mListPerson.isNotEmpty()) {
                getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
            } else {
                getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
            }
            // The confirm label follows whether any seat is selected. showGuizuTip may then
            // overwrite it with the unlock text for a locked gift.
            if (getSelectPersonList().isNotEmpty()) {
                getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "送给选择的麦位"
            } else {
                getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "请选择送礼嘉宾"
            }
            showGuizuTip()
        }
    }

    /**
     * 余额变动了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // Reads the balance again from stored user info and reformats it whenever a
        // RefreshUserInfoEvent arrives after the root exists.
        if (!isInitRoot()) return
        balance = getBanlance(mContext)
        getMView().findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)
    }

    override fun initView(mView: View) {
        // Every list's adapter is built from its backing list, so the handlers below only change
        // the lists and call notifyDataSetChanged.
        mAdapter = initGiftRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift), mList)
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)
        mAdapterKindItem = initMainKindItemRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind_item), mListKindItem)
        mAdapterNum = initMainNumRecyclerAdapter(mView.findViewById(R.id.recycler_view_num), mListNum)
        mAdapterPerson = initMainPersonRecyclerAdapter(mView.findViewById(R.id.recycler_view_person), mListPerson)

        // Builds the five quick entries from two parallel arrays of the same index. Example: index
        // 2 gives giveNum 188, title "送188个" and content from titleNumArr[2].
        mListNum.clear()
        val giveNumArr = arrayOf(10,66,188,520,1314)
        val  titleNumArr = arrayOf("十全十美","6的飞起","要抱抱","为爱应援","一生一世")
        for (i in 0 .. 4) {
            val item = KindInfoBean()
            item.giveNum = giveNumArr[i];
            item.title = "送${item.giveNum}个"
            item.content = titleNumArr[i];
            mListNum.add(item)
        }
        mAdapterNum?.notifyDataSetChanged()

        // Fixes the grid height to two rows. One item layout is measured with unspecified specs,
        // its height is doubled, and the 12dp top and bottom padding is added. Example: an item
        // 80px tall with 12dp = 36px gives 80 * 2 + 36 * 2 = 232px. The empty-tip view below gets
        // the same height so swapping them does not change the dialog size.
        viewSetLayoutParamsWh(mView.findViewById(R.id.recycler_view_gift), -1, LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null).let { it.measure(0, 0); it }.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)
        //设置缺省布局 尺寸
        viewSetLayoutParamsWh(mView.findViewById(R.id.no_liwu_tip_text), -1, LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null).let { it.measure(0, 0); it }.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)

        // isFastClick makes repeated taps return early. This button is shown only by showGuizuTip
        // when isAiyiSelect is true.
        mView.findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            //解释 调用 组件
            AiyiShuomingDialogFragment.newInstance()
                .show(mContext.supportFragmentManager,AiyiShuomingDialogFragment::class.java.name)
        })
        mView.findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            //星座
            XingzuoShuomingDialogFragment.newInstance().show(mContext.supportFragmentManager,XingzuoShuomingDialogFragment::class.java.name)
        })

        //自卡 我的
        mView.findViewById<TextViewApp>(R.id.shuoming_text_zika).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            ZiKaTabListDialogFragment.newInstance().show(mContext.supportFragmentManager,ZiKaTabListDialogFragment::class.java.name)
        })
        //自卡 靓号
        mView.findViewById<TextViewApp>(R.id.shuoming_text_zika_lianghao).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            ZiKaTabListDialogFragment.newInstance(1).show(mContext.supportFragmentManager,ZiKaTabListDialogFragment::class.java.name)
        })
        // Outside taps and the back key both follow isCancel. The key listener returns true,
        // consuming the event, only for back when isCancel is false.
        dialog?.setCanceledOnTouchOutside(isCancel)//点击背景是否消失
        dialog?.setOnKeyListener({ _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                // 处理返回事件
                true
            } else {
                false
            }
        })
        // Dismisses on touch-down in the transparent area above the panel when isCancel is true.
        // It returns false so the touch is still passed on.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }

        balance = getBanlance(mContext)
        getMView().findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)

        // The same event is posted after each successful send in MyHttpObserverSendGift.
        EventBusUtil.post(PaySuccessEvent())
        getMView().findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            // Opens the recharge screen and closes this dialog so it is not left open underneath.
            ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
            dismiss()
        });
        getMView().findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener(ContentRootClickListener)
        getMView().findViewById<ImageView>(R.id.close_img).setOnClickListener(View.OnClickListener { dismiss() })

        // A single target needs a non-null selectPersonInfo with a non-zero userId that is not the
        // current user. This same three-part test is repeated in showSelectLayout, requestSendGift
        // and the fudai dismiss callback. Otherwise the field is set to null so later code uses
        // seat mode.
        if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {//用户
            getMView().findViewById<TextViewApp>(R.id.select_name_text).text = selectPersonInfo!!.nickname
            getMView().findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
            getMView().findViewById<ImageView>(R.id.header_icon_img_send_gift).setCircleImageUrl(selectPersonInfo!!.headIcon)
            getMView().findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        } else {//麦位
            selectPersonInfo = null
            getMView().findViewById<TextViewApp>(R.id.select_name_text).text = "请选择送礼嘉宾"
            getMView().findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
            getMView().findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }

        // The seat picker appears only in a chat room with room info and no single target. Every
        // seat's flag is cleared first, so the dialog always opens with nobody selected. Empty
        // seats and the current user are left out.
        if (isFromChatRoom() && chatRoomInfo != null) {
            if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {
                getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            } else {
                getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
                mListPerson.clear()
                for (item in chatRoomInfo!!.currentMaiweiPersonList!!) {
                    item.isSelectBase = false
                    if (item.userInfo.userId != 0 && item.userInfo.userId != getUserId(mContext)) {
                        mListPerson.add(item)
                    }
                }
                mAdapterPerson?.notifyDataSetChanged()
                getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
                getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).setOnClickListener(QuanxuanClickListener(mView, this))
            }
        } else {
            getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
        }
        // Quantity starts at "1"; getNumText parses this text for grid taps.
        getMView().findViewById<TextViewApp>(R.id.num_text).text = "1"
        getMView().findViewById<TextViewApp>(R.id.num_text).isSelected = false
        getMView().findViewById<TextViewApp>(R.id.num_text).setOnClickListener(NumClickListener(mView, this))
        getMView().findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(ConfirmClickListener(mView, this))
    }
    /**
     * Returns 1 before the root exists. Otherwise it parses num_text as an Int, so the text must
     * stay a plain integer or parseInt throws.
     */
    internal fun getNumText(): Int {
        if (!isInitRoot()) return 1
        getMView().findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
        return if (getMView().findViewById<TextViewApp>(R.id.num_text).visibility == View.VISIBLE) {
            Integer.parseInt(getMView().findViewById<TextViewApp>(R.id.num_text).text.toString())
        } else 1
    }
    private fun getSelectGiftIsBaoxiang():Boolean {
        if (!isInitRoot()) return false
        return false
    }

    /**
     * 贵族礼物
     */
    internal fun getSelectGiftIsGuizuTip(): GiftListBean? {
        // Returns the flagged gift (the last flagged, if several) only while isGuizuSelect holds
        // and the gift's isLock is non-zero. Otherwise, or before the root exists, it returns
        // null. showGuizuTip uses a non-null result to show the unlock tip.
        if (!isInitRoot()) return null
        if (isGuizuSelect()) {
            var mBean: GiftListBean? = null;
            for (item in mList) {
                if (item.isSelectBase) {
                    mBean = item;
                }
            }
            if (mBean != null) {
                if (mBean.isLock != 0) return mBean
            }
        }
        return null
    }
    /**
     * 爱伊礼物
     */
    private fun getSelectGiftIsAiyiTip(): GiftListBean? {
        // Same pattern as getSelectGiftIsGuizuTip, but gated by isAiyiSelect: the flagged gift is
        // returned only when its isLock is non-zero.
        if (!isInitRoot()) return null
        if (isAiyiSelect()) {
            var mBean: GiftListBean? = null;
            for (item in mList) {
                if (item.isSelectBase) {
                    mBean = item;
                }
            }
            if (mBean != null) {
                if (mBean.isLock != 0) return mBean
            }
        }
        return null
    }
    /**
     * 星座礼物
     */
    private fun getSelectGiftIsXingzuoTip(): GiftListBean? {
        // Same pattern, gated by isXingzuoSelect.
        if (!isInitRoot()) return null
        if (isXingzuoSelect()) {
            var mBean: GiftListBean? = null;
            for (item in mList) {
                if (item.isSelectBase) {
                    mBean = item;
                }
            }
            if (mBean != null) {
                if (mBean.isLock != 0) return mBean
            }
        }
        return null
    }

    /**
     * 自卡
     */
    private fun getSelectGiftIsZikaTip(): GiftListBean? {
        // Same pattern, gated by isZikaSelect.
        if (!isInitRoot()) return null
        if (isZikaSelect()) {
            var mBean: GiftListBean? = null;
            for (item in mList) {
                if (item.isSelectBase) {
                    mBean = item;
                }
            }
            if (mBean != null) {
                if (mBean.isLock != 0) return mBean
            }
        }
        return null
    }
    /**
     * Refreshes the hint views from the selected category and gift. The relation sub-tab row shows
     * only when isGuanxiWithConfig holds. A locked gift from getSelectGiftIsGuizuTip shows the
     * unlock tip and sets confirm_text. Otherwise the tip goes INVISIBLE so its space stays, and
     * each explain block is shown for its own category. confirm_text is changed only in the locked
     * case, so callers set it before calling this.
     */
    internal fun showGuizuTip(){
        //关系
        if (isGuanxiWithConfig()) {
            getMView().findViewById<LinearLayout>(R.id.kind_item_guanxi_layout).visibility = View.VISIBLE
        } else {
            getMView().findViewById<LinearLayout>(R.id.kind_item_guanxi_layout).visibility = View.GONE
        }
        val mBean = getSelectGiftIsGuizuTip()
        if (mBean != null) {
            getMView().findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).visibility = View.VISIBLE
            getMView().findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).text = "${mBean.noblemanName}的专属礼物，成为${mBean.noblemanName}可解锁"
            getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "开通贵族可解锁"
        } else {
            //解释按钮
                getMView().findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).visibility = View.INVISIBLE
                if (isAiyiSelect()) {
                    getMView().findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).visibility = View.VISIBLE
                } else {
                    getMView().findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).visibility = View.GONE
                }
                //星座
                if (isXingzuoSelect()) {
                    getMView().findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).visibility = View.VISIBLE
                } else {
                    getMView().findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).visibility = View.GONE
                }
                //自卡
                if (isZikaSelect()) {
                    getMView().findViewById<LinearLayout>(R.id.zika_liwu_tip_layout).visibility = View.VISIBLE
                } else {
                    getMView().findViewById<LinearLayout>(R.id.zika_liwu_tip_layout).visibility = View.GONE
                }
        }
    }

    /**
     * Receives the sticky event posted by newInstance. Both fields are overwritten, nulls
     * included. There is no isInitRoot check because this can run before the views exist.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo;
        selectPersonInfo = event.selectPersonInfo;
    }
    /**
     * Clears sticky events so a later dialog does not get this one's target. It then measures
     * root_layout with unspecified specs and passes that height, along with the slide-up animation
     * style, to setDialogHeight.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(getMView().findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 80, -1, R.style.AnimToUp,0,0,false)
    }

    /**
     * Shows the loading state, then requests categories; the kind observer later selects a
     * category and fills the grid.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Runs the same steps as initData when the base layout's retry is triggered.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Does nothing before the root exists. After the first resume, each return to this dialog
     * refreshes the count text.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return//init
        if(!isFirstResume) requestXingzuoliwuConfig()
        isFirstResume  = false
    }
    /**
     * Adds up haveXzNum over the config's giftList for the count label. Example: entries with 2, 0
     * and 3 give "已获得：5个星座礼物"; a null data or list gives 0. Results that arrive after the fragment
     * has been detached are dropped, and errors leave the label unchanged.
     */
    private fun requestXingzuoliwuConfig(){
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXingzuoConfigInfo(),
            mContext,
            this,
            object: HttpObserver<KindInfoBean>(mContext){
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) return
                    var totalCount = 0
                    t.data?.giftList?.forEach {
                        totalCount += it.haveXzNum
                    }

                    getMView().findViewById<TextViewApp>(R.id.xingzuoliwu_tip_text).text = "已获得：${totalCount}个星座礼物"
                }
                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) return
                }
            }
        )
    }
    /**
     * Grid with 5 columns and 12dp padding on every side; clipToPadding false lets items scroll
     * into the padding. Each item's width is (displayW - 2 * padding) / 5. Example: displayW 1080
     * and 12dp = 36px gives (1080 - 72) / 5 = 201px.
     */
    private fun initGiftRecyclerAdapter(mRecyclerView: RecyclerView,mList: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        val mPaddingTB = AppUtil.dp2px(12f)
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(mPaddingTB, mPaddingTB, mPaddingTB, mPaddingTB)

        val mAdapter = GiftListAdapter(this@SendGiftDialogFragment,mList, AppUtil.dp2px(40f), (AppUtil.displayW- mPaddingTB*2)/5, R.layout.duobao_item_gift_shangjia_list, mList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mBean = mList[position]
                // The first tap on a gift only selects it. A tap on the gift that is already
                // selected sends it with the current num_text value.
                if (mBean.isSelectBase) {
                    val num = getNumText()
                    mBean.num = num
                    requestSendGift(mBean, mBean.giftId, num)
                } else {
                    // Clears every flag before setting one, so lookups that keep the last flagged
                    // item see only this gift.
                    for (i in mList) {
                        i.isSelectBase = false
                    }
                    mBean.isSelectBase = true
                    mAdapter.notifyDataSetChanged()
                    calcPrice(getNumText())//更新数量价格
                    showGuizuTip()
                }
            }
        })
        //grid五列 竖方向
        val gridLayoutManager = GridLayoutManager(mContext,5)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = gridLayoutManager
        // Turns off change animations so the frequent notifyDataSetChanged calls do not animate
        // the items.
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Returns the last flagged category, or null if none is flagged, for example before the kind
     * list has loaded. All the category predicates below are built on it.
     */
    private fun getSelectKind(): GiftListInfoBean?{
        var mBean: GiftListInfoBean? = null;
        mListKind.forEach {
            if (it.isSelectBase) {
                mBean = it
            }
        }
        return mBean
    }
    private fun isLiwuSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 20) return true
        }
        return false
    }
     /**
      * Each category predicate compares the selected kind's categoryId with one fixed value and
      * returns false when nothing is selected; this one matches -12. requestSendGift and
      * showSelectLayout use it to switch to the box endpoint and layout.
      */
     fun isBaoxiangSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == -12) return true
        }
        return false
    }
     /**
      * Matches categoryId 17. When true, sends use the backpack endpoint, requestData drops items
      * whose sumCount is 0 or less, and successful sends lower counts locally.
      */
     fun isBeibaoSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 17) return true
        }
        return false
    }

    /**
     * 贵族礼物
     */
    private fun isGuizuSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 23) return true
        }
        return false
    }
    private fun isFensituanSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 21) return true
        }
        return false
    }
     /**
      * Needs categoryId 22 and a non-empty gxConfigList. Category 22 with an empty or null config
      * counts as false, and the sub-tab row stays hidden.
      */
     fun isGuanxiWithConfig(): Boolean {//绑关系
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 22) {
                if (mBean.gxConfigList != null && mBean.gxConfigList!!.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }
    /**
     * 爱伊礼物
     */
    private fun isAiyiSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 24) return true
        }
        return false
    }
    /**
     * 星座礼物
     */
    private fun isXingzuoSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 26) return true
        }
        return false
    }

    /**
     * 自卡
     */
    private fun isZikaSelect(): Boolean {
        val mBean = getSelectKind()
        if (mBean != null) {
            if (mBean.categoryId == 28) return true
        }
        return false
    }

    /**
     * Category tabs in a horizontal list. A tap on the selected tab does nothing. A new tap moves
     * the flag and calls showSelectLayout, then loads gifts: for category 22 with config, the
     * sub-tabs are refilled with the first one selected and its giftVoList is loaded; otherwise
     * the category's own giftList is loaded.
     */
    private fun initMainKindRecyclerAdapter(mRecyclerView: RecyclerView,mList: ArrayList<GiftListInfoBean>): BaseRecyclerAdapter<GiftListInfoBean> {
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(AppUtil.dp2px(8f),0,AppUtil.dp2px(8f),0)
        val mAdapter = MainKindRecyclerAdapter(mList,R.layout.duobao_item_shangjia_kind_list,mList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mBean = mList[position]
                if (mBean.isSelectBase) return
                for (i in mList) {
                    i.isSelectBase = false
                }
                mBean.isSelectBase = true
                mAdapter.notifyDataSetChanged()

                showSelectLayout()
                //判断不同分类布局数据
                if (mBean.categoryId == 22 && mBean.gxConfigList != null && mBean.gxConfigList!!.isNotEmpty()) {
                    mListKindItem.clear()
                    // Clears flags on the shared config objects so an earlier visit's sub-tab
                    // choice does not stay; only the first entry is then flagged.
                    for (item in mBean.gxConfigList!!) {
                        item.isSelectBase = false
                    }
                    mListKindItem.addAll(mBean.gxConfigList!!)
                    if (mListKindItem.isNotEmpty()) {
                        mListKindItem[0].isSelectBase = true
                    }
                    mAdapterKindItem?.notifyDataSetChanged()
                    requestData(mBean.gxConfigList!![0].giftVoList)
                } else {
                    requestData(mBean.giftList)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Sub-tab click: same single-selection rule as the category tabs, then the grid is loaded from
     * that sub-tab's giftVoList.
     */
    private fun initMainKindItemRecyclerAdapter(mRecyclerView: RecyclerView,mList: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(AppUtil.dp2px(8f),0,AppUtil.dp2px(8f),0)
        val mAdapter = MainKindItemRecyclerAdapter(mList,R.layout.duobao_item_shangjia_kind_list,mList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mBean = mList[position]
                if (mBean.isSelectBase) return
                for (i in mList) {
                    i.isSelectBase = false
                }
                mBean.isSelectBase = true
                mAdapter.notifyDataSetChanged()
                //判断不同分类布局数据
                showSelectLayout()
                requestData(mBean.giftVoList)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }
    /**
     * Quick-quantity bar. A tap sends the flagged gift right away with the entry's giveNum, stored
     * on the bean first so backpack accounting can subtract it. Example: tapping "送520个" with a
     * gift flagged calls requestSendGift(gift, giftId, 520). With no gift flagged, the toast
     * depends on whether the box category is selected.
     */
    private fun initMainNumRecyclerAdapter(mRecyclerView: RecyclerView,mList: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(AppUtil.dp2px(8f),0,AppUtil.dp2px(8f),0)
        val mAdapter = NumListAdapter(mList,R.layout.custom_item_send_gift_num,mList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val mBean = mList[position]

                var mBean0: GiftListBean? = null;
                for (i in this@SendGiftDialogFragment.mList) {
                    if (i.isSelectBase) {
                        mBean0 = i;
                    }
                }
                if (mBean0 != null) {
                    mBean0.num = mBean.giveNum
                    requestSendGift(mBean0, mBean0.giftId, mBean.giveNum)
                } else if (isBaoxiangSelect()) {
                    showToast(mContext, "请选择宝箱", true)
                } else {
                    showToast(mContext, "请选择礼物", true)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Any socket message whose decoded pushType is 11 or 303 triggers a config refresh to update
     * the count label. Messages that do not decode, or have no data, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) return
        val mRegisterJpushBean = AppUtil.getWebSocketBean(event.message);
        if (mRegisterJpushBean?.data != null) {
            if (mRegisterJpushBean.data!!.pushType == 11 || mRegisterJpushBean.data!!.pushType == 303) {
                requestXingzuoliwuConfig()
            }
        }
    }
    /**
     * Each call also refreshes the config count. isRefreshBeibao true asks the observer to replace
     * only the categoryId 17 tab and leave the other tabs and the grid untouched.
     */
    private fun requestKindList(isRefreshBeibao: Boolean = false) {
        requestXingzuoliwuConfig()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGiftListAndKindListMessage(if (chatRoomId <= 0) null else chatRoomId), mContext, this, MyHttpObserverGiftKind(isRefreshBeibao,mContext,this))
    }

    /**
     * Holds the activity and fragment only weakly so a pending request does not keep them in
     * memory. If either has been collected, both callbacks do nothing.
     */
    private class MyHttpObserverGiftKind(val isRefreshBeibao: Boolean,mContext: BaseActivity,mFragment:SendGiftDialogFragment): HttpObserver<Any>(mContext){

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<Any>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                val data = t.data as List<GiftListInfoBean>?
                if (data != null && data.isNotEmpty()) {
                    // Backpack refresh: takes the categoryId 17 entry from the new data (the last
                    // one if repeated) and copies the current backpack selection onto it so the
                    // highlight stays. It then swaps it into mListKind at the same index. mList is
                    // not reloaded here.
                    if (isRefreshBeibao) {
                        var giftListInfoBean: GiftListInfoBean? = null
                        data.forEach {
                            if (it.categoryId == 17) {
                                it.isSelectBase = mFragment.isBeibaoSelect()
                                giftListInfoBean = it
                            }
                        }
                        for (i in mFragment.mListKind.size - 1 downTo 0) {
                            val item = mFragment.mListKind[i]
                            if (giftListInfoBean != null && item.categoryId == 17) {
                                mFragment.mListKind.set(i,giftListInfoBean!!)
                            }
                        }
                        mFragment.mAdapterKind?.notifyDataSetChanged()
                    } else {
                        // Full load: replaces all tabs and flags the tab whose categoryId equals
                        // selectCategoryId (the last match), or the first tab when none matches or
                        // none was requested. showSelectLayout runs before requestData, so the
                        // layout follows the chosen tab before the grid fills.
                        mFragment.mListKind.clear()
                        mFragment.mListKind.addAll(data)
                        if (mFragment.mListKind.isNotEmpty()) {
                            if (mFragment.selectCategoryId != 0) {
                                var mItem: GiftListInfoBean? = null
                                mFragment.mListKind.forEach {
                                    if (it.categoryId == mFragment.selectCategoryId) {
                                        mItem = it
                                    }
                                }
                                if (mItem != null) {
                                    mItem!!.isSelectBase = true
                                    mFragment.showSelectLayout()
                                    mFragment.requestData(mItem!!.giftList)
                                } else {
                                    mFragment.mListKind[0].isSelectBase = true
                                    mFragment.showSelectLayout()
                                    mFragment.requestData(mFragment.mListKind[0].giftList)
                                }
                            } else {
                                mFragment.mListKind[0].isSelectBase = true
                                mFragment.showSelectLayout()
                                mFragment.requestData(mFragment.mListKind[0].giftList)
                            }
                        }
                        mFragment.mAdapterKind?.notifyDataSetChanged()
                    }
                } else {
                    showToastCenterText(mContext, "暂无礼物数据", true)
                    mFragment.dismiss()
                }
            }
        }

        /**
         * Any error while loading categories shows the message and closes the dialog.
         */
        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {
                showToast(mContext,errorInfo, true)
                mFragment.dismiss()
            }
        }
    }

    /**
     * After the base dismiss, posts ShowDialogTipEvent with isDismiss true to tell subscribers the
     * dialog closed.
     */
    override fun dismiss() {
        super.dismiss()
        val bean2 = ShowDialogTipEvent()
        bean2.isDismiss = true
        EventBusUtil.post(bean2)
    }

    /**
     * Every loading change is mirrored to subscribers as a ShowDialogTipEvent carrying the same
     * isShowDialogLoading value.
     */
    override fun showDialogLoading(
        isShowDialogLoading: Boolean,
        isOutsideTouchable: Boolean,
        isShowProgress: Boolean,
        progress: Int,
        tipText: String
    ) {
        super.showDialogLoading(isShowDialogLoading, isOutsideTouchable, isShowProgress, progress, tipText)
        val bean2 = ShowDialogTipEvent()
        bean2.isShowDialogLoading = isShowDialogLoading
        EventBusUtil.post(bean2)
    }
    /**
     * 福袋
     */
    private fun requestSendFudai(giftInfoOut: GiftListBean?, giftId: Int, num: Int, listUserId: ArrayList<String>? = null, pos: Int = 0,fudaiContent:String? = null,fudaiFensituan:String? = null): Boolean {
        // Returns true when a gift with non-zero isFd still needs its fudai input: both
        // fudaiContent and fudaiFensituan empty. It then opens the input dialog, and the caller
        // must abandon this send and clear loading. The confirm callbacks call requestSendGift
        // again with type.toString() as fudaiFensituan (type 2 gives "2"). That value is
        // non-empty, so the second pass returns false and the real request goes out.
        if (giftInfoOut != null && giftInfoOut.isFd != 0) {
            //福袋自定义分配
            if (fudaiContent.isNullOrEmpty() && fudaiFensituan.isNullOrEmpty()) {
                // The seat row is made INVISIBLE, not GONE, while the input dialog is open.
                // onDestroy shows it again only in chat-room seat mode.
                if (getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility == View.VISIBLE) {
                    getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.INVISIBLE
                }
                val fudaiDialog = FudaiInputDialogFragment.newInstance(0)
                fudaiDialog.mOnDismissListener = object : OnDismissListener {
                        override fun onConfirmClick(type: Int, content: String) {
                            requestSendGift(giftInfoOut, giftId, num, listUserId, pos, content, type.toString())
                        }
                        override fun onConfirmClick(type: Int) {
                            requestSendGift(giftInfoOut, giftId, num, listUserId, pos,null, type.toString())
                        }
                        override fun onDestroy() {
                            if (isFromChatRoom() && chatRoomInfo != null) {
                                if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {
                                    return
                                } else {
                                    getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
                                    return
                                }
                            }
                        }
                    }
                fudaiDialog.show(mContext.supportFragmentManager, FudaiInputDialogFragment::class.java.name)
                return true
            }
        }
        return false
    }
    /**
     * 发送礼物
     */
    fun requestSendGift(
        giftInfoOut: GiftListBean?,
        giftId: Int,
        num: Int,
        listUserId: ArrayList<String>? = null,
        pos: Int = 0 ,
        fudaiContent:String? = null,
        fudaiFensituan:String? = null
    ) {
        // A send that arrives while one is in flight is dropped without a message, including extra
        // taps on the grid or the quantity bar.
        if (isRequesting) {
            return
        }
        // A user who is not logged in is handed to isNoLoginToLogin and the dialog closes.
        if (!isNoLoginToLogin(mContext)) {
            isRequesting = false
            dismiss()
            return
        }
        // Loading is shown only on the first call of a chain, when listUserId is null or empty.
        // Chained calls pass a non-empty list and reuse the indicator that is already visible. The
        // dialog also gets a 100dp bottom margin while loading.
        if (listUserId == null || listUserId.isEmpty()) {
            showDialogLoading(true)
            setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        }
        isRequesting = true
        if (isFromChatRoom()) {
            // The category flags are taken once here and passed to the observer, so its backpack
            // or box handling follows the category at send time.
            val isBaoxiangSelectNow = isBaoxiangSelect()
            val isBeibaoSelectNow = isBeibaoSelect()
            // Box requests carry only the room, gift and count, with no recipient; the observer
            // gets "0" as userId and no chain.
            if (isBaoxiangSelectNow) {//开宝箱
                val params = ChatRoomInfo()
                params.chatRoomId = chatRoomId.toString()
                params.giftId = giftId.toString()
                params.num = num.toString()
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().kaiBaoxiangNum(params),
                    mContext,
                    this,
                    MyHttpObserverSendGift(
                        "0",
                        giftInfoOut,
                        giftId,
                        num,
                        null,
                        0,
                        isBeibaoSelectNow,
                        isBaoxiangSelectNow,
                        mContext,
                        this,
                        null,
                        0,
                        fudaiContent,
                        fudaiFensituan
                    )
                )
            } else {//不是宝箱
                var mUserIdSingle = "0"
                // Single-target mode in a room: sends to selectPersonInfo.userId when chatRoomInfo
                // exists; otherwise the id falls back to chatOwnerId. Example: chatRoomInfo null
                // and chatOwnerId 55 gives toUserId "55".
                if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {
                    mUserIdSingle = "${if (chatRoomInfo != null && selectPersonInfo != null && selectPersonInfo!!.userId != 0) selectPersonInfo!!.userId else chatOwnerId}"
                    val params = ChatRoomInfo()
                    params.chatRoomId = "$chatRoomId"
                    params.toUserId = mUserIdSingle
                    params.giftId = "$giftId"
                    params.num = "$num"
                    params.cytjType = fudaiFensituan
                    params.ptContent = fudaiContent
                    if (params.toUserId != "0" && params.toUserId != null) {
                        // The fudai check runs after the recipient is validated, so the input
                        // dialog only opens for a send that can go out.
                        if (requestSendFudai(giftInfoOut, giftId, num, listUserId, pos, fudaiContent, fudaiFensituan)) {
                            isRequesting = false
                            mContext.showDialogLoading(false)
                            showDialogLoading(false)
                            return
                        }
                        // The backpack endpoint is used while the backpack tab is selected;
                        // otherwise the room gift endpoint is used.
                        BaseRequestUtil.requestApiEntity(if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(params) else BaseRequestUtil.getHttpApi().sendGiftChatRoom(params), mContext, this, MyHttpObserverSendGift(params.toUserId, giftInfoOut,giftId,num,listUserId,pos,isBeibaoSelectNow,isBaoxiangSelectNow,mContext,this,null,0,fudaiContent,fudaiFensituan))
                        return
                    } else {
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        showToast(mContext, "请选择送礼嘉宾", true)
                        return
                    }
                } else {
                    // Seat mode needs room info for a recipient list; without it the send stops
                    // with a toast.
                    if (chatRoomInfo == null) {
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        showToast(mContext, "请选择送礼嘉宾", true)
                        return
                    }
                    val mUserIdList = ArrayList<String>()
                    // A chained call takes the recipient at pos from the list it was given; a pos
                    // outside the list gives "0", which the check below rejects. A first call
                    // collects all selected seat ids and sends to the first one. Example: seats
                    // 101, 102 and 103 selected give a request to 101 with list [101, 102, 103]
                    // and pos 0. The observer then sends to 102 at pos 1 and 103 at pos 2, and
                    // stops at pos 3.
                    if (listUserId != null && listUserId.isNotEmpty()) {
                        mUserIdSingle = if (pos in 0..(listUserId.size - 1)) {
                            listUserId[pos]
                        } else {
                            "0"
                        }
                    } else {
                        for (item in mListPerson) {
                            if (item.isSelectBase && item.userInfo.userId != 0 && item.userInfo.userId != getUserId(mContext)) {
                                mUserIdList.add("${item.userInfo.userId}")
                            }
                        }
                        if (mUserIdList.isEmpty()) {
                            isRequesting = false
                            mContext.showDialogLoading(false)
                            showDialogLoading(false)
                            showToast(mContext, "请选择送礼嘉宾", true)
                            return
                        }
                        mUserIdSingle = if (mUserIdList.isEmpty()) "0" else mUserIdList[0]
                    }
                    val params = ChatRoomInfo()
                    params.chatRoomId = "$chatRoomId"
                    params.toUserId = mUserIdSingle
                    params.giftId = "$giftId"
                    params.num = "$num"
                    params.cytjType = fudaiFensituan
                    params.ptContent = fudaiContent
                    if  (params.toUserId == "0" || params.toUserId == null) {
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        showToast(mContext, "请选择送礼嘉宾", true)
                        return
                    }
                    if (requestSendFudai(giftInfoOut,giftId,num,listUserId,pos,fudaiContent,fudaiFensituan)) {
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        return
                    }
                    // The observer gets the list that drives the chain: the caller's list and pos
                    // when chaining, otherwise the freshly collected ids with pos 0.
                    BaseRequestUtil.requestApiEntity((if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(params) else BaseRequestUtil.getHttpApi().sendGiftChatRoom(params)), mContext, this, MyHttpObserverSendGift(params.toUserId, giftInfoOut,giftId,num,if (listUserId != null && listUserId.isNotEmpty()) listUserId else mUserIdList,if (listUserId != null && listUserId.isNotEmpty()) pos else 0,isBeibaoSelectNow,isBaoxiangSelectNow,mContext,this,null,0,fudaiContent,fudaiFensituan))
                    return
                }
            }
        } else {
            // Non-room sends: a box request has no room id, and any other gift goes to
            // chatOwnerId. listUserId is usually null here, so there is no chain.
            val isBaoxiangSelectNow = isBaoxiangSelect()
            val isBeibaoSelectNow = isBeibaoSelect()
            if (isBaoxiangSelectNow) {//开宝箱
                val params = ChatRoomInfo()
                params.giftId = giftId.toString()
                params.num = num.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().kaiBaoxiangNum(params), mContext, this, MyHttpObserverSendGift("0", giftInfoOut,giftId,num,null,0,isBeibaoSelectNow,isBaoxiangSelectNow,mContext,this,null,0,fudaiContent,fudaiFensituan))
            } else {//不是宝箱
                //私聊 送给 chatOwnerId
                val params = ChatRoomInfo()
                params.toUserId = "$chatOwnerId"
                params.giftId =  giftId.toString()//礼物ID
                params.num = num.toString()//礼物数量
                params.cytjType = fudaiFensituan
                params.ptContent = fudaiContent
                if  (params.toUserId == "0" || params.toUserId == null) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    showToast(mContext, "请选择送礼嘉宾", true)
                    return
                }
                if (requestSendFudai(giftInfoOut,giftId,num,listUserId,pos,fudaiContent,fudaiFensituan)) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    return
                }
                // Non-room sends use the backpack endpoint for the backpack tab and the
                // private-message gift endpoint otherwise.
                BaseRequestUtil.requestApiEntity((if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(params) else BaseRequestUtil.getHttpApi().sendGiftMessage(params)), mContext, this, MyHttpObserverSendGift(params.toUserId, giftInfoOut, giftId,num,listUserId,pos,isBeibaoSelectNow,isBaoxiangSelectNow,mContext,this,null,0,fudaiContent,fudaiFensituan))
            }
        }
    }

    /**
     * Loads a category's gifts into the grid and selects the first. For the backpack, it walks
     * backward so removeAt does not shift items not yet visited, and drops items with sumCount 0
     * or less. Example: counts [3, 0, 1] become [3, 1], with the 3 selected. An empty result shows
     * the no-gift tip and hides the bottom action bar.
     */
    private fun requestData(giftList: ArrayList<GiftListBean>) {
        mList.clear()
        mList.addAll(giftList)
        if (isBeibaoSelect()) {
            for (i in mList.size - 1 downTo 0) {
                val item = mList[i]
                item.isSelectBase = false
                if (item.sumCount <= 0) {
                    mList.removeAt(i)
                }
            }
        } else {
            mList.forEach { it.isSelectBase = false }
        }
        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
            calcPrice(getNumText())//更新数量价格
        }
        showGuizuTip()
        mAdapter?.notifyDataSetChanged()
        // Scrolling is posted so it runs after the adapter change has been laid out, bringing the
        // first item into view.
        getMView().findViewById<RecyclerView>(R.id.recycler_view_gift).post(object : Runnable{
            override fun run() {
                getMView().findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
            }
        })
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        if (mList.isEmpty()) {
            getMView().findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
            getMView().findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.INVISIBLE
        } else {
            getMView().findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
            getMView().findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
        }

    }

    /**
     * Sets the recipient row, confirm label and box intro button for the selected category and
     * entry mode, then calls showGuizuTip. The box category hides the recipient row and shows
     * "开宝箱". A room with a single target shows "赠送". Seat mode's label depends on whether any seat
     * is selected. Non-room sends always show "赠送". Nothing happens before the root exists.
     */
    private fun showSelectLayout() {
        if (!isInitRoot()) return
        if (isBaoxiangSelect()) {
            getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            getMView().findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE

            getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "开宝箱"
            getMView().findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).visibility = View.VISIBLE
            // The listener is set again each time the box category is shown; each new
            // setOnClickListener replaces the previous one.
            getMView().findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).setOnClickListener(View.OnClickListener {
                if (AppUtil.isFastClick()) return@OnClickListener
                XieyiActivity.newInstance(mContext,11,"宝箱介绍")
            })
        } else {
            if (isFromChatRoom() && chatRoomInfo != null) {
                getMView().findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
                if (selectPersonInfo != null && selectPersonInfo!!.userId != 0 && selectPersonInfo!!.userId != getUserId(mContext)) {
                    getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
                    getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
                } else {
                    getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
                    if (getSelectPersonList().isNotEmpty()) {
                        getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "送给选择的麦位"
                    } else {
                        getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "请选择送礼嘉宾"
                    }
                }
            } else {
                getMView().findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
                getMView().findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
                getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
            }
            getMView().findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).visibility = View.GONE
        }
        showGuizuTip()
    }


    /**
     * Carries the room info and single target from newInstance to the sticky handler, since
     * neither is put into the arguments.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }

    /**
     * Holds the latest seat list, which eventInfo(RefreshMaiweiListEvent) merges into the picker.
     */
    class RefreshMaiweiListEvent {
        var currentMaiweiPersonList: ArrayList<PersonInfoBean>? = null
    }

    /**
     * Returns a new list of the flagged seats in mListPerson order; it is empty when no seat is
     * flagged, and the confirm label checks for that.
     */
    internal fun getSelectPersonList(): ArrayList<PersonInfoBean> {
        val mUserIdList = ArrayList<PersonInfoBean>()
        mListPerson.forEach {
            if (it.isSelectBase) {
                mUserIdList.add(it)
            }
        }
        return mUserIdList
    }
    internal var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Seat picker in a horizontal list; a tap toggles one seat. The select-all label reads "全选"
     * while any seat is unselected and "取消" once all are picked. Example: two seats with both
     * selected gives mCount 0 and "取消".
     */
    private fun initMainPersonRecyclerAdapter(mRecyclerView: RecyclerView,mList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        mRecyclerView.clipToPadding = false
        val mAdapter = PersonListAdapter(this, mList, R.layout.custom_chat_item_send_gift_person_list_top, mList)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mBean = mList[position]
                mBean.isSelectBase = !mBean.isSelectBase
                mAdapter.notifyDataSetChanged()
                var mCount = 0
                mList.forEach {
                    if (!it.isSelectBase) {
                        mCount++
                    }
                }
                if (mCount > 0 ) {
                    getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
                } else {
                    getMView().findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
                }
                if (getSelectPersonList().isNotEmpty()) {
                    getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "送给选择的麦位"
                } else {
                    getMView().findViewById<TextViewApp>(R.id.confirm_text).text = "请选择送礼嘉宾"
                }
                showGuizuTip()
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    internal fun calcPrice(num:Int){
    }
    /**
     * Each post sets only one of the two flags, from dismiss or showDialogLoading, and leaves the
     * other false.
     */
    class ShowDialogTipEvent {
        var isShowDialogLoading = false
        var isDismiss = false
    }

    /**
     * Captures every argument of the send so a success or an error can call requestSendGift again
     * for the next recipient. The activity and fragment are held weakly, and both callbacks do
     * nothing once either is gone.
     */
    private class MyHttpObserverSendGift(
        val userId: String?,
        val giftInfoOut:GiftListBean?,
        val giftId:Int,
        val num:Int,
        val listUserId:ArrayList<String>?,
        val pos:Int,
        val isBeibaoSelect: Boolean,
        val isBaoxiangSelect: Boolean,
        mContext: BaseActivity,
        mFragment: SendGiftDialogFragment,
        val listUserIdBaoxiang: ArrayList<String>? = null,
        val posBaoxiang:Int = 0,
        val fudaiContent:String? = null,
        val fudaiFensituan:String? = null
    ): HttpObserver<JPushBean>(mContext){
        
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {

                // When AppUtilJava reports total memory above 200 and free memory below 50, the
                // fragment's subscription container is cleared.
                if (AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                    mFragment.getSubscription().clear()
                }

                // Cleared before any chained call so the isRequesting guard in requestSendGift
                // lets the next recipient through.
                mFragment.isRequesting = false
                if (mFragment.mList.isNotEmpty()) {
                    // Uses the gift passed in when there is one; otherwise the last flagged grid
                    // item is reported.
                    var mBean: GiftListBean? = null//我送的礼物
                    if (giftInfoOut != null) {
                        mBean = giftInfoOut
                    }
                    if (mBean == null) {
                        for (item in mFragment.mList) {
                            if (item.isSelectBase) {
                                mBean = item
                            }
                        }
                    }
                    if (mBean != null) {
                        // Batch sends to more than one recipient report userId 0; otherwise the
                        // single recipient's id is parsed. Example: a list of three ids gives 0,
                        // and userId "101" with no list gives 101.
                        val index = if (listUserId != null && listUserId.isNotEmpty()) listUserId.size else 0
                        //批量后台送
                        if (index > 1) {
                            mBean.userId = 0
                        }else {
                            mBean.userId = if (!userId.isNullOrEmpty() && userId != "0") Integer.parseInt(userId) else 0
                        }

                        val mBeanKind = mFragment.getSelectKind()
                        // The category comes from the tab selected now, not the one captured when
                        // the request was sent.
                        mBean.categoryId = mBeanKind?.categoryId?:0

                        // Copies the gift results returned by the server onto the reported bean
                        // before it goes to the listener.
                        if (t.data != null) {
                            mBean.openGift = t.data!!.openGift
                            mBean.openGiftList = t.data!!.openGiftList
                            mBean.giftList = t.data!!.giftList
                        }


                        // A box send refreshes the backpack tab and reports with type 1; other
                        // sends report with the one-argument onConfirmClick.
                        if (isBaoxiangSelect) {
                            if (isBaoxiangSelect) mFragment.requestKindList(true)
                            mFragment.mOnDismissListener?.onConfirmClick(1,mBean)
                        } else {
                            // After a backpack send, the backpack tab is refreshed from the
                            // server. While it is still selected, the sent num is also subtracted
                            // locally. Example: sumCount 5 and num 2 leave 3 and only redraw; num
                            // 5 leaves 0, so the item is removed and the first remaining gift
                            // selected. An empty grid then shows the no-gift tip.
                            if (isBeibaoSelect) mFragment.requestKindList(true)
                            if (isBeibaoSelect && mFragment.isBeibaoSelect()) {
                                mBean.sumCount -= mBean.num
                                if (mBean.sumCount <= 0) {//礼物数量更新
                                    for (i in mFragment.mList.size - 1 downTo 0) {
                                        val item = mFragment.mList[i]
                                        item.isSelectBase = false
                                        if (item.sumCount <=0) {
                                            mFragment.mList.removeAt(i)
                                        }
                                    }
                                    if (mFragment.mList.isNotEmpty()) {
                                        mFragment.mList[0].isSelectBase = true
                                        mFragment.calcPrice(mFragment.getNumText())//更新数量价格
                                    }
                                    mFragment.mAdapter?.notifyDataSetChanged()
                                    mFragment.getMView().findViewById<RecyclerView>(R.id.recycler_view_gift).post(RefreshGiftRunnable(mFragment))
                                    if (mFragment.mList.isEmpty()) {
                                        mFragment.getMView().findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
                                        mFragment.getMView().findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.INVISIBLE
                                    } else {
                                        mFragment.getMView().findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
                                        mFragment.getMView().findViewById<LinearLayout>(R.id.action_bot_layout).visibility = View.VISIBLE
                                    }
                                } else {
                                    mFragment.mAdapter?.notifyDataSetChanged()
                                }
                            }
                            mFragment.mOnDismissListener?.onConfirmClick(mBean)
                        }

                    }
                }

                EventBusUtil.post(PaySuccessEvent())

                // More recipients remain while pos + 1 is inside the list, so the same gift is
                // sent to the next one. After the last recipient, loading is hidden and the
                // quantity is reset to "1". Only chat-room dialogs close; a private-chat dialog
                // stays open.
                if (listUserId != null && listUserId.isNotEmpty() && pos + 1 >= 0 && (pos + 1) in 0..(listUserId.size - 1) && listUserId != null) {
                    mFragment.requestSendGift(giftInfoOut,giftId,num,listUserId,pos + 1,fudaiContent,fudaiFensituan)
                } else {
                    mContext.showDialogLoading(false)
                    mFragment.showDialogLoading(false)
                    mFragment.getMView().findViewById<TextViewApp>(R.id.num_text).text = "1"
                    mFragment.calcPrice(Integer.parseInt(mFragment.getMView().findViewById<TextViewApp>(R.id.num_text).text.toString()))
                    if (mFragment.isFromChatRoom()) {
                        mFragment.dismiss()
                    }
                }
            }
        }

        /**
         * On error, the flag is cleared, the message shown and loading hidden. A message
         * containing "不足", outside the backpack tab, reports through the no-argument
         * onConfirmClick and closes. Any other message still moves on to the next recipient, so
         * only "不足" stops a chain. A message about an unbound relation opens the binding dialog
         * for that userId and closes; a failed parse is caught and printed.
         */
        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mContext != null && mFragment != null) {

                mFragment.isRequesting = false
                showToast(mContext,errorInfo, true)
                mContext.showDialogLoading(false)
                mFragment.showDialogLoading(false)
                if (errorInfo.isNotEmpty() && errorInfo.contains("不足") && !mFragment.isBeibaoSelect()) {
                    mFragment.mOnDismissListener?.onConfirmClick()
                    mFragment.dismiss()
                }
                if (errorInfo.isEmpty() || !errorInfo.contains("不足")) {//送下一个
                    if (listUserId != null && listUserId.isNotEmpty() && pos + 1 >= 0 && (pos + 1) in 0..(listUserId.size - 1) && listUserId != null) {
                        mFragment.requestSendGift(giftInfoOut,giftId,num,listUserId,pos + 1,fudaiContent,fudaiFensituan)
                    }
                }

                if (errorInfo.isNotEmpty() && errorInfo.contains("您与对方还没绑定关系")) {
                    try {
                        if (!userId.isNullOrEmpty() && userId != "0") {
                            BangdingGuanxiDialogFragment.newInstance(Integer.parseInt(userId), 0)
                                .show(mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.name)
                            mFragment.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
