/*
 * Wires the room-list search box to ChatRoomListFragment. The search icon and the keyboard search
 * key both run search, which hides the keyboard and submits the trimmed text through
 * insertHistory. Emptying the box submits an empty keyword so the full list returns, and a touch
 * only reveals the cursor.
 */
package dravadex.hzy.app.chatroom

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import dravadex.hzy.app.R

private fun search(rootView: View, fragment: ChatRoomListFragment) {
    val edit = rootView.findViewById<EditText>(R.id.search_edit)
    (edit.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(edit.windowToken, 0)
    // Surrounding spaces are dropped, so "  ab " searches "ab" and an all-space entry submits an
    // empty keyword.
    fragment.insertHistory(edit.text.toString().trim())
}

/**
 * 点击搜索图标搜索
 */
class SearchImgClickListener(private val rootView: View, private val fragment: ChatRoomListFragment) : View.OnClickListener {
    override fun onClick(v: View?) = search(rootView, fragment)
}

/**
 * 点击输入框时显示光标
 */
class SearchTouchListener(private val rootView: View, private val fragment: ChatRoomListFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) rootView.findViewById<EditText>(R.id.search_edit).isCursorVisible = true
        // Returning false leaves the touch to the EditText, so focusing and opening the keyboard
        // still happen.
        return false
    }
}

/**
 * 清空输入框时恢复全部房间
 */
class SearchTextWatcher(private val rootView: View, private val fragment: ChatRoomListFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Fires only when the box becomes empty while a keyword is active, so emptying an already
        // empty search sends no repeat request.
        if (s.isNullOrEmpty() && fragment.keyWord.isNotEmpty()) fragment.insertHistory("")
    }
}

/**
 * 软键盘搜索键搜索
 */
class SearchEditorActionListener(private val rootView: View, private val fragment: ChatRoomListFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(rootView, fragment)
            // Only the search action is consumed; any other action returns false and keeps its
            // default handling.
            return true
        }
        return false
    }
}
