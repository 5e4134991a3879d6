/*
 * Opens an action menu beside a feed item's more button and routes the chosen action back to the
 * adapter's fragment. onClick measures the button on screen, picks a menu type from the item's
 * isPresentUser flag and shows a ChatMoreDialogFragment at that spot. The dialog's confirm
 * callback then dispatches on the selected type.
 */
package dravadex.hzy.app.faxian

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.R
import dravadex.hzy.app.custom.ChatMoreDialogFragment
import dravadex.hzy.app.mine.JubaoActivity
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 点击更多按钮，在按钮旁弹出操作菜单
 */
class MoreMenuClickListener(
    private val rootView: View,
    private val outer: DongtaiListMainAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        val point = IntArray(2)
        rootView.findViewById<LinearLayout>(R.id.more_layout).getLocationOnScreen(point);
        val margin: Int = AppUtil.dp2px(8f);
        // The x offset places a 120dp span so that it ends 16dp (two margins) left of the button's
        // right edge; e.g. at 1dp = 1px, a button at x 300 with width 40 gives 300 - 120 + 40 - 16
        // = 204.
        val toX: Int = point[0] - AppUtil.dp2px(120f) + rootView.findViewById<LinearLayout>(R.id.more_layout).width - margin * 2
        // The status bar height is subtracted so y is measured from below the status bar, then
        // moved down to 8dp above the button's bottom edge.
        val toY: Int =
            point[1] - AppUtil.getStatusBarReal(outer.fragment.mContext) + rootView.findViewById<LinearLayout>(R.id.more_layout).height - margin
        // Any isPresentUser value other than 0 selects menu type 1.
        val menuType: Int = if (info.isPresentUser == 0) {
            0
        } else {
            1
        }
        val dialog: ChatMoreDialogFragment = ChatMoreDialogFragment.newInstance(toX, toY, menuType)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            // Type 1 requests config for this post, type 2 opens JubaoActivity for the author, and
            // types 3 and 4 hand the item and its position to the fragment; any other type is
            // ignored.
            override fun onConfirmClick(type: Int) {
                when (type) {
                    1 -> {
                        outer.fragment.requestYaoqingConfigInfo(info.postId)
                        return
                    }
                    2 -> {
                        JubaoActivity.newInstance(
                            outer.fragment.mContext,
                            info.userId,
                            0,
                            "举报"
                        )
                        return
                    }
                    3 -> {
                        dialog.setClearAlpha(false)
                        outer.fragment.requestJiaruheimingdan(info, position)
                        return
                    }
                    4 -> {
                        dialog.setClearAlpha(false)
                        outer.fragment.deleteTipDialog(info, position)
                        return
                    }
                    else -> {}
                }
            }
        }
        dialog.show(
            outer.fragment.mContext.supportFragmentManager,
            ChatMoreDialogFragment::class.java.name
        )
    }
}
