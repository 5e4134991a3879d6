/*
 * Hides or shows the soft keyboard for an EditText. Both calls do nothing when the context or the
 * view is null.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtil {

    fun hideSoft(context: Context?, editText: EditText?) {
        if (context == null || editText == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        // Focus is cleared after hiding, so the field stops holding the cursor.
        editText.clearFocus()
    }

    fun showSoft(context: Context?, editText: EditText?) {
        if (context == null || editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // The input method shows only for a focused view, so the field is made focusable and
        // requests focus before showSoftInput.
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
