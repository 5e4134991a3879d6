/*
 * A shared do-nothing listener for right bubbles that must ignore taps.
 */
package hzy.app.chatlibrary.chat

import android.view.View

object ContentRightNoClick : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
