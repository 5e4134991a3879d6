/*
 * A shared click listener that, on any click, takes no action beyond the fast-click check.
 */
package dravadex.hzy.app.faxian

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object EmptyClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
    }
}
