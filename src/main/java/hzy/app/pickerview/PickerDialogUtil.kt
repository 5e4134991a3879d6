/*
 * Opens a single-column string picker by passing the arguments straight to OptionsPickerView,
 * which shows nothing until its show() is called.
 */
package hzy.app.pickerview

import android.app.Activity
import hzy.app.pickerview.wheelview.OptionsPickerView

/**
 * 选择器弹框
 */
object PickerDialogUtil {

    /**
     * 单列文字选择: selectOption 为打开时选中的位置
     */
    fun initStringPickerViewSetDialog(
        mContext: Activity,
        selectOption: Int,
        list: ArrayList<String>,
        listener: OptionsPickerView.OnOptionsSelectListener,
        title: String,
        isOutSideCancel: Boolean
    ): OptionsPickerView {
        return OptionsPickerView(mContext, title, list, selectOption, listener, isOutSideCancel)
    }
}
