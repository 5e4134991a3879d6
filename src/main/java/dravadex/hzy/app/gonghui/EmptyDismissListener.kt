/*
 * A dialog listener whose confirm callback does nothing, for prompts that need no follow-up.
 */
package dravadex.hzy.app.gonghui

import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * 确认后不做任何处理的对话框监听
 */
class EmptyDismissListener internal constructor(): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
    }
}
