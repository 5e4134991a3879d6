/*
 * Runs a form for creating or editing a chat room's settings, including name, password, greeting,
 * avatar, background, room type and a kaihei sub-kind, and shows the room's current figures.
 * newInstance launches it with extras and can hand over a preloaded DataInfoBean as a sticky
 * RoomInfoEvent. requestData then fills the form from that info, from the last room, or from the
 * room with objectId. On confirm the inputs are checked, then uploadPhoto, uploadPhotoBg and
 * requestUpdateData run as one chain: local images go to OSS first and the request body is sent
 * last. The fields headIcon, headIconBg, objectId, selectType and the isSelectBase flags in
 * mListKind carry state between the loaders, the pickers and that final request.
 */
package dravadex.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.mine.UploadInfoActivity
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.util.ModuleUtil

/**
 * objectId decides the screen's mode: 0 means create wording in initView and a lookup of the last
 * room in requestData, and any other value means edit wording and a lookup by id.
 */
class CreateChatRoomInfoActivity : AppBaseActivity() {

    /**
     * Read from the "objectId" extra in onCreate; requestData can replace a 0 with the last room's
     * chatRoomId, which makes a later save send chatRoomId.
     */
    var objectId = 0

    var isFromCreate = 0

    /**
     * Non-zero hides the type picker in initView and sends the save to createRoom; 0 shows the
     * picker and sends it to createRoomShangye.
     */
    private var isGerenfang = 0

    /**
     * Holds one of three things: empty, an http(s) URL from the server, or a local file path from
     * the picture picker. Only the last is uploaded by uploadPhoto, which then replaces it with
     * the returned file name.
     */
    private var headIcon = ""
    /**
     * Same three states as headIcon. It is set by initViewData, by the background dialog's
     * SelectBgInfoEvent or by onActivityResult, and uploaded by uploadPhotoBg.
     */
    private var headIconBg = ""

    //直播类型
    private val zhiboType = 1

    /**
     * These constants are the chatRoomType codes that requestUpdateData sends and that
     * initViewData matches. Codes 5 and 6 have no tab here, so a room loaded with either leaves
     * every tab unselected while selectType still takes that code.
     */
    private val kuolieType = 2

    //相亲
    private val xiangqinType = 3

    private val dianchangType = 4

    private val diantaiType = 7

    private val paipaiType = 8

    //陪玩
    private val peiwanType = 9

    //开黑
    private val kaiheiType = 10

    /**
     * Changed only by a tab click or by initViewData. It is sent only while zhuti_tip_layout is
     * visible.
     */
    var selectType = zhiboType

    /**
     * onActivityResult compares the request code with this value to send a picked image to the
     * avatar and not to the background.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91

    /**
     * Written on every requestKaiheiConfigList call and read inside its network callback, so a
     * response marks the id from the latest call, not the one that started that request.
     */
    private var khId = 0
    /**
     * The adapter and requestUpdateData share mListKind; the selected kaihei kind is whichever
     * item has isSelectBase set, not a separate field.
     */
    var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    val mListKind = ArrayList<KindInfoBean>()

    /**
     * Set only through the sticky RoomInfoEvent. When it is non-null and objectId is 0 or less,
     * requestData fills the form from it and sends no room request.
     */
    private var info: DataInfoBean? = null

    /**
     * Carries a room's DataInfoBean from newInstance to the new activity instance through
     * EventBus, because the bean is not put into the Intent.
     */
    class RoomInfoEvent {
        var info: DataInfoBean? = null
    }

    companion object {
        /**
         * Nothing is launched when isNoLoginToLogin returns false. The defaults open create mode
         * with the type picker shown.
         */
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int = 0,
            isGerenfang:Int = 0,
            isFromCreate: Int = 0,
            roomInfo: DataInfoBean? = null
        ) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            // The event is posted as sticky before startActivity, so it is still held by EventBus
            // when the new activity subscribes and eventInfo receives it then.
            if (roomInfo!=null) {
                val event = RoomInfoEvent()
                event.info = roomInfo
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(mContext, CreateChatRoomInfoActivity::class.java)
                    .putExtra("objectId", objectId).putExtra("isGerenfang", isGerenfang)
                    .putExtra("isFromCreate", isFromCreate)
            )
        }
    }

    /**
     * sticky = true delivers the most recent RoomInfoEvent at registration even though it was
     * posted before this activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: RoomInfoEvent) {
        info = event.info
    }

    /**
     * Gives the base class root_layout as the view for its empty or loading state, which initData
     * enters through showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Extras are copied into the fields before super.onCreate. The current field values act as
     * defaults, so a missing extra leaves 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        isGerenfang = intent.getIntExtra("isGerenfang", isGerenfang)
        isFromCreate = intent.getIntExtra("isFromCreate", isFromCreate)

        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom_info
    }

    /**
     * Both real-name tips are re-evaluated on every resume, so the status is read again after
     * returning from UploadInfoActivity, which createRoom can open. Exactly one of the two tips is
     * visible at a time.
     */
    override fun onResume() {
        super.onResume()
        weishiming_tip_text.visibility = if (mContext.getshimingrenzheng() == 0) View.VISIBLE else View.GONE
        yishiming_tip_text.visibility = if (mContext.getshimingrenzheng() == 0) View.GONE else View.VISIBLE
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), mContext,
            layout_header, true, true
        )

        // Both branches hide the notice field and show the type picker only when isGerenfang is 0.
        // Only edit mode forces the name field visible; in create mode it keeps the visibility set
        // in the layout.
        if (objectId != 0) {
            layout_header.setTitle("房间设置")
            confirm_text.text = "保存"
            gonggao_edit_layout.visibility = View.GONE
            zhuti_tip_text.visibility = if (isGerenfang==0) View.VISIBLE else View.GONE
            zhuti_tip_layout.visibility = if (isGerenfang==0) View.VISIBLE else View.GONE
            content_edit_layout.visibility = View.VISIBLE
        }else{
            layout_header.setTitle("我的房间")
            confirm_text.text = "开始直播"
            gonggao_edit_layout.visibility = View.GONE
            zhuti_tip_text.visibility = if (isGerenfang==0) View.VISIBLE else View.GONE
            zhuti_tip_layout.visibility = if (isGerenfang==0) View.VISIBLE else View.GONE
        }

        confirm_text_chuangjian.text = "创建我的房间"
        // isFastClick drops rapid repeat taps. createRoom is called with no arguments, so its own
        // parameter defaults of 0 are used, not the fields objectId and isGerenfang.
        confirm_text_chuangjian.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            createRoom()
        }

        // Caps the input at 3 through AppUtil.setLengthInputFilter. requestUpdateData sends the
        // text as vermicelliName.
        AppUtil.setLengthInputFilter(fensipai_edit, 3)

        // The adapter is built on mListKind itself, so later loads only need to change the list
        // and call notifyDataSetChanged.
        mAdapterKind = initMainKindRecyclerAdapter(recycler_view_kind, mListKind)

        // Starting state of the eight type tabs: the first tab is selected, the kind list is
        // hidden and selectType is zhiboType. initViewData overrides this when the loaded room has
        // a positive chatRoomType.
        paidui_tip_text.isSelected = true
        diantai_tip_text.isSelected = false
        yinyue_tip_text.isSelected = false
        jiaoyou_tip_text.isSelected = false
        geren_tip_text.isSelected = false
        paipai_tip_text.isSelected = false
        peiwan_tip_text.isSelected = false
        kaihei_tip_text.isSelected = false
        recycler_view_kind.visibility = View.GONE
        selectType = zhiboType
        // Each of the eight tab listeners follows the same pattern: select its own view, clear the
        // other seven, set the kind list's visibility and store its code in selectType. Mapping:
        // paidui to 1, diantai to 2, yinyue to 3, jiaoyou to 4, geren to 7, paipai to 8, peiwan to
        // 9 and kaihei to 10.
        paidui_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = true
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = zhiboType
        }
        diantai_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = true
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = kuolieType
        }
        yinyue_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = true
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = xiangqinType
        }
        jiaoyou_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = true
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = dianchangType
        }
        geren_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = true
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = diantaiType
        }
        paipai_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = true
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = paipaiType
        }
        peiwan_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = true
            kaihei_tip_text.isSelected = false
            recycler_view_kind.visibility = View.GONE
            selectType = peiwanType
        }
        // The only tab that shows the kind list. Calling requestKaiheiConfigList with khId 0
        // fetches only when the list is empty, so with a filled list an earlier kind choice stays
        // marked.
        kaihei_tip_text.setOnClickListener {
            paidui_tip_text.isSelected = false
            diantai_tip_text.isSelected = false
            yinyue_tip_text.isSelected = false
            jiaoyou_tip_text.isSelected = false
            geren_tip_text.isSelected = false
            paipai_tip_text.isSelected = false
            peiwan_tip_text.isSelected = false
            kaihei_tip_text.isSelected = true
            recycler_view_kind.visibility = View.VISIBLE
            requestKaiheiConfigList()
            selectType = kaiheiType
        }

        // The limit of 4 matches the confirm check, which accepts an empty password or exactly 4
        // characters.
        AppUtil.setNumberEditNoLimit(content_edit_mima, 4)

        // The counter starts at (0/20) and afterTextChanged rewrites it from the field's length.
        // For example, typing "abc" shows "(3/20)". The greeting and notice fields below use 50
        // the same way.
        content_num_tip_text.text = "(0/${20})"
        AppUtil.setLengthInputFilter(content_edit, 20)
        content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (content_edit.text.isNullOrEmpty()) {
                    content_num_tip_text.text = "(0/${20})"
                } else {
                    content_num_tip_text.text = "(${content_edit.text.length}/${20})"
                }
            }

        })

        huanyingyu_num_tip_text.text = "(0/${50})"
        AppUtil.setLengthInputFilter(huanyingyu_edit, 50)
        huanyingyu_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (huanyingyu_edit.text.isNullOrEmpty()) {
                    huanyingyu_num_tip_text.text = "(0/${50})"
                } else {
                    huanyingyu_num_tip_text.text = "(${huanyingyu_edit.text.length}/${50})"
                }
            }

        })

        gonggao_num_tip_text.text = "(0/${50})"
        AppUtil.setLengthInputFilter(gonggao_edit, 50)
        gonggao_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (gonggao_edit.text.isNullOrEmpty()) {
                    gonggao_num_tip_text.text = "(0/${50})"
                } else {
                    gonggao_num_tip_text.text = "(${gonggao_edit.text.length}/${50})"
                }
            }

        })

        // Opens the picker with requestCodePhoto, so the result changes headIcon. Nothing is
        // uploaded until confirm.
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestCodePhoto)
        }

        // The background is not picked from the gallery. The dialog's choice returns through
        // eventInfo(SelectBgInfoEvent), which sets headIconBg.
        header_icon_layout_beijing.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatRoomBgListDialogFragment.newInstance(1, objectId)
                .show(
                    mContext.supportFragmentManager,
                    ChatRoomBgListDialogFragment::class.java.name
                )
        }

        // Checks run only on visible fields, in order name, notice, password, and the first
        // failure shows a toast and stops. When all pass, the upload-and-save chain starts with
        // the avatar.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (content_edit_layout.visibility == View.VISIBLE) {
                val text = content_edit.text.toString()
                if (MinganciUtil.isContainMinganci(mContext, text)) {
                    mContext.showToast("房间名称含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }
            if (gonggao_edit_layout.visibility == View.VISIBLE) {
                val text = gonggao_edit.text.toString()
                if (MinganciUtil.isContainMinganci(mContext, text)) {
                    mContext.showToast("房间公告含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }
            // An empty password passes and later saves as an empty string. "123" is rejected;
            // "1234" passes.
            if (content_edit_layout_mima.visibility == View.VISIBLE) {
                if (!content_edit_mima.text.isNullOrEmpty() && content_edit_mima.text.length != 4) {
                    mContext.showToast("房间密码设置须为4位")
                    return@setOnClickListener
                }
            }
            uploadPhoto(headIcon)
        }

        initData()
    }

    /**
     * A null info is ignored. An empty headIcon in the event clears headIconBg and restores the
     * default gradient, and any other value is shown as both thumbnail and full-screen background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        if (event.info != null) {
            headIconBg = event.info!!.headIcon ?: ""
            if (headIconBg.length > 0) {
                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                header_icon_beijing.visibility = View.VISIBLE
                shangchuanbeijing_tip_text.visibility = View.GONE
                create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                header_icon_beijing.visibility = View.GONE
                shangchuanbeijing_tip_text.visibility = View.VISIBLE
                create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }
        }
    }

    /**
     * The kaihei list is fetched right away even though it stays hidden until the kaihei tab is
     * selected or a kaihei room loads. The room data comes after.
     */
    private fun initData() {
        showEmptyLoading()
        requestKaiheiConfigList()
        requestData()
    }

    /**
     * With real-name status 0, a dialog is shown and only its confirm button opens
     * UploadInfoActivity, while this screen stays open. Otherwise CreateChatRoomActivity is
     * started with the given ids and 1, and this activity finishes.
     */
    private fun createRoom(objectId:Int = 0, isGerenfang:Int = 0){
        if (mContext.getshimingrenzheng() == 0) {
            val dialog = AppTipDialogFragment.newInstance(
                "创建房间须先完成实名认证",
                "温馨提示",
                R.color.gray_3, true, true,
                "去认证", "稍后认证"
            )
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    UploadInfoActivity.newInstance(mContext, "实名认证")
                }

            }
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            CreateChatRoomActivity.newInstance(mContext, objectId, isGerenfang, 1)
            finish()
        }
    }

    /**
     * The guild request always goes out and does not depend on the room result. Every room branch
     * reports back through nextInfoCommon or errorInfoCommon, including the preloaded-info branch
     * that makes no request.
     */
    private fun requestData() {
        requestGonghuiInfoMine()
        if (objectId <= 0) {
            // A preloaded info is shown as is: objectId stays 0 or less, and the room and no-room
            // tip layouts are left as they were.
            if (info!=null) {
                BaseRequestUtil.nextInfoCommon(mContext, this, null)
                initViewData(info!!)
            }else{
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().roomInfoLast(),
                    mContext,
                    this,
                    object : HttpObserver<DataInfoBean>(mContext) {
                        override fun next(bean: BaseResponse<DataInfoBean>) {
                            BaseRequestUtil.nextInfoCommon(
                                mContext, this@CreateChatRoomInfoActivity, null
                            )
                            val info = bean.data
                            if (info != null && info.businessChatRoom != null) {
                                // A chatRoomId of 0 is filled from id before it is copied to
                                // objectId. For example, chatRoomId 0 and id 42 set objectId to
                                // 42, so a later save sends chatRoomId "42".
                                if (info.businessChatRoom.chatRoomId == 0) {
                                    info.businessChatRoom.chatRoomId =
                                        info.businessChatRoom.id.toInt()
                                }
                                objectId = info.businessChatRoom.chatRoomId
                                initViewData(info.businessChatRoom)

                                no_room_tip_layout.visibility = View.GONE
                                room_tip_layout.visibility = View.VISIBLE
                            }else{
                                // A null response or a missing businessChatRoom counts as having
                                // no room: the no-room tip is shown and the form keeps its
                                // defaults.
                                no_room_tip_layout.visibility = View.VISIBLE
                                room_tip_layout.visibility = View.GONE
                            }
                        }

                        override fun error(bean: String?) {
                            BaseRequestUtil.errorInfoCommon(
                                mContext, this@CreateChatRoomInfoActivity, bean, null
                            )
                        }

                    }
                )
            }
        } else {
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().roomInfo(objectId),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(bean: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@CreateChatRoomInfoActivity, null
                        )
                        // For a lookup by id the form reads chatRoomDetails, not businessChatRoom
                        // as the last-room branch does.
                        val info = bean.data
                        if (info != null) {
                            initViewData(info.chatRoomDetails!!)
                        }
                    }

                    override fun error(bean: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext, this@CreateChatRoomInfoActivity, bean, null
                        )
                    }

                }
            )
        }
    }

    /**
     * The result only shows or hides the guild row. A failed request leaves both views as the
     * layout defines them.
     */
    private fun requestGonghuiInfoMine(){
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().gonghuiInfoMine(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(bean: BaseResponse<DataInfoBean>) {
                    val info = bean.data
                    if (info!=null && info.status == 1) {
                        gonghui_tip_text.text = "公会：${info.guildName}"
                        gonghui_tip_text.visibility = View.VISIBLE
                        // The badge needs both conditions: isSignAnchor non-zero and memberStatus
                        // 1. isSignAnchor 1 with memberStatus 2 hides it.
                        qianyue_tip_img.visibility = if (info.isSignAnchor!=0 && info.memberStatus==1) View.VISIBLE else View.GONE
                    }else{
                        gonghui_tip_text.visibility = View.GONE
                        qianyue_tip_img.visibility = View.GONE
                    }
                }

                override fun error(bean: String?) {

                }

            }
        )
    }

    /**
     * Fills every form field from a room bean and is called from all three room paths in
     * requestData. It also attaches the click listeners that depend on loaded data, so they exist
     * only after a room has loaded.
     */
    private fun initViewData(info: DataInfoBean) {
        fangjian_id_text.text = "房间ID：${info.thirdId}"
        yiguanzhu_tip_text.text = "已关注人数：${info.fjGzCount}"
        fensituan_tip_text.text = "已加入粉丝团人数：${info.fjFstCount}"
        kaiboshichang_text.text = AppUtil.formatPrice(info.toDayKbSc)
        jinri_liushui_text.text = AppUtil.formatPrice(info.toDayFjLs)
        dangyue_liushui_text.text = "当月流水：${AppUtil.formatPrice(info.dyzls)}"
        dangyue_shichang_text.text = "当月时长：${AppUtil.formatPrice(info.dysc)}"
        dangyue_tianshu_text.text = "当月天数：${AppUtil.formatPrice(info.dyts)}"

        // The lambda reads the objectId field when tapped, so an id adopted later in requestData
        // is the one passed with 47.
        sangeyue_jilu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(
                mContext,
                47,
                objectId
            )
        }
        // Each load starts this toggle as selected, and taps flip it locally; requestUpdateData
        // does not read its state.
        jiaru_fensituan_tip_img.isSelected = true
        jiaru_fensituan_tip_img.setOnClickListener {
            jiaru_fensituan_tip_img.isSelected = !jiaru_fensituan_tip_img.isSelected
        }

        fensipai_edit.setText(info.vermicelliName ?:"")
        fensipai_edit.setSelection((info.vermicelliName ?:"").length)

        // Any non-zero kbTx selects the toggle; requestUpdateData sends it back as "1" or "0".
        kaibo_tixing_tip_img.isSelected = info.kbTx!=0
        kaibo_tixing_tip_img.setOnClickListener {
            kaibo_tixing_tip_img.isSelected = !kaibo_tixing_tip_img.isSelected
        }
        kaibo_tip_edit.setText(info.kbTxText ?:"")
        kaibo_tip_edit.setSelection((info.kbTxText ?:"").length)

        content_edit.setText(info.name ?:"")
        // The cursor is moved to the end of the loaded text. For these four fields the call is
        // queued with post and runs after the current main-thread work.
        content_edit.post {
            content_edit.setSelection((info.name ?:"").length)
        }
        content_edit_mima.setText(info.password ?:"")
        content_edit_mima.post {
            content_edit_mima.setSelection((info.password ?:"").length)
        }
        huanyingyu_edit.setText(info.greetingText ?:"")
        huanyingyu_edit.post {
            huanyingyu_edit.setSelection((info.greetingText ?:"").length)
        }
        gonggao_edit.setText(info.noticeText ?:"")
        gonggao_edit.post {
            gonggao_edit.setSelection((info.noticeText ?:"").length)
        }
        // The avatar view is visible in both branches. An empty avatarUrl shows the default
        // drawable, and headIcon stays empty, so uploadPhoto skips the upload.
        headIcon = info.avatarUrl ?:""
        if (headIcon.length > 0) {
            header_icon.visibility = View.VISIBLE
            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(10f))
        } else {
            header_icon.visibility = View.VISIBLE
            header_icon.setImageURLRound(R.drawable.morentouxiang, AppUtil.dp2px(10f))
        }

        headIconBg = info.backgroundUrl ?:""
        if (headIconBg.length > 0) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
            header_icon_beijing.visibility = View.VISIBLE
            shangchuanbeijing_tip_text.visibility = View.GONE
            create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
        } else {
            header_icon_beijing.visibility = View.GONE
            shangchuanbeijing_tip_text.visibility = View.VISIBLE
            create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
        }
        // A chatRoomType of 0 or less keeps the tab state from initView. For kaihei (10) with khId
        // 6, the list is shown and fetched again even if filled, and the item with id 6 is marked.
        if (info.chatRoomType > 0) {
            selectType = info.chatRoomType
            paidui_tip_text.isSelected = selectType == zhiboType
            diantai_tip_text.isSelected = selectType == kuolieType
            yinyue_tip_text.isSelected = selectType == xiangqinType
            jiaoyou_tip_text.isSelected = selectType == dianchangType
            geren_tip_text.isSelected = selectType == diantaiType
            paipai_tip_text.isSelected = selectType == paipaiType
            peiwan_tip_text.isSelected = selectType == peiwanType
            kaihei_tip_text.isSelected = selectType == kaiheiType
            recycler_view_kind.visibility = if (selectType == kaiheiType) View.VISIBLE else View.GONE
            if (selectType == kaiheiType) {
                requestKaiheiConfigList(info.khId)
            }

            // Only type 5 hides the type picker. Because requestUpdateData sends chatRoomType only
            // while zhuti_tip_layout is visible, saving such a room sends no type.
            zhuti_tip_text.visibility = if (info.chatRoomType==5) View.GONE else View.VISIBLE
            zhuti_tip_layout.visibility = if (info.chatRoomType==5) View.GONE else View.VISIBLE
        }
    }

    /**
     * Cancelled picks and null data are ignored. Results are routed by request code:
     * requestCodePhoto updates the avatar and requestCodePhotoBg the background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                val mSelectList = PictureSelector.obtainMultipleResult(data)
                // Non-image entries are skipped. If several images come back, each overwrites
                // headIcon, so the last one wins.
                for (media in mSelectList) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        // cutPath is used only for a cropped item. Either path is local and does
                        // not start with http, so uploadPhoto will upload it.
                        headIcon = if (media.isCut) media.cutPath else media.path
                        header_icon.setImageURLRound(headIcon, AppUtil.dp2px(10f))
                        header_icon.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                val mSelectList = PictureSelector.obtainMultipleResult(data)
                for (media in mSelectList) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        headIconBg = if (media.isCut) media.cutPath else media.path

                        if (headIconBg.length > 0) {
                            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                            header_icon_beijing.visibility = View.VISIBLE
                            shangchuanbeijing_tip_text.visibility = View.GONE
                            create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
                        } else {
                            header_icon_beijing.visibility = View.GONE
                            shangchuanbeijing_tip_text.visibility = View.VISIBLE
                            create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the save body from the current view state; the fields are only read at this point. It
     * runs last in the chain, after any OSS uploads have replaced local paths with file names.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val bean = BaseRequestBody.ChatRoomInfo()
        if (objectId != 0) {
            bean.chatRoomId = objectId.toString()
        }
        // The name, notice and password go into the body only while their fields are visible, so a
        // hidden field leaves that property unset instead of sending an empty value.
        if (content_edit_layout.visibility == View.VISIBLE){
            bean.name = content_edit.text.toString()
        }
        if (gonggao_edit_layout.visibility == View.VISIBLE){
            bean.noticeText = gonggao_edit.text.toString()
        }
        bean.greetingText = huanyingyu_edit.text.toString()
        if (content_edit_layout_mima.visibility == View.VISIBLE){
            bean.password = if (content_edit_mima.text.isNullOrEmpty()) "" else content_edit_mima.text.toString()
        }
        // A kaihei kind is attached only when the kaihei tab is active and its list is visible.
        // The loop keeps the last selected item's id, and khId stays null when none is selected.
        if (zhuti_tip_layout.visibility==View.VISIBLE) {
            bean.chatRoomType = selectType.toString()
            if (selectType==kaiheiType && recycler_view_kind.visibility==View.VISIBLE) {
                var khId: String? = null
                for (bean1 in mListKind) {
                    if (bean1.isSelectBase) {
                        khId = bean1.id.toString()
                    }
                }
                bean.khId = khId
            }
        }
        bean.avatarUrl = headIcon
        bean.backgroundUrl = headIconBg
        bean.vermicelliName = fensipai_edit.text.toString()
        bean.kbTx = if (kaibo_tixing_tip_img.isSelected) "1" else "0"
        bean.kbTxText = kaibo_tip_edit.text.toString()
        // A non-zero isGerenfang sends the body to createRoom; 0 sends it to createRoomShangye.
        // Both use the same body and callbacks.
        BaseRequestUtil.requestApiString(
            if (isGerenfang!=0) BaseRequestUtil.getHttpApi().createRoom(bean) else
                BaseRequestUtil.getHttpApi().createRoomShangye(bean), mContext, this,
            object : HttpObserver<String>(mContext) {
                // On success the loading dialog is closed and this screen finishes. On error the
                // dialog is closed and the server message is shown, so the form stays for a retry.
                override fun next(t: BaseResponse<String>) {
                    showDialogLoading(false)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    showDialogLoading(false)
                    showToast(errorInfo ?: "")
                }
            }
        )
    }

    /**
     * Clears sticky events through EventBusUtil each time the activity starts.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * The keyboard is hidden whenever the screen pauses, for example when the picker or another
     * activity opens.
     */
    override fun onPause() {
        super.onPause()

        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * The gallery opens only after storage permissions are granted. The requestCode given here is
     * returned to onActivityResult to tell avatar results from background results.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(permission: String) {
                    PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                // Both denial paths, with and without asking again, show the same dialog and do
                // not open the picker.
                override fun deniedAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(permission: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * First link of the save chain. An empty value or a URL starting with http (any letter case)
     * needs no upload and moves straight to uploadPhotoBg. For example, a local avatar with a URL
     * background makes one upload and then the request.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isNullOrEmpty()) {
            uploadPhotoBg(headIconBg)
        } else if (imageUrl.startsWith("http", ignoreCase = true)) {
            uploadPhotoBg(headIconBg)
        } else {
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",
                            this@CreateChatRoomInfoActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}",
                            this@CreateChatRoomInfoActivity
                        )

                        // The OSS file name replaces the local path, so the body sends the
                        // uploaded name and not the device path.
                        headIcon = fileName
                        uploadPhotoBg(headIconBg)
                    }

                    // A failed upload ends the chain: the dialog is closed, and neither the
                    // background upload nor the save request runs.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@CreateChatRoomInfoActivity)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }
                }
            )
        }
    }

    /**
     * Second link with the same rules as uploadPhoto, applied to the background. It calls
     * showDialogLoading(true) again because it can also be reached directly from uploadPhoto's
     * skip branches.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isNullOrEmpty()) {
            requestUpdateData()
        } else if (imageUrl.startsWith("http", ignoreCase = true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",
                            this@CreateChatRoomInfoActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}",
                            this@CreateChatRoomInfoActivity
                        )

                        // After the background upload, headIconBg holds the returned name and
                        // requestUpdateData reads it from the field.
                        headIconBg = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@CreateChatRoomInfoActivity)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }
                }
            )
        }
    }

    /**
     * The list is fetched only when it is still empty or when a saved khId must be marked. A call
     * with khId 0 on a filled list keeps the current list and its selection. The callback compares
     * against the khId field, so the most recently requested khId is marked.
     */
    private fun requestKaiheiConfigList(khId: Int = 0) {
        // Stored before the request so the callback reads the latest value. A call made while an
        // earlier one is in flight changes which id both responses mark.
        this.khId = khId
        if (mListKind.isEmpty() || khId != 0) {
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().getKaiheiConfigList(),
                mContext,
                mContext,
                object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                        val list = t.data
                        // The list is cleared before filling, so a fetch replaces the items
                        // instead of adding to them. A null data field leaves the list empty.
                        mListKind.clear()
                        if (list != null) {
                            mListKind.addAll(list)
                        }
                        // 选中已保存的开黑类型
                        for (bean in mListKind) {
                            val savedKhId = this@CreateChatRoomInfoActivity.khId
                            // With savedKhId 6, only the item with id 6 is marked; with savedKhId
                            // 0, every item is cleared.
                            bean.isSelectBase = savedKhId != 0 && bean.id == savedKhId
                        }
                        mAdapterKind?.notifyDataSetChanged()
                    }

                    override fun error(errorInfo: String?) {
                    }
                }
            )
        }
    }

    /**
     * Sets up the kind list as a horizontal, single-choice row over the given list, without nested
     * scrolling or change animation. It returns the adapter that requestKaiheiConfigList
     * refreshes.
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        recyclerView.isNestedScrollingEnabled = false
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_room_type_text, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                // The item's selected state follows isSelectBase, so the row shows what
                // requestUpdateData will send. The text is set only when the item view is a
                // TextView.
                holder.itemView.isSelected = info.isSelectBase
                (holder.itemView as? TextView)?.text = info.name
            }
        }
        // 单选
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clears the flag on every other item, so at most one kind is selected after a
                // tap.
                for (i in list.indices) {
                    list[i].isSelectBase = i == position
                }
                mAdapter.notifyDataSetChanged()
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        // Horizontal, so the kinds form one scrolling row.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        //取消 item 变化动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

}
