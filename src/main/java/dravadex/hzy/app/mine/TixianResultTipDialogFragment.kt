/*
 * Dialog that shows a withdrawal estimate from its arguments: points to withdraw, fee rate and
 * fee, and the amount actually received. Confirm hands control back through
 * mOnDismissListener.onConfirmClick and then closes, while cancel only closes, so the withdrawal
 * itself is done by whoever set the listener. The values must come through newInstance, because
 * initView reads them from the arguments.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dravadex.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.mine_fragment_dialog_tixian_result_tip.view.*

/**
 * 提现预估: 提现积分, 手续费, 实际到账, 确认后提现
 */
class TixianResultTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.mine_fragment_dialog_tixian_result_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Width is four fifths of displayW, e.g. 864 when displayW is 1080.
        setDialogHeight(0, Gravity.CENTER, AppUtil.displayW * 4 / 5, 0)
    }

    override fun initView(mView: View) {
        // requireArguments throws if the dialog was created without arguments.
        val args = requireArguments()
        mView.tixian_jifen_text.text = "提现积分：${AppUtil.formatPrice(args.getDouble("withdrawPoints"))}"
        mView.shouxufei_text.text = "手续费(${AppUtil.formatPrice(args.getDouble("scale"))}%)：${AppUtil.formatPrice(args.getDouble("serviceCharge"))}"
        mView.daozhang_text.text = "实际到账：${AppUtil.formatPrice(args.getDouble("actualAmount"))}元"
        mView.cancel_text.setOnClickListener {
            dismiss()
        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // With no listener set, confirm only closes the dialog.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    companion object {
        fun newInstance(entryType: Int, withdrawPoints: Double, serviceCharge: Double, actualAmount: Double, scale: Double) =
            TixianResultTipDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putDouble("withdrawPoints", withdrawPoints)
                    putDouble("serviceCharge", serviceCharge)
                    putDouble("actualAmount", actualAmount)
                    putDouble("scale", scale)
                }
            }
    }
}
