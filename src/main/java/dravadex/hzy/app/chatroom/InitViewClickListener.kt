/*
 * Click listener whose onClick ignores every click.
 */
package dravadex.hzy.app.chatroom

import android.view.View

object InitViewClickListener : View.OnClickListener {

    override fun onClick(p0: View?) {
    }
}
