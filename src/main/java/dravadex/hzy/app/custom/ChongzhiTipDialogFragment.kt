/*
 * Supplies the title, message and button texts for a confirm-or-cancel tip about too few diamonds,
 * with going to recharge as the confirm action; the dialog itself comes from
 * MainTipBaseDialogFragment.
 */
package dravadex.hzy.app.custom

import dravadex.hzy.app.R
import dravadex.hzy.app.main.MainTipBaseDialogFragment

/**
 * 钻石不足：确定去充值
 */
class ChongzhiTipDialogFragment : MainTipBaseDialogFragment() {

    override fun getTipTitle(): String = getString(R.string.zuanshi_buzu_str)

    override fun getTipContent(): String = getString(R.string.zuanshi_buzu_content)

    override fun getConfirmStr(): String = getString(R.string.qu_chongzhi_str)

    override fun getCancelStr(): String = getString(R.string.quxiao_str)

    companion object {
        fun newInstance() = ChongzhiTipDialogFragment()
    }
}
