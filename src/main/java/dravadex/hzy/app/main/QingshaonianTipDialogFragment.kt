/*
 * Configures the shared tip dialog for the youth-mode prompt with fixed string resources, and
 * reads from the isCancel argument whether it may be dismissed.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import dravadex.hzy.app.R

/**
 * 青少年模式提示：确定进入青少年模式，取消关闭提示
 */
class QingshaonianTipDialogFragment : MainTipBaseDialogFragment() {

    override fun getTipTitle(): String = getString(R.string.qingshaonian_moshi_str)

    override fun getTipContent(): String = getString(R.string.qingshaonian_moshi_content)

    override fun getConfirmStr(): String = getString(R.string.jinru_qingshaonian_moshi_str)

    override fun getCancelStr(): String = getString(R.string.wozhidaole_str)

    /**
     * requireArguments throws when no arguments were set, so create the dialog through
     * newInstance; isCancel false also blocks back and outside-touch dismissal.
     */
    override fun isCancel() = requireArguments().getBoolean("isCancel")

    companion object {
        fun newInstance(type: Int, isCancel: Boolean): QingshaonianTipDialogFragment {
            val fragment = QingshaonianTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
