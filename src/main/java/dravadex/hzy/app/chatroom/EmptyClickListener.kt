/*
 * A shared click listener whose onClick ignores every click.
 */
package dravadex.hzy.app.chatroom

import android.view.View

internal object EmptyClickListener:View.OnClickListener{
    override fun onClick(v: View) {

    }

}
