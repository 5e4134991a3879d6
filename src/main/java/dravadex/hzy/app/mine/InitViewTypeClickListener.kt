/*
 * Asks the user to confirm unbinding through a tip dialog. On confirm it calls the activity's
 * unbind request, blanks the four stored bank card values, writes them back into the four edit
 * fields and switches which layout is visible. All state belongs to the activity: its mContext
 * provides storage and the fragment manager, and its views are looked up by id only when confirm
 * is tapped.
 */
package dravadex.hzy.app.mine

import android.view.View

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

import android.widget.LinearLayout

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment

// 解绑银行卡
internal class InitViewTypeClickListener(private val activity: JifenTixianOnlyYhkActivity)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps that come inside the fast-click window return early, so repeated taps do not stack
        // several dialogs.
        if (AppUtil.isFastClick()) {
            return
        }
        val title = "确定解绑银行卡吗？"
        val dialogFragment = AppTipDialogFragment.newInstance(title)
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The local clearing below runs directly after this call and neither waits for nor
                // checks its result.
                activity.requestJiebangYhk()
                activity.run {
                    setYinhangkaName(mContext, "")
                    setYinhangkaKahao(mContext, "")
                    setYinhangkaKaihuh(mContext, "")
                    setYinhangkaPhone(mContext, "")

                    // The values are read back from storage instead of reusing empty strings, so
                    // the fields show exactly what storage now holds.
                    val yhkName = getYinhangkaName(mContext)
                    val yhkKahao = getYinhangkaKahao(mContext)
                    val yhkKaihuh = getYinhangkaKaihuh(mContext)
                    val yhkPhone = getYinhangkaPhone(mContext)
                    findViewById<EditTextApp>(R.id.xingming_edit).run {
                        setText(yhkName)
                        // This puts the cursor at the end of the text, which is position 0 for an
                        // empty value.
                        setSelection(yhkName.length)
                    }
                    findViewById<EditTextApp>(R.id.kahao_edit).run {
                        setText(yhkKahao)
                        setSelection(yhkKahao.length)
                    }
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).run {
                        setText(yhkKaihuh)
                        setSelection(yhkKaihuh.length)
                    }
                    findViewById<EditTextApp>(R.id.shoujihao_edit).run {
                        setText(yhkPhone)
                        setSelection(yhkPhone.length)
                    }

                    // Once the values are cleared, yinhangka_info_layout is shown and
                    // yinhangka_tip_info_layout is hidden.
                    findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility = View.GONE
                }
            }
        })
        dialogFragment.show(activity.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
