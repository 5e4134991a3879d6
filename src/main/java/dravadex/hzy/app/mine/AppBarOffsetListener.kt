/*
 * Switches the header between an expanded look (transparent background, white title) and a
 * collapsed look (white background, gray_3 title) as the app bar scrolls. The current state is
 * kept in the fragment's isExpand, so styling is redone only when that state flips.
 */
package dravadex.hzy.app.mine

import android.graphics.Color
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import dravadex.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

/**
 * 根据滑动距离切换标题栏样式: 展开时透明底白字, 收起时白底深色字
 */
internal class AppBarOffsetListener(
    private val mView: View,
    private val heightHeader: Int,
    private val heightHeader1: Int,
    private val fragment: UserInfoFragment
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset runs from 0 down to -totalScrollRange, so the sum is the scroll left;
        // e.g. range 600, heights 300 and 100, offset -350 leaves 250, above 200, so still
        // expanded.
        val isExpand = appBarLayout.totalScrollRange + verticalOffset > heightHeader - heightHeader1
        if (isExpand == fragment.isExpand) {
            return
        }
        fragment.isExpand = isExpand
        val header = mView.findViewById<LayoutHeader>(R.id.layout_header)
        header.setBackgroundColor(if (isExpand) Color.TRANSPARENT else mView.resources.getColor(R.color.white))
        val colorRes = if (isExpand) R.color.white else R.color.gray_3
        // A nickname colour from the user info is applied through setNichengYanse with colorRes
        // passed along; without one the plain colour is used.
        val colorValue = fragment.userInfo?.useInColorNickName?.colorValue
        if (colorValue != null) {
            AppUtil.setNichengYanse(fragment.mContext, colorValue, header.title, colorRes)
        } else {
            header.title.setTextColor(mView.resources.getColor(colorRes))
        }
    }
}
