/*
 * Toggles selection of every seat in mListPerson, using the quanxuan_tip_text label as the toggle
 * state. It then relabels the confirm button from getSelectPersonList and calls showGuizuTip. With
 * a null or empty list, it only shows a toast.
 */
package dravadex.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

internal class SelectAllClickListener(val thisWith: View, val fragment: SendGiftDialogFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (fragment.mListPerson.isNullOrEmpty()) {
            fragment.mContext.showToast("还没人上麦呢")
            return
        }
        // The label itself is the state: the select-all text selects everyone and flips the label,
        // while any other text clears everyone and restores it.
        if(thisWith.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text.toString() == "全选") {
            fragment.mListPerson.forEach {
                it.isSelectBase = true
            }
            fragment.mAdapterPerson?.notifyDataSetChanged()
            thisWith.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
        }else{
            fragment.mListPerson.forEach {
                it.isSelectBase = false
            }
            fragment.mAdapterPerson?.notifyDataSetChanged()
            thisWith.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
        }

        val list = fragment.getSelectPersonList()
        if (list.isNotEmpty()) {
            thisWith.findViewById<TextViewApp>(R.id.confirm_text).text = "送给选择的麦位"
        } else {
            thisWith.findViewById<TextViewApp>(R.id.confirm_text).text = "请选择送礼嘉宾"
        }
        fragment.showGuizuTip()
    }
}
