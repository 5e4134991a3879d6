/*
 * FrameLayout that inflates mine_item_userinfo_ziliao into itself when constructed, so it works
 * both from XML and from code.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import dravadex.hzy.app.R

/**
 * 资料页的一条信息标签
 */
class UserInfoZiliaoLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.mine_item_userinfo_ziliao, this)
    }
}
