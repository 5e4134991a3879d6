/*
 * Handles a tap on the unbind-bank-card control. It first drops rapid repeat taps, then shows a
 * confirmation dialog. Only on confirm does it ask the activity to unbind, wipe the four locally
 * stored card values, copy them back into the activity's four input fields and swap which of two
 * layouts is shown.
 */
package dravadex.hzy.app.mine

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getYinhangkaKahao
import hzy.app.networklibrary.util.getYinhangkaKaihuh
import hzy.app.networklibrary.util.getYinhangkaName
import hzy.app.networklibrary.util.getYinhangkaPhone
import hzy.app.networklibrary.util.setYinhangkaKahao
import hzy.app.networklibrary.util.setYinhangkaKaihuh
import hzy.app.networklibrary.util.setYinhangkaName
import hzy.app.networklibrary.util.setYinhangkaPhone
import hzy.app.networklibrary.view.EditTextApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

/**
 * Holds the activity only to reach its context, its unbind request and its views; every accepted
 * tap builds a fresh dialog.
 */
class UnbindBankClickListener(
    private val activity: JifenTixianBothActivity
) : View.OnClickListener {//解绑银行卡的dialog

    override fun onClick(view: View) {
        // Returns early when AppUtil.isFastClick reports a rapid repeat tap, so a burst of taps
        // does not stack several dialogs.
        if(AppUtil.isFastClick()){ return }

        val fragment = AppTipDialogFragment.newInstance("确定解绑银行卡吗？")
        // Only the confirm callback is overridden, so dismissing the dialog any other way leaves
        // the stored card data and the form untouched here.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                activity.requestJiebangYhk()

                // The stored values are cleared in the same callback, right after the request
                // call, without waiting on any result from it.
                setYinhangkaName(activity.mContext, "")
                setYinhangkaKahao(activity.mContext, "")
                setYinhangkaKaihuh(activity.mContext, "")
                setYinhangkaPhone(activity.mContext, "")

                // Values are read back from storage rather than written as literals, so the fields
                // show exactly what storage now holds.
                val xingming = getYinhangkaName(activity.mContext)
                val kahao = getYinhangkaKahao(activity.mContext)
                val kaihu = getYinhangkaKaihuh(activity.mContext)
                val shoujihao = getYinhangkaPhone(activity.mContext)

                // Each field gets its text and then a selection at the text's length, which puts
                // the cursor after the text.
                activity.findViewById<EditTextApp>(R.id.xingming_edit).setText(xingming)
                activity.findViewById<EditTextApp>(R.id.xingming_edit).setSelection(xingming.length)

                activity.findViewById<EditTextApp>(R.id.kahao_edit).setText(kahao)
                activity.findViewById<EditTextApp>(R.id.kahao_edit).setSelection(kahao.length)

                activity.findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(kaihu)
                activity.findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(kaihu.length)

                activity.findViewById<EditTextApp>(R.id.shoujihao_edit).setText(shoujihao)
                activity.findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(shoujihao.length)

                val layout = activity.findViewById<LinearLayout>(R.id.yinhangka_info_layout)
                layout.visibility = View.VISIBLE

                val layout1 = activity.findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout)
                // GONE rather than INVISIBLE, so the tip layout also stops taking space.
                layout1.visibility = View.GONE
            }
        }
        // The dialog class name serves as the fragment tag in the activity's support fragment
        // manager.
        fragment.show(activity.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
