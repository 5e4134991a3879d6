/*
 * A dialog that locks or unlocks a chat room by sending a new password to the updateRoom API.
 * newInstance packs the room id, current password and flags into the arguments, and can also post
 * a sticky ChatRoomInfoEvent. onCreate reads the arguments back, and initView uses them to choose
 * between the set-lock state and the locked state. The confirm button sends the typed
 * four-character code, and the cancel-lock button sends an empty password. A successful reply
 * dismisses the dialog, while a failed one leaves it open.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R

/**
 * Description: 房间锁
 */
class RoomShangsuoDialogFragment : BaseDialogFragment() {

    private var password = "" //房间密码
    private var objectId = 0
    private var entryType =
        0
    /**
     * When false, initView blocks both touch-outside cancelling and the back key.
     */
    private var isCancel = true //是否能关闭
    private var info: DataInfoBean? = null

    override fun getLayoutId(): Int
        = R.layout.chatroom_fragment_dialog_room_password

    override fun getEmptyLayout(): View?
        = mView.findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
           // getBoolean gives false when the key is missing, but newInstance always writes it.
           isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
            // A null value falls back to an empty string, which makes initView show the unlocked
            // set-lock state.
            password = bundle.getString("password") ?: ""
        }
    }

    companion object {
        fun newInstance(
            objectId: Int, password:String, info: DataInfoBean? = null, entryType:Int = 0, isCancel: Boolean = true
        ): RoomShangsuoDialogFragment {
            // The event is posted sticky so a subscriber registered after this call still receives
            // it. onStart clears all sticky events again.
            if (info != null) {
                val event = ChatRoomInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = RoomShangsuoDialogFragment()
            val bundle = Bundle()
            bundle.putString("password", password)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info
    }

    class ChatRoomInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * This is lazy setup for when the view already exists but the root layout was not built before
     * the page became visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser){
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        if (dialog != null) {
            // Returning true consumes the key, so back is swallowed only when isCancel is false.
            // Any other key, or any key when cancelling is allowed, passes through.
            dialog!!.setOnKeyListener { di, i, event ->
                i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        //如果房间有密码就展示密码
        if (password.isNotEmpty() && password.length > 0) {
            mView.findViewById<TextViewApp>(R.id.title_text).text = "房间已上锁"
            mView.findViewById<TextViewApp>(R.id.content_text).text = "设置房间锁后，用户需输入密码才能进入房间观看"
            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
            // The stored password goes into the code view's edit text one character per call, so
            // "1234" is set as "1", "2", "3" and "4" in turn.
            for (c in password) {
                mView.findViewById<VerificationCodeView>(R.id.code_view).editText
                    .setText(c.toString())
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao).visibility =
                View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.title_text).text = "房间上锁"
            mView.findViewById<TextViewApp>(R.id.content_text).text = "设置房间锁后，用户需输入密码才能进入房间观看"
        }
        // This seeds inputContent with the existing password, so it holds a value before the
        // listener below has fired.
        inputContent = this.password

        mView.findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========" + mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent())
                    // Both callbacks copy the view's current content, which keeps inputContent in
                    // step after typing or deleting.
                    this@RoomShangsuoDialogFragment.inputContent = mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()
                }

                override fun deleteContent() {
                    LogUtil.show("delete========" + mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent())
                    this@RoomShangsuoDialogFragment.inputContent =  mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()
                }
            })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val s = mView.findViewById<VerificationCodeView>(R.id.code_view).getInputContent()
            // Exactly four characters are required, so for example "123" only shows the toast. The
            // request then sends inputContent, which the listener mirrors from the same view.
            if (TextUtils.isEmpty(s) || s.length != 4) {
                (mContext as Activity).showToast("请输入4位密码")
            } else {
                requestUpdateData(inputContent)
            }
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text_quxiao).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
            // An empty password sent to updateRoom is the request used to clear the room lock.
            requestUpdateData("")
                }
    }

    private fun requestUpdateData(password: String) {
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        // When objectId is 0, chatRoomId is left unset in the request body.
        if (objectId != 0) {
            info.chatRoomId = "" + objectId
        }
        info.password = password
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateRoom(info),
            mContext,
            this@RoomShangsuoDialogFragment as BaseView,
            object : HttpObserver<String>(mContext) {
                override fun next(tBaseResponse: BaseResponse<String>) {
                    // The order here is: run the common success handling, hide the loader, toast
                    // the server message, then close the dialog.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RoomShangsuoDialogFragment, null, 1)
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(tBaseResponse.msg)

                    dismiss()
                }

                // On error the loader is hidden and the dialog stays open, so the user can retry.
                override fun error(errorInfo: String) {
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@RoomShangsuoDialogFragment as BaseView,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // This removes every sticky event, not only ChatRoomInfoEvent, so a later dialog cannot
        // pick up stale room info.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, and setDialogHeight uses it to size the dialog.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * This is the code last read from the code view, and it is what the confirm button sends.
     */
    private var inputContent = ""

    private fun initData() {

    }
}
