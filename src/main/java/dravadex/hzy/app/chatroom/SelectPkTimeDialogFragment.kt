/*
 * Lets the user pick a duration from three preset tiles (5, 10, 15) or type a custom number, then
 * sends it with the room id as a room update. onCreate copies the arguments set by newInstance
 * into objectId, pkDuration and isCancel, and initView wires every listener from those values. The
 * choice lives in two places: pkDuration, which tile clicks overwrite directly, and the selected
 * flag of content_edit_layout, which tells the confirm handler to parse the edit text instead.
 * Confirm calls requestUpdateData, which on success notifies mOnDismissListener and then dismisses
 * the dialog.
 */
package dravadex.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

/**
 *  选择 PK 时长的弹窗，可选 5/10/15 或自定义时长
 */
class SelectPkTimeDialogFragment : BaseDialogFragment() {

    /**
     * Sent as chatRoomId in requestUpdateData.
     */
    private var objectId = 0
    /**
     * Current duration; tile clicks set it to 5, 10 or 15, and confirm overwrites it with the
     * parsed text only when the custom box is selected.
     */
    private var pkDuration = 5
    /**
     * When false, the dialog ignores outside touches and swallows the back key, so only
     * cancel_text or a successful update closes it.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_select_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null the defaults above stay. Bundle.getInt returns 0 for a missing key,
        // which then falls into the custom branch of initView.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
            pkDuration = getInt("pkDuration")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only once the view exists, the fragment becomes visible and the root is
        // not yet initialized.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    companion object {
        /**
         * isCancel defaults to true, so callers that pass only the id and duration get a normally
         * dismissable dialog.
         */
        fun newInstance(objectId: Int, pkDuration: Int, isCancel: Boolean = true): SelectPkTimeDialogFragment {
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("pkDuration", pkDuration)
            args.putBoolean("isCancel", isCancel)
            val fragment = SelectPkTimeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun dismiss() {
        super.dismiss()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView

    }

    override fun initView(mView: View) {
        // Outside-touch dismissal follows isCancel.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key so the dialog stays open; returning false
                // leaves the default handling, which dismisses it.
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (!isCancel) {
                        return true
                    }
                }
                return false
            }
        })
        // Marks the tile for pkDuration and attaches the tile click listeners; the branch further
        // down applies the starting state again once the text watcher is attached.
        initPkData()
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/10"
        AppUtil.setFloatPriceEdit(mContext, mView.findViewById<EditTextApp>(R.id.content_edit), 1.0, -1.0, 3, 10, true)
        mView.findViewById<EditTextApp>(R.id.content_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Pressing the edit box clears the tiles and switches to custom mode. Returning
                // false lets the touch still reach the EditText, so it gains focus and places the
                // cursor.
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    resetPkData()
                    mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true
                }
                return false
            }
        })
        // Used only for the counter text; it does not cut input itself.
        val maxLength = 10
        // Caps the edit width at the screen width minus a 16dp margin on each side.
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = AppUtil.getDisplayW() - (AppUtil.dp2px(16f) * 2)
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.findViewById<EditTextApp>(R.id.content_edit), true) {

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Clearing the text only resets the counter and leaves custom mode on. Any other
                // text clears the tiles, e.g. typing "20" shows "2/10" and keeps custom mode
                // selected.
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/${maxLength}"
                } else {
                    resetPkData()
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/${maxLength}"
                    mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true

                }
            }
        })

        // Preset values highlight their tile. Any other value, e.g. 30, is written into the box as
        // "30" with the cursor at index 2. setText also fires the watcher above, so the counter
        // reads "2/10" at once.
        if ((pkDuration == 5) || (pkDuration == 10) || (pkDuration == 15)) {
            mView.findViewById<EditTextApp>(R.id.content_edit).setText("")
            initPkData()
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false

        } else {
            mView.findViewById<EditTextApp>(R.id.content_edit).setText(pkDuration.toString())
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(pkDuration.toString().length)
            resetPkData()
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true
        }

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Drops rapid repeat taps so one tap sends a single update request.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Custom mode: the text is read first, and the method returns without a request
                // when getContentIsNumber returns false. Otherwise pkDuration still holds the last
                // tile value, and any leftover text in the box is ignored.
                if (mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected) {
                    val text = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<EditTextApp>(R.id.content_edit), "请输入正确的PK时长", false)) {
                        return
                    }
                    pkDuration = text.toInt()
                }
                requestUpdateData()
            }
        })
    }

    /**
     * Clears tile highlights and check icons only. pkDuration and content_edit_layout are left
     * alone, so callers set custom mode themselves.
     */
    internal fun resetPkData() {
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false
        mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE

    }

    private fun initPkData() {
        // Local copy of the view that the click listeners below capture.
        val mView = mView
        mView.findViewById<TextViewApp>(R.id.time_tip_text_5).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.time_tip_text_10).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.time_tip_text_15).setBoldBySelected(true)
        // Exactly one tile is highlighted when pkDuration is 5, 10 or 15, and none otherwise.
        // Custom mode is always switched off here.
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = (pkDuration == 5)
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = (pkDuration == 10)
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = (pkDuration == 15)
        mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
        mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = if (pkDuration == 5) View.VISIBLE else View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = if (pkDuration == 10) View.VISIBLE else View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = if (pkDuration == 15) View.VISIBLE else View.INVISIBLE

        // Each tile listener sets pkDuration, highlights its own tile and icon, and turns off
        // custom mode so confirm sends the tile value.
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = true
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false
                mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
                pkDuration = 5
                mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE
            }
        })
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = true
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false
                mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
                pkDuration = 10
                mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE
            }
        })
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
                mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = true
                mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
                pkDuration = 15
                mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
                mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.VISIBLE
            }
        })
    }

    internal fun requestUpdateData() {
        // The loading indicator goes on before the request and is turned off in both callbacks
        // below.
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        // Both values are sent as strings, e.g. room 12 with 10 minutes becomes chatRoomId "12"
        // and pkDuration "10". isPull is always "0".
        info.chatRoomId = objectId.toString()
        info.pkDuration = pkDuration.toString()
        info.isPull = "0"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoom(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {
                // Skips UI work if the fragment has left its activity before the response arrives.
                if (activity == null || (!isAdded)) {
                    return
                }
                showDialogLoading(false)
                mContext.showToast(errorInfo)
            }

            override fun next(t: BaseResponse<String>) {
                if (activity == null || (!isAdded)) {
                    return
                }
                showDialogLoading(false)
                mContext.showToastCenterText(t.msg)
                // The listener is told of the confirmed change before the dialog is dismissed.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight is the content's natural
        // height, and the dialog is sized to fit it.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return

        }
    }

    private fun initData() {

    }
}
