/*
 * A shared do-nothing listener for left bubbles that must ignore taps.
 */
package hzy.app.chatlibrary.chat

import android.view.View

object ContentLeftNoClick : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
