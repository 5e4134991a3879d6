/*
 * Shows the result of a PK round in a dialog. newInstance packs the room id, a result flag, an
 * inner flag and the cancel flag into the arguments, and onCreate restores them. initView picks
 * the title, text and face image from the two flags. The confirm button notifies the optional
 * mOnDismissListener and then closes the dialog. onStart sizes the dialog to the content's natural
 * height.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

/**
 * Pk结果
 */
class PkResultDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    /**
     * An Int flag, not a Boolean. Any nonzero value counts as a win, and 0 as a loss.
     */
    private var isSuccess = 0
    private var isCancel = true
    /**
     * When true, the texts describe the left and right sides instead of the viewer's own result.
     */
    private var isInner = false

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            objectId = arguments.getInt("objectId")
            isSuccess = arguments.getInt("isSuccess")
            isInner = arguments.getBoolean("isInner")
            isCancel = arguments.getBoolean("isCancel")

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        /*设置是否可取消*/
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes only the back key, and only while isCancel is false.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        if (isInner) {
            /*内部*/
            view.findViewById<TextViewApp>(R.id.title_text).text = if (isSuccess != 0) "恭喜左边阵营获胜" else "恭喜右边阵营获胜"
            view.findViewById<TextViewApp>(R.id.content_text).text = if (isSuccess != 0) "右边阵营再接再厉" else "左边阵营再接再厉"
            // In inner mode the smiling image is shown for either outcome.
            view.findViewById<ImageView>(R.id.result_tip_img).setImageResource(R.drawable.biaoqing_xiao_110)
        } else {
            view.findViewById<TextViewApp>(R.id.title_text).text = if (isSuccess != 0) "恭喜您" else "别灰心"
            view.findViewById<TextViewApp>(R.id.content_text).text = if (isSuccess != 0) "PK结果为胜" else "再接再厉"
            // Outside inner mode a win shows the smiling image and a loss shows the crying one.
            view.findViewById<ImageView>(R.id.result_tip_img).setImageResource(if (isSuccess != 0) R.drawable.biaoqing_xiao_110 else R.drawable.biaoqiang_ku_110)
        }
        view.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // The listener is optional. dismiss runs whether or not it is set.
                if (null != mOnDismissListener) {
                    if (null != mOnDismissListener) {
                        mOnDismissListener?.onConfirmClick()
                    }
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // Measures with UNSPECIFIED specs and passes the natural height, together with 17, -1 and
        // the platform dialog animation style, to setDialogHeight.
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight, 17, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {}
    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_result
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    companion object {

        /**
         * isSuccess is stored as given. Callers should pass 0 for a loss, because any other value
         * shows as a win.
         */
        fun newInstance(objectId: Int, isSuccess: Int, isInner: Boolean, isCancel: Boolean = true): PkResultDialogFragment {
            val fragment = PkResultDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("isSuccess", isSuccess)
            bundle.putBoolean("isInner", isInner)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
