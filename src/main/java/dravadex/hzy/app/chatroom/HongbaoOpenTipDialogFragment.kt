/*
 * Pops up a centered dialog showing the diamond amount passed to newInstance. onCreate reads the
 * amount back from the arguments, and initView formats it with a 钻 suffix. The confirm button
 * notifies mOnDismissListener.onConfirmClick before dismissing. onStart measures the content and
 * sizes the window to that height and a width of 280dp.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_hongbao_open_tip.view.*

import dravadex.hzy.app.R

/**
 * 抢到红包/福袋的钻石数
 */
class HongbaoOpenTipDialogFragment : BaseDialogFragment() {

    private var price = 0.0

    companion object {
        fun newInstance(price: Double): HongbaoOpenTipDialogFragment {
            val fragment = HongbaoOpenTipDialogFragment()
            fragment.arguments = Bundle().apply { putDouble("price", price) }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_hongbao_open_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give 0.0, so the dialog then shows a zero
        // amount.
        price = arguments?.getDouble("price") ?: 0.0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.price_text.text = "${AppUtil.formatPrice(price)} 钻"
        mView.confirm_text.setOnClickListener {
            // The listener is told first, so its work runs even though the dialog closes right
            // after.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, AppUtil.dp2px(280f), android.R.style.Animation_Dialog)
    }
}
