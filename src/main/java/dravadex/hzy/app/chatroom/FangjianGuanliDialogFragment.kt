/*
 * A bottom dialog for editing a chat room's name, greeting text, avatar and background, and for
 * opening the visitor, host and ban list dialogs for the same room. When the view is built it
 * loads the room with roomInfo, fills the fields, and records whether the current user is the host
 * so host-only entries can be shown or hidden. Pressing confirm runs a fixed chain: upload the
 * avatar to OSS if it is a local path, then do the same for the background, then send updateRoom
 * and close on success. headIcon and headIconBg are the state this chain shares. They are set from
 * the server, the gallery result or a background event, and each upload overwrites one with the
 * returned file name before the next step reads it.
 */
package dravadex.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.util.ModuleUtil

class FangjianGuanliDialogFragment : BaseDialogFragment() {

    /**
     * Room id taken from the arguments. When it is 0, updateRoom gets no chatRoomId, but roomInfo
     * is still called with 0.
     */
    private var objectId: Int = 0

    private var hostUserId: Int = 0
    /**
     * Set to 1 only when hostUserId is non-zero and equals the logged-in user's id. It is computed
     * in requestData before initViewData reads it to show or hide the host-only views.
     */
    private var isHost: Int = 0

    companion object {
        /**
         * isCancel decides whether outside taps and the back key may close the dialog. Both values
         * travel in the arguments bundle and are read back in onCreate.
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): FangjianGuanliDialogFragment {
            val fragment = FangjianGuanliDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_fangjian_guanli

    /**
     * Gives the base class content_info_layout as the view to use for the loading state that
     * initData and retry show through showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Defaults to true and is replaced from the arguments in onCreate. When it is false, the
     * outside-touch area, setCanceledOnTouchOutside and the back key all leave the dialog open.
     */
    private var isCancel = true

    /**
     * The arguments are read here, before onCreateView, so initView and requestData already see
     * the right isCancel and objectId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }

    /**
     * The layout is built and loaded here only when the view exists, is visible and has no root
     * yet. The isInitRoot check stops a second build after onCreateView has already done one.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With ADJUST_PAN the keyboard shifts the dialog up instead of resizing it, so the edit
        // fields stay in view while typing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The root is built first and then initData starts the room request, which needs mView to
        // fill the fields when the response arrives.
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Each holds an empty string, a URL already on the server, or a local file path. uploadPhoto
     * and uploadPhotoBg tell these apart by emptiness and an "http" prefix.
     */
    private var headIcon = ""
    private var headIconBg = ""

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. So the back key is swallowed only when isCancel is
        // false, and every other key, or back with isCancel true, goes on to normal handling.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { p0, keyCode, p2 ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })
        //点击其他区域隐藏
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it
            // after the dismiss check.
            false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        // The input filter caps the name at 20 characters, so the counter runs from (0/20) to
        // (20/20). For example, typing "abc" shows (3/20).
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/20)"
        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit), 20)
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            // The length is read from the field again instead of from p0. An empty or null text
            // resets the counter to its starting value.
            override fun afterTextChanged(p0: Editable?) {
                if (mView.findViewById<EditTextApp>(R.id.content_edit).getText().isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "(0/20)"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "(${mView.findViewById<EditTextApp>(R.id.content_edit).getText().length}/20)"
                }
            }
        })

        // The greeting counter works like the name counter but with a 50-character cap and no
        // parentheses. For example, 12 characters show 12/50.
        mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "0/50"
        AppUtil.setLengthInputFilter(
            mView.findViewById<EditTextApp>(R.id.huanyingyu_edit),
            50
        )
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                if (mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).getText().isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text =
                        "0/50"
                } else {
                    mView.findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text =
                        "${mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).getText().length}/50"
                }
            }
        })
        mView.findViewById<FrameLayout>(R.id.header_icon_layout).setOnClickListener {
            // isFastClick drops rapid repeat taps, so one tap cannot open two pickers or dialogs.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The picker result comes back in onActivityResult under requestCodePhoto (90) and
            // becomes the new headIcon.
            initPictureSelector(requestCodePhoto)
        }

        mView.findViewById<TextViewApp>(R.id.beijingtu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The same objectId is passed on. A chosen background reaches this dialog through
            // eventInfo, not through a return value.
            val dialog = ChatRoomBgListDialogFragment.newInstance(1, objectId)
            dialog.show(mContext.supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Starts the confirm chain with the current avatar value. The background upload and
            // the update request follow from inside uploadPhoto.
            uploadPhoto(headIcon)
        }
        mView.findViewById<TextViewApp>(R.id.fangkejilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = FangkeListDialogFragment.newInstance(objectId)
            dialog.show(mContext.supportFragmentManager, FangkeListDialogFragment::class.java.name)
        }

        mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // This entry is only visible to the host, because initViewData hides it when isHost is
            // 0.
            val dialog = ZhuchiListDialogFragment.newInstance(objectId)
            dialog.show(mContext.supportFragmentManager, ZhuchiListDialogFragment::class.java.name)
        }
        mView.findViewById<TextViewApp>(R.id.fengjin_mingdan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = FengjinListDialogFragment.newInstance(objectId)
            dialog.show(mContext.supportFragmentManager, FengjinListDialogFragment::class.java.name)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog first gets the full content height so root_layout can lay out without being
        // cut off.
        setDialogHeight(AppUtil.realFullScreenContentHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        // The post runs after layout, when root_layout has its real height, and the dialog is then
        // shrunk to fit it. Reading the height right away would return 0 before the first layout
        // pass.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            val height = mView.findViewById<LinearLayout>(R.id.root_layout).height
            setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    //图片选择框
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    /**
     * Results that were cancelled or carry no data are ignored. For either request code, each
     * image-type item overwrites the field, so with single selection the one picked image wins. A
     * cropped path is used when the item was cut.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != Activity.RESULT_OK) return
        if (requestCode == requestCodePhoto) {
            val list = PictureSelector.obtainMultipleResult(data)
            list.forEach { localMedia ->
                val pictureType = localMedia.pictureType
                if (pictureType.contains("image", true)) {
                    // A local path stored here is not uploaded yet; uploadPhoto sends it to OSS
                    // when confirm is pressed.
                    headIcon = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                    //加载图片
                    mView.findViewById<CircleImageView>(R.id.header_icon)
                        .setImageURLRound(headIcon, AppUtil.dp2px(10f))
                    mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                }
            }
        } else if (requestCode == requestCodePhotoBg) {
            val list = PictureSelector.obtainMultipleResult(data)
            list.forEach { localMedia ->
                val pictureType = localMedia.pictureType
                if (pictureType.contains("image", true)) {
                    // The background path is only stored, with no preview. The background is
                    // uploaded later by uploadPhotoBg.
                    headIconBg = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        // Events that arrive before the root is built are ignored. A null headIcon in the event
        // becomes an empty string, so uploadPhotoBg skips the upload and sends an empty
        // backgroundUrl.
        if (!isInitRoot()) return
        //记录选中的背景图
        event.info?.apply {
            this@FangjianGuanliDialogFragment.headIconBg = headIcon ?: ""
        }
    }

    /**
     * This is the last step of the confirm chain. By now headIcon and headIconBg hold server file
     * names or unchanged values.
     */
    private fun requestUpdateData() {
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        if (objectId != 0) info.chatRoomId = "${objectId}"
        // The name is only sent while its input layout is visible; otherwise info.name keeps
        // whatever default ChatRoomInfo gives it.
        if (mView.findViewById<FrameLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) info.name =
            mView.findViewById<EditTextApp>(R.id.content_edit).getText().toString()
        info.greetingText = mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).getText().toString()
        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateRoom(info),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                // On success the loading dialog is hidden, the server message is shown as a toast,
                // and the dialog closes.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FangjianGuanliDialogFragment, null, 1)
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(t.msg)
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    // On failure the loading is hidden and the dialog stays open with the edits
                    // kept, so confirm can be pressed again.
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangjianGuanliDialogFragment, errorInfo, null, 1)
                }
            })
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only after the storage read and write permissions are granted. Both
        // kinds of denial show the same permission-explanation dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@FangjianGuanliDialogFragment)
                    .openGallery(PictureMimeType.ofImage())//仅图片
                    .theme(R.style.picture_QQ_style)//主题
                    .selectionMode(1)//单选
                    .previewImage(true)//图片预览
                    .imageSpanCount(3)//每行显示条数
                    .isCamera(true)//拍照
                    .isGif(false)//是否GIF
                    .isZoomAnim(true)
                    .enableCrop(false)//是否剪切
                    .freeStyleCropEnabled(true)//是否随意缩放剪切框
                    .showCropFrame(true)//是否有个白色边框
                    .showCropGrid(false)//是否有十宫格线
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//开启同步或异步
                    .minimumCompressSize(100)//小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * An empty value or one starting with "http" (case-insensitive) skips the upload and goes
     * straight to the background step. A local path is uploaded first, and on success headIcon
     * becomes the returned file name before the chain continues.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            uploadPhotoBg(headIconBg)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadPhotoBg(headIconBg)
            } else {
                OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object :
                    OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        headIcon = fileName
                        uploadPhotoBg(headIconBg)
                    }

                    // A failed upload ends the chain: no update request is sent, and headIcon
                    // keeps the local path, so the next confirm tries the upload again.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        showDialogLoading(false)
                        (mContext as Activity).showToast("上传图片失败")
                    }

                })
            }
        }
    }

    /**
     * This follows the same pattern as uploadPhoto for headIconBg and ends in requestUpdateData.
     * Calling showDialogLoading(true) again keeps loading visible when this step is entered
     * directly.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
        } else {
            if (imageUrl.startsWith("http", true)) {
                requestUpdateData()
            } else {
                OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object :
                    OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        headIconBg = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@FangjianGuanliDialogFragment)
                        showDialogLoading(false)
                        (mContext as Activity).showToast("上传图片失败")
                    }

                })
            }
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retrying repeats initData exactly: it shows the loading state and requests the room again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.roomInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FangjianGuanliDialogFragment, null)
                    // If the response has no data, nothing is filled and isHost keeps its last
                    // value.
                    t.data?.let { data ->
                        hostUserId = data.chatRoomDetails.hostUserId
                        // For example, with hostUserId 15 and a current user id of 15, isHost is
                        // 1. If hostUserId is 0, isHost is always 0.
                        isHost = if (hostUserId != 0 && hostUserId == getUserId(mContext)) 1 else 0
                        initViewData(data.chatRoomDetails)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FangjianGuanliDialogFragment, errorInfo, null)
                }
            })
    }

    /**
     * Server values replace the text fields, headIcon and headIconBg. Confirming without edits
     * therefore resends these values, and uploads are skipped for any that begin with "http".
     */
    private fun initViewData(info: DataInfoBean) {
        if (isHost != 0) {
            mView.findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.guanli_tip_view).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.guanli_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.fangjian_guanli_text).visibility = View.GONE
            mView.findViewById<View>(R.id.guanli_tip_view).visibility = View.GONE
        }

        mView.findViewById<EditTextApp>(R.id.content_edit).setText(info.name ?: "")
        // The cursor is placed at the end after a post, once the new text is in the field. Its
        // position is the length of the name, or 0 when the name is null.
        mView.findViewById<EditTextApp>(R.id.content_edit).post {
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection((info.name ?: "").length)
        }
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).setText(info.greetingText ?: "")
        mView.findViewById<EditTextApp>(R.id.huanyingyu_edit).post {
            mView.findViewById<EditTextApp>(R.id.huanyingyu_edit)
                .setSelection((info.greetingText ?: "").length)
        }
        headIcon = info.avatarUrl ?: ""
        if (headIcon.length > 0) {
            mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(10f))
        } else {
            // The avatar view is shown in both branches. When there is no avatar URL it shows the
            // default drawable, and headIcon stays empty, so uploadPhoto skips the upload.
            mView.findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(R.drawable.morentouxiang, AppUtil.dp2px(10f))
        }
        headIconBg = info.backgroundUrl ?: ""
    }
}
