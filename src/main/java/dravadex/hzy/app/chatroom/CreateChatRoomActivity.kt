/*
 * Presents a form for creating a chat room or, when opened with a nonzero objectId, editing one,
 * and submits it to the room API. newInstance checks login, posts any passed room as a sticky
 * RoomInfoEvent, and starts the activity with objectId, isGerenfang and isFromCreate extras;
 * onCreate reads those before calling super. initView wires eight room-type tabs that share
 * selectType, text fields with live length counters, cover and background pickers, and a confirm
 * button. initData then loads the kaihei kind list and, in edit mode, the current room into the
 * form. Saving is a fixed chain of validation, cover upload, background upload and then
 * requestUpdateData; headIcon and headIconBg carry image state between the pickers, the event
 * handlers and the request body.
 */
package dravadex.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewParent
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.QuickMyAdapterHelper
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.util.ModuleUtil

/**
 * 创建房间
 */
class CreateChatRoomActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin() returns true; otherwise it returns
         * without doing anything. A non-null roomInfo is posted as a sticky RoomInfoEvent before
         * the start, so the new activity can receive it through eventInfo. The defaults describe
         * the plain create case: objectId 0, isGerenfang 0 and isFromCreate 0.
         */
        fun newInstance(
            mContext: BaseActivity,
            objectId: Int = 0,
            isGerenfang: Int = 0,
            isFromCreate: Int = 0,
            roomInfo: DataInfoBean? = null
        ) {
            if (mContext.isNoLoginToLogin().not()) {
                return
            }
            if (roomInfo != null) {
                EventBusUtil.postSticky(RoomInfoEvent().apply {
                    this.info = roomInfo
                })
            }
            // The three ints travel as extras under the same keys that onCreate reads back, so
            // renaming a key here means renaming it there too.
            mContext.startActivity(
                Intent(mContext, CreateChatRoomActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("isGerenfang", isGerenfang)
                    .putExtra("isFromCreate", isFromCreate)
            )
        }
    }

    /**
     * Also decides, in requestUpdateData, whether chatRoomId is set and whether updateRoom or one
     * of the create calls is used.
     */
    private var objectId = 0//objectId!=0修改房间，objectId==0，是创建房间
    /**
     * In create mode a nonzero value picks createRoom and 0 picks createRoomShangye; in both modes
     * 0 shows the type row and any other value hides it.
     */
    private var isGerenfang = 0//0=商业包房，1=个人包房
    /**
     * When nonzero, a successful update opens CreateChatRoomInfoActivity before this screen
     * finishes.
     */
    private var isFromCreate = 0

    /**
     * Request codes that onActivityResult compares with, to decide whether a picked image becomes
     * the cover (90) or the background (91).
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91

    /**
     * Each holds an http URL, a local file path or an empty string. The upload methods send an
     * http or empty value on unchanged and upload a local path, then replace the field with the
     * uploaded file name.
     */
    private var headIcon = ""//封面地址
    private var headIconBg = ""//背景地址

    /**
     * Receives the sticky RoomInfoEvent posted by newInstance on the main thread and keeps its
     * room in info. requestData uses it only in the create case, when objectId is 0 or less.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RoomInfoEvent) {
        info = event.info
    }
    /**
     * Type codes that requestUpdateData writes to chatRoomType and initViewData compares with the
     * loaded chatRoomType. Codes 5 and 6 have no constant here.
     */
    private val zhiboType = 1//直播
    private val kuolieType = 2
    private val xiangqinType = 3//相亲局
    private val dianchangType = 4
    private val diantaiType = 7//电台
    private val paipaiType = 8//拍拍房
    private val peiwanType = 9//陪玩房
    private val kaiheiType = 10//开黑房

    /**
     * Current type tab. initView resets it to zhiboType, and initViewData can override it with a
     * positive loaded type.
     */
    private var selectType: Int = zhiboType

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom
    }

    // 获取布局根结点
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    // 是否在Activity管理中，去除某个Activity
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Extras are read before super.onCreate, so the fields already hold them when the base
     * onCreate runs. A missing extra leaves the field at its default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        isGerenfang = intent.getIntExtra("isGerenfang", isGerenfang)
        isFromCreate = intent.getIntExtra("isFromCreate", isFromCreate)
        super.onCreate(savedInstanceState)
    }


    /**
     * Runs on every resume, so the two tips match the current getshimingrenzheng value each time
     * the screen returns to the front. A value of 0 shows weishiming_tip_text; any other value
     * shows yishiming_tip_text.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextViewApp>(R.id.weishiming_tip_text).visibility =
            if (mContext.getshimingrenzheng() == 0) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.yishiming_tip_text).visibility =
            if (mContext.getshimingrenzheng() == 0) View.GONE else View.VISIBLE
    }

    /**
     * Builds the form. The header text and the visible sections depend on objectId and
     * isGerenfang. It then sets up the type tabs, the length-limited inputs with counters, the two
     * image pickers and the confirm button, and calls initData last so every listener and the kind
     * adapter exist before any response arrives.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)
        // Edit mode hides the notice section and forces the name section visible. Create mode
        // shows the notice section and leaves content_edit_layout as the layout defines it.
        if (objectId != 0) {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("房间设置")
            findViewById<TextViewApp>(R.id.confirm_text).text = "保存"
            findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility = View.GONE
            // In both branches the type label and the tab row appear only when isGerenfang is 0.
            findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility =
                if (isGerenfang == 0) View.VISIBLE else View.GONE//个人/商业
            findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility =
                if (isGerenfang == 0) View.VISIBLE else View.GONE//个人/商业
            findViewById<LinearLayout>(R.id.content_edit_layout).visibility = View.VISIBLE
        } else {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("创建房间")
            findViewById<TextViewApp>(R.id.confirm_text).text = "创建"
            findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility =
                if (isGerenfang == 0) View.VISIBLE else View.GONE//个人/商业
            findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility =
                if (isGerenfang == 0) View.VISIBLE else View.GONE//个人/商业
        }

        // mAdapterKind has to exist before initData runs, because the kaihei list response
        // notifies it through the nullable reference.
        mAdapterKind = initMainKindRecyclerAdapter(findViewById(R.id.recycler_view_kind), mListKind)

        // The initial state matches a tap on the paidui tab: only that tab is selected and the
        // kind list is hidden.
        findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = true
        findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
        findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
        findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
        selectType = zhiboType//默认直播

        // Each tab handler clears the other seven tabs, selects itself, hides or shows the kind
        // list and sets selectType. The mapping is paidui→1, diantai→2, yinyue→3, jiaoyou→4,
        // geren→7, paipai→8, peiwan→9 and kaihei→10.
        findViewById<TextViewApp>(R.id.paidui_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = true
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
            selectType = zhiboType
        }

        findViewById<TextViewApp>(R.id.diantai_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = true
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
            selectType = kuolieType
        }

        findViewById<TextViewApp>(R.id.yinyue_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = true
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
            selectType = xiangqinType
        }

        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = true
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
            selectType = dianchangType
        }

        findViewById<TextViewApp>(R.id.geren_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE

            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = true
            selectType = diantaiType
        }

        findViewById<TextViewApp>(R.id.paipai_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE

            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = true
            selectType = paipaiType
        }

        findViewById<TextViewApp>(R.id.peiwan_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE

            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = true
            selectType = peiwanType
        }

        // Only the kaihei tab shows the kind list.
        findViewById<TextViewApp>(R.id.kaihei_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = false
            findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = false
            findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.VISIBLE

            findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = true
            selectType = kaiheiType
            // Called with khIdF 0, so it fetches only when mListKind is still empty; after the
            // first load, tapping the tab reuses the list.
            requestKaiheiConfigList()
        }

        // The 4 given here pairs with the check in the confirm handler, which rejects any
        // non-empty password that is not exactly 4 characters long.
        AppUtil.setNumberEditNoLimit(findViewById(R.id.content_edit_mima), 4)//密码只限数字

        // The counter shows current/maximum; typing 7 characters into the name field displays
        // (7/20). The 20 matches the maximum passed to setLengthInputFilter on the next line.
        findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/" + 20 + ")"

        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit), 20)

        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Reads the field again instead of using p0; empty or null text gives (0/20). Text set
            // by initViewData also passes through here, so loaded names update the counter.
            override fun afterTextChanged(p0: Editable?) {
                if (findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/" + 20 + ")"
                } else {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "(" + findViewById<EditTextApp>(R.id.content_edit).text.length + "/" + 20 + ")"
                }
            }
        })

        // Same counter pattern for the greeting field with a maximum of 50; for example, 12
        // characters display (12/50).
        findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/" + 50 + ")"

        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.huanyingyu_edit), 50)

        findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                if (findViewById<EditTextApp>(R.id.huanyingyu_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/" + 50 + ")"
                } else {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text =
                        "(" + findViewById<EditTextApp>(R.id.huanyingyu_edit).text.length + "/" + 50 + ")"
                }
            }
        })

        // Same pattern for the notice field, also with 50. The notice is only sent when its
        // section is visible, which happens in create mode.
        findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/" + 50 + ")"

        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.gonggao_edit), 50)

        findViewById<EditTextApp>(R.id.gonggao_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                if (findViewById<EditTextApp>(R.id.gonggao_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/" + 50 + ")"
                } else {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text =
                        "(" + findViewById<EditTextApp>(R.id.gonggao_edit).text.length + "/" + 50 + ")"
                }
            }
        })


        // The fast-click guard drops repeated taps. The picked image comes back through
        // onActivityResult under requestCodePhoto.
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestCodePhoto)
        }

        // The background is chosen in ChatRoomBgListDialogFragment, not the gallery, and comes
        // back through the SelectBgInfoEvent handler at the end of the class.
        findViewById<LinearLayout>(R.id.header_icon_layout_beijing).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //房间背景
            ChatRoomBgListDialogFragment.newInstance(1, objectId)
                .show(mContext.supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }

        // Checks run in order (name, notice, password), and the first failure shows a toast and
        // stops. If all pass, uploadPhoto starts the chain that ends in requestUpdateData, so the
        // form is submitted only after both images are resolved.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Each check depends on its section's visibility, the same condition requestUpdateData
            // uses to decide which fields go into the body.
            if (findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
                val s = findViewById<EditTextApp>(R.id.content_edit).text.toString()//房间名称
                if (MinganciUtil.isContainMinganci(mContext, s)) {
                    mContext.showToast("房间名称含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            if (findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility == View.VISIBLE) {
                val s = findViewById<EditTextApp>(R.id.gonggao_edit).text.toString()//房间公告
                if (MinganciUtil.isContainMinganci(mContext, s)) {
                    mContext.showToast("房间公告含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            // An empty password passes and is sent as an empty string. Any other length fails: 123
            // is rejected and 1234 accepted.
            if (findViewById<LinearLayout>(R.id.content_edit_layout_mima).visibility == View.VISIBLE) {
                if (!findViewById<EditTextApp>(R.id.content_edit_mima).text.isNullOrEmpty() && findViewById<EditTextApp>(
                        R.id.content_edit_mima
                    ).text.length != 4
                ) {//房间密码设置须为4位
                    mContext.showToast("房间密码设置须为4位")
                    return@setOnClickListener
                }
            }
            uploadPhoto(headIcon)
        }

        initData()
    }

    /**
     * Backing list shared by MainKindRecyclerAdapter and MainKindItemClickListener; the selected
     * kind is whichever item has isSelectBase set.
     */
    val mListKind = ArrayList<KindInfoBean>()
    var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Set to whatever khIdF requestKaiheiConfigList receives. The kind sent in the request is read
     * from mListKind instead.
     */
    private var khId = 0//开黑类别

    /**
     * Starts both loads back to back; nothing orders their responses relative to each other.
     */
    private fun initData() {
        requestKaiheiConfigList()

        requestData()
    }

    /**
     * Fetches when the list is empty or a nonzero khIdF is given, so a loaded room's khId forces a
     * reload that marks that kind. For example, khIdF 3 marks the first item whose id is 3; if no
     * item matches, nothing is marked. An empty or null response leaves the list cleared.
     */
    private fun requestKaiheiConfigList(khIdF: Int = 0) {
        khId = khIdF
        if (mListKind.isEmpty() || khIdF != 0) {
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getKaiheiConfigList(), mContext, mContext as BaseView, object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(tBaseResponse: BaseResponse<List<KindInfoBean>>) {
                    mListKind.clear()
                    if (!tBaseResponse.data.isNullOrEmpty()) {
                        mListKind.addAll(tBaseResponse.data!!)
                        mAdapterKind?.notifyDataSetChangedRecycler()
                    }
                    for (i in 0 until mListKind.size) {
                        if (mListKind[i].id == khIdF) {
                            mListKind[i].isSelectBase = true
                            break
                        }
                    }
                    // Notifies again after marking, so the marked item is drawn with the selected
                    // background.
                    mAdapterKind?.notifyDataSetChangedForListData(mListKind)
                }

                // A failed request leaves mListKind as it was.
                override fun error(errorInfo: String) {
                }
            })
        }
    }

    /**
     * Room received through RoomInfoEvent; it is read only in the create case.
     */
    private var info: DataInfoBean? = null
    /**
     * With objectId 0 or less, it fills the form from info when one was passed and makes no
     * request. Otherwise it loads roomInfo and fills the form from the response's chatRoomDetails.
     */
    private fun requestData() {
        if (objectId <= 0) {
            info?.let {
                initViewData(it)
            }
            return
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().roomInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.let {
                        initViewData(it.chatRoomDetails)
                    }
                }

                // A failed load leaves the form with the defaults that initView set.
                override fun error(errorInfo: String) {
                }
            })
    }

    /**
     * Null info does nothing. Each setText also fires that field's TextWatcher, so the counters
     * update. The cursor move is queued with post so it runs after the current work on the UI
     * thread, placing it at the end of the new text.
     */
    private fun initViewData(info: DataInfoBean?) {
        info?.let {
            findViewById<EditTextApp>(R.id.content_edit).setText(it.name ?: "")
            findViewById<EditTextApp>(R.id.content_edit).post {
                findViewById<EditTextApp>(R.id.content_edit).setSelection((it.name ?: "").length)
            }
            findViewById<EditTextApp>(R.id.content_edit_mima).setText(it.password ?: "")
            findViewById<EditTextApp>(R.id.content_edit_mima).post {
                findViewById<EditTextApp>(R.id.content_edit_mima).setSelection((it.password ?: "").length)
            }
            findViewById<EditTextApp>(R.id.huanyingyu_edit).setText(it.greetingText ?: "")
            findViewById<EditTextApp>(R.id.huanyingyu_edit).post {
                findViewById<EditTextApp>(R.id.huanyingyu_edit).setSelection((it.greetingText ?: "").length)
            }
            findViewById<EditTextApp>(R.id.gonggao_edit).setText(it.noticeText ?: "")
            findViewById<EditTextApp>(R.id.gonggao_edit).post {
                findViewById<EditTextApp>(R.id.gonggao_edit).setSelection((it.noticeText ?: "").length)
            }

            // If the stored avatarUrl starts with http, uploadPhoto later sends it back unchanged
            // without uploading. An empty value shows the cover hint instead of the image.
            headIcon = it.avatarUrl ?: ""
            if (headIcon.isNotEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE
                findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8f))
            } else {
                findViewById<CircleImageView>(R.id.header_icon).visibility = View.INVISIBLE
                findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.VISIBLE
            }

            // The background drives both the small thumbnail and the full-page backdrop
            // create_room_bg. An empty value hides the thumbnail and restores the default gradient
            // drawable.
            headIconBg = it.backgroundUrl ?: ""
            if (headIconBg.isNotEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
                //修改页面背景
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
                //恢复默认背景
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }

            // A type of 0 or less keeps the initView defaults. A positive type syncs all eight
            // tabs by comparison, so a code such as 5 or 6 leaves every tab unselected. The type
            // row is hidden only for 5, overriding the isGerenfang rule from initView. For kaihei,
            // the kind list is reloaded with the room's khId so that kind is marked.
            if (it.chatRoomType > 0) {
                selectType = it.chatRoomType
                findViewById<TextViewApp>(R.id.paidui_tip_text).isSelected = selectType == zhiboType
                findViewById<TextViewApp>(R.id.diantai_tip_text).isSelected = selectType == kuolieType
                findViewById<TextViewApp>(R.id.yinyue_tip_text).isSelected = selectType == xiangqinType
                findViewById<TextViewApp>(R.id.jiaoyou_tip_text).isSelected = selectType == dianchangType
                findViewById<TextViewApp>(R.id.geren_tip_text).isSelected = selectType == diantaiType
                findViewById<TextViewApp>(R.id.paipai_tip_text).isSelected = selectType == paipaiType
                findViewById<TextViewApp>(R.id.peiwan_tip_text).isSelected = selectType == peiwanType
                findViewById<TextViewApp>(R.id.kaihei_tip_text).isSelected = selectType == kaiheiType
                findViewById<RecyclerView>(R.id.recycler_view_kind).visibility =
                    if (selectType == kaiheiType) View.VISIBLE else View.GONE
                if (selectType == kaiheiType) {
                    requestKaiheiConfigList(it.khId)
                }
                findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility =
                    if (it.chatRoomType == 5) View.GONE else View.VISIBLE
                findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility =
                    if (it.chatRoomType == 5) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Handles only OK results that carry data. The selector runs in single mode; if several images
     * came back, the loop would keep the last one. cutPath is used only for cropped results, and
     * cropping is disabled in initPictureSelector, so path is the expected source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        if (dataIntent != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                for (media in PictureSelector.obtainMultipleResult(dataIntent)) {
                    if (media.pictureType.contains("image", true)) {
                        headIcon = if (media.isCut) media.cutPath else media.path
                        findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8f))
                        findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                // Background branch: applies the same thumbnail, backdrop and empty-path fallback
                // rules as initViewData.
                for (media in PictureSelector.obtainMultipleResult(dataIntent)) {
                    if (media.pictureType.contains("image", true)) {
                        headIconBg = if (media.isCut) media.cutPath else media.path
                        if (headIconBg.isNotEmpty()) {
                            findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(
                                headIconBg,
                                AppUtil.dp2px(8f)
                            )
                            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
                            //修改页面背景
                            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
                        } else {
                            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
                            //恢复默认背景
                            findViewById<ImageView>(R.id.create_room_bg)
                                .setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the body only from visible sections, so fields in hidden sections stay unset. It uses
     * updateRoom when objectId is nonzero; otherwise createRoom for a nonzero isGerenfang and
     * createRoomShangye for 0.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        // chatRoomId is sent as a string and stays unset when creating.
        if (objectId != 0) {
            body.chatRoomId = objectId.toString()
        }
        if (findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
            body.name = findViewById<EditTextApp>(R.id.content_edit).text.toString()
        }
        if (findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility == View.VISIBLE) {
            body.noticeText = findViewById<EditTextApp>(R.id.gonggao_edit).text.toString()
        }
        if (findViewById<LinearLayout>(R.id.content_edit_layout_mima).visibility == View.VISIBLE) {
            // An empty field is sent as an empty string rather than left unset.
            if (findViewById<EditTextApp>(R.id.content_edit_mima).text.isNullOrEmpty()) {
                body.password = ""
            } else {
                body.password = findViewById<EditTextApp>(R.id.content_edit_mima).text.toString()
            }
        }
        // Type and kind are sent only when the type row is visible; for example, a room opened
        // with a nonzero isGerenfang never sends chatRoomType.
        if (findViewById<HorizontalScrollView>(R.id.zhuti_tip_layout).visibility == View.VISIBLE) {
            body.chatRoomType = selectType.toString()
            if (selectType == kaiheiType && findViewById<RecyclerView>(R.id.recycler_view_kind).visibility == View.VISIBLE) {
                // This local khId shadows the field. It ends up as the id of the last item marked
                // isSelectBase, or null if none is marked, in which case body.khId is set to null.
                var khId: String? = null
                for (bl in mListKind) {
                    if (bl.isSelectBase) {
                        khId = bl.id.toString()
                    }
                }
                body.khId = khId
            }
        }
        // Both image fields are always sent. After the upload chain each holds an uploaded file
        // name, an http URL or an empty string.
        body.avatarUrl = headIcon
        body.backgroundUrl = headIconBg
        BaseRequestUtil.requestApiString(
            if (objectId != 0) {
                BaseRequestUtil.getHttpApi().updateRoom(body)
            } else {
                if (isGerenfang != 0) {
                    BaseRequestUtil.getHttpApi().createRoom(body)
                } else {
                    BaseRequestUtil.getHttpApi().createRoomShangye(body)
                }
            },
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                // After the common success handling: an update shows the message and finishes,
                // first opening CreateChatRoomInfoActivity when isFromCreate is nonzero. A create
                // opens CreateChatRoomInfoActivity when data is non-null, otherwise shows the
                // message, and finishes either way.
                override fun next(tBaseResponse: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null, 1)
                    if (objectId != 0) {
                        mContext.showToastCenterText(tBaseResponse.msg)
                        if (isFromCreate != 0) {
                            CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                            finish()
                        } else {
                            finish()
                        }
                    } else {
                        tBaseResponse.data?.let {//有返回数据时跳转房间信息页
                            CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                            finish()
                        } ?: run {
                            mContext.showToastCenterText(tBaseResponse.msg)
                            finish()
                        }
                    }
                }

                // Failures go to errorInfoCommon with the same trailing arguments as the success
                // path; the screen stays open, so the user can try again.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Runs on every start and removes all sticky events on the bus. A RoomInfoEvent from
     * newInstance therefore reaches eventInfo only if it is delivered before this removal.
     */
    override fun onStart() {
        super.onStart()
        // 清除所有粘性事件
        EventBusUtil.removeAllSticky()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen pauses, including while the gallery or
        // camera is in front.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    /**
     * Asks for both storage permissions through ModuleUtil. When granted, it opens a single-select
     * image gallery with camera, no GIFs, no cropping and no compression, and the result returns
     * to onActivityResult with requestCode. Both kinds of denial show the same permission dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(
            mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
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

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                }
            }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * First step of the save chain, run with the loading dialog shown. An empty or http path skips
     * the upload. A local path is uploaded to Constant.DIR_IMG, and on success headIcon becomes
     * the returned fileName before the background step. On failure the dialog is hidden, a toast
     * appears and the chain stops, so nothing is submitted.
     */
    private fun uploadPhoto(imagePath: String) {
        showDialogLoading(true)
        if (imagePath.isEmpty()) {
            uploadPhotoBg(headIconBg)
        } else if (imagePath.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
        } else {
            OSSUploadUtil.uploadOss(mContext, imagePath, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(currentSize: Int, fileSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======" + currentSize.toString() + "===========currentSize======" +
                                    fileSize + "==========totalSize=======" + totalSize + "========" +
                                    Thread.currentThread().name, this@CreateChatRoomActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        // 上传成功后，继续上传背景图
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========" +
                                    Thread.currentThread().name, this@CreateChatRoomActivity
                        )
                        headIcon = fileName
                        uploadPhotoBg(headIconBg)
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                        showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                    }
                }
            )
        }
    }

    /**
     * Same rules as uploadPhoto, applied to the background. Every successful path ends in
     * requestUpdateData, the only place the create or update request is made.
     */
    private fun uploadPhotoBg(imagePath: String) {
        showDialogLoading(true)
        if (imagePath.isEmpty()) {
            requestUpdateData()
        } else if (imagePath.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imagePath, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(currentSize: Int, fileSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======" + currentSize.toString() + "===========currentSize======" +
                                    fileSize + "==========totalSize=======" + totalSize + "========" +
                                    Thread.currentThread().name, this@CreateChatRoomActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        // 上传成功后，将图片地址提交到接口
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========" +
                                    Thread.currentThread().name, this@CreateChatRoomActivity
                        )
                        // Stored before the request so requestUpdateData sends the uploaded name
                        // instead of the local path.
                        headIconBg = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                        showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                    }
                }
            )
        }
    }

    /**
     * 开黑类别列表适配器
     */
    internal class MainKindRecyclerAdapter(
        layoutId: Int,
        mListDatas: ArrayList<KindInfoBean>
    ) :
            BaseRecyclerAdapter<KindInfoBean>(layoutId, mListDatas) {
        /**
         * Null items draw nothing. The selected kind gets the blue rounded background and all
         * others the plain one.
         */
        override fun convert(helper: QuickMyAdapterHelper?, item: KindInfoBean?) {
            if (item == null) {
                return
            }
            helper?.run {
                setText(R.id.catagory_tv, item.name)
                setTextBackgroundResource(
                    R.id.catagory_tv,
                    if (item.isSelectBase) R.drawable.chatroom_shape_radius_all100_bottom1_blue else R.drawable.chatroom_shape_radius_all100_bottom1
                )
            }
        }
    }

    /**
     * 开黑类别点击监听，单选
     */
    private inner class MainKindItemClickListener(
        val listKind: MutableList<KindInfoBean>?,
        val adapterKind: BaseRecyclerAdapter<KindInfoBean>
    ) : BaseRecyclerAdapter.OnItemClickListener {
        /**
         * Single choice: clears every item, marks the tapped position and redraws the whole list.
         * A null list ignores the tap.
         */
        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            listKind ?: return
            for (i in 0 until listKind.size) {
                listKind[i].isSelectBase = false
            }
            listKind[position].isSelectBase = true
            adapterKind.notifyDataSetChangedRecycler()
        }
    }

    /**
     * Builds a horizontal list with nested scrolling off and a change duration of 0, so the full
     * redraw after each tap switches backgrounds without a change animation. It returns the
     * adapter so the caller can keep it in mAdapterKind.
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        mListKind: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val adapter = MainKindRecyclerAdapter(R.layout.chatroom_item_room_type_text, mListKind)
        adapter.setOnItemClickListener(MainKindItemClickListener(mListKind, adapter))
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.apply {
            changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Carries a room from newInstance to eventInfo as a sticky event.
     */
    class RoomInfoEvent() {
        var info: DataInfoBean? = null
    }

    /**
     * Non-sticky and delivered on the main thread. A background picked in the dialog replaces
     * headIconBg and updates the thumbnail and page backdrop the same way initViewData does. Null
     * info is ignored, and an empty headIcon restores the default gradient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        event.info?.let {
            headIconBg = it.headIcon ?: ""
            if (headIconBg.isNotEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(
                    headIconBg,
                    AppUtil.dp2px(8f)
                )
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
                //修改房间背景
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
                //恢复默认背景
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }
        }
    }
}
