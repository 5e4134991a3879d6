/*
 * Hosts a search screen that always shows a room result list and, when the searchType extra is 2,
 * a user result list as well. initView builds each fragment once and keeps it in a field. search()
 * then gives the same trimmed keyword to every fragment that exists and asks each one to reload.
 * The hint extra only fills the input box.
 */
package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import kotlinx.android.synthetic.main.common_activity_search.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.chatroom.ChatRoomListFragment
import dravadex.hzy.app.mine.GuanzhuFensiListFragment

/**
 * 搜索房间：按名称或ID；searchType 2 同时按昵称或ID搜索用户
 */
class SearchActivity : AppBaseActivity() {

    /**
     * Kept so search() can reach the room list later; it is null only before initView has run.
     */
    private var mFragment: ChatRoomListFragment? = null
    /**
     * Stays null unless searchType is 2, so listOfNotNull in search() simply skips it.
     */
    private var mFragmentUser: GuanzhuFensiListFragment? = null

    override fun getLayoutId() = R.layout.common_activity_search

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_search.setOnClickListener { finish() }
        search_edit_search.hint = intent.getStringExtra("hint") ?: ""
        val fragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH)
        mFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.content_layout_search, fragment).commitAllowingStateLoss()
        // Only searchType 2 adds the user list and makes its container visible; any other value
        // leaves that container as the layout defines it.
        if (intent.getIntExtra("searchType", 0) == 2) {
            val userFragment = GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_SOUSUO, 1)
            mFragmentUser = userFragment
            content_layout_search_user.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(R.id.content_layout_search_user, userFragment).commitAllowingStateLoss()
        }
        search_text_search.setOnClickListener { search() }
        // The keyboard's search key and the search text both call search(); other editor actions
        // return false so the keyboard handles them itself.
        search_edit_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
    }

    private fun search() {
        // The user list is searched first, then the room list, with the same keyword; an empty box
        // sends an empty keyword.
        for (fragment in listOfNotNull(mFragmentUser, mFragment)) {
            fragment.setKeyWord(search_edit_search.text.toString().trim())
            fragment.requestSearchData(true)
        }
    }

    companion object {
        /**
         * Starts the activity instead of returning it; initView reads the extras back by the same
         * keys.
         */
        fun newInstance(mContext: Context, entryType: Int, searchType: Int, hint: String) {
            val intent = Intent(mContext, SearchActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("searchType", searchType)
            intent.putExtra("hint", hint)
            mContext.startActivity(intent)
        }
    }
}
