/*
 * Click listener singleton that ignores every tap.
 */
package dravadex.hzy.app.custom

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
