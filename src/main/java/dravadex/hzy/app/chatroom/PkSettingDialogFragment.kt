/*
 * Shows a bottom-anchored PK settings dialog for one chat room and writes each change back to the
 * server. The room id and a cancelable flag travel through the arguments bundle into onCreate;
 * creating the view then loads the room info, which fills the duration label and three on/off
 * toggles. Each toggle tap flips its int field and at once sends all three flags through
 * requestUpdateData, so these fields hold the local copy of the server state. Tapping the duration
 * label opens a separate picker dialog seeded with the current pkDuration.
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
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_pk_setting.view.*
import dravadex.hzy.app.R

/**
 * PK设置弹窗
 */

class PkSettingDialogFragment : BaseDialogFragment() {

    companion object {
        // 创建 PkSettingDialogFragment 实例的静态方法
        fun newInstance(objectId: Int, isCancel :Boolean = true): PkSettingDialogFragment {
            val fragment = PkSettingDialogFragment()
            val bundle = Bundle()
            // The keys "isCancel" and "objectId" must match the ones read back in onCreate, or the
            // fragment falls back to 0 for the room and false for isCancel.
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The three flags hold 0 for off and any nonzero value for on; they start at 0 and are
     * overwritten from the server reply in initViewData before any toggle can be tapped.
     */
    internal var isPkClInvite = 0
    internal var isPkInvite = 0
    internal var isPkTjInvite = 0
    private var objectId: Int = 0
    private var optionTime = 0
    private var isCancel = true
    private val mListTime = ArrayList<String>()
    /**
     * Minutes; starts at 5 and is replaced by the server value once room info arrives.
     */
    private var pkDuration :Int = 5

    override fun getEmptyLayout(): View {
        // Loading and empty states from the base class are attached to the root layout.
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the layout and loads data only once the view exists, the page is visible and the
        // root has not been built yet.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_pk_setting

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // When isCancel is false, outside taps, the back key and the transparent area all stop
        // closing the dialog.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                // Returning true consumes the back key so the dialog stays open.
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        // Acts as the tap-outside area: dismisses on the first touch when cancelable, and returns
        // false so the event still reaches other handlers.
        mView.view_temp_comment_list.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        mView.close_img.setOnClickListener {
            dismiss()
        }
    }

    private fun changeTime(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        // The option list is filled only on the first call, so later calls reuse the same three
        // entries.
        if (mListTime.isEmpty()) {
            mListTime.add("5分钟")
            mListTime.add("10分钟")
            mListTime.add("15分钟")
        }
        PickerDialogUtil.initStringPickerViewSetDialog(mContext, optionTime, mListTime, OptionsPickerView.OnOptionsSelectListener { pos1, _, _, _, _ ->
            textView.text = mListTime[pos1]
            pkDuration = 5
            when (pos1) {
                0 ->
                    pkDuration = 5
                1 ->
                    pkDuration = 15
                2 ->
                    pkDuration = 30
            }
            // Remembering the position makes the picker open on the last choice next time.
            optionTime = pos1
            requestUpdateData()
        }, "选择PK时长", true).show()
    }

    override fun onStart() {
        super.onStart()
        // Opens at full screen height first, then, once layout has run, shrinks to the measured
        // root height so the dialog fits its content from the bottom.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
            val ivt = mView.root_layout.height
            setDialogHeight(ivt, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }

    }


    private fun initData() {
        requestData()
    }

    /**
     * Loads room info for objectId; on success it fills the views, and on failure it shows the
     * error and closes the dialog.
     */
    private fun requestData() {
        val mHttpApi = BaseRequestUtil.getHttpApi()
        val observable = mHttpApi.roomInfo(objectId)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The guard drops replies that arrive after the fragment has left its activity, so
                // no view or context is touched then.
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    t.data?.let {
                        initViewData(it)
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                    dismiss()
                }
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        mView.apply {
            val chatRoomDetails = info.chatRoomDetails
            // The label shows the server value, for example 10 gives "10分钟", and the same value is
            // passed to the time picker.
            pkDuration = chatRoomDetails.pkDuration
            pk_time_text.text = "${pkDuration}分钟"
            pk_time_text.setOnClickListener {
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                val newInstance = SelectPkTimeDialogFragment.newInstance(objectId,pkDuration)
                val supportFragmentManager = mContext.supportFragmentManager
                newInstance.show(supportFragmentManager,SelectPkTimeDialogFragment::class.java.name)
            }
            info.let {
                val chatRoomDetails = info.chatRoomDetails
                isPkInvite = chatRoomDetails.isPkInvite
                // Any nonzero server value shows as selected; a tap then sets the flag to 0, and
                // the next tap sets it to 1.
                jieshou_pk_img.isSelected = isPkInvite != 0
                jieshou_pk_img.setOnClickListener {
                    if (isPkInvite != 0) {
                        isPkInvite = 0
                    } else {
                        isPkInvite = 1
                    }
                    jieshou_pk_img.isSelected = isPkInvite != 0
                    // Each tap sends all three flags, not only the changed one, so the server
                    // receives the whole current toggle state.
                    requestUpdateData()
                }
                val chatRoomDetails1 = info.chatRoomDetails
                isPkClInvite = chatRoomDetails1.isPkClInvite
                changlian_pk_img.isSelected = isPkClInvite != 0
                changlian_pk_img.setOnClickListener {
                    if (isPkClInvite != 0) {
                        isPkClInvite = 0
                    } else {
                        isPkClInvite = 1
                    }
                    changlian_pk_img.isSelected = isPkClInvite != 0
                    requestUpdateData()
                }
                val chatRoomDetails2 = info.chatRoomDetails
                isPkTjInvite = chatRoomDetails2.isPkTjInvite
                tuijian_sousuo_pk_img.isSelected = isPkTjInvite != 0
                tuijian_sousuo_pk_img.setOnClickListener {
                    if (isPkTjInvite != 0) {
                        isPkTjInvite = 0
                    } else {
                        isPkTjInvite = 1
                    }
                    tuijian_sousuo_pk_img.isSelected = isPkTjInvite != 0
                    requestUpdateData()
                }
            }
        }
    }

    /**
     * Sends the room id and the three PK flags as strings; pkDuration is not part of this body.
     */
    internal fun requestUpdateData() {
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        info.isPkInvite = isPkInvite.toString()
        info.isPkClInvite = isPkClInvite.toString()
        info.isPkTjInvite = isPkTjInvite.toString()
        val mHttpApi = BaseRequestUtil.getHttpApi()
        val observable = mHttpApi.updateRoom(info)
        BaseRequestUtil.requestApiString(
            observable, mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    if (activity != null && isAdded) {
                        // Success needs no view update, since the toggle already changed before
                        // the request was sent.
                        showDialogLoading(false)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        // On failure the toggle keeps its new state while the error is shown as a
                        // toast.
                        mContext.showToast(errorInfo)
                    }
                }
            })
    }

}
