/*
 * Shows one tab of the chat-room song list, either platform songs (type 0) or user-uploaded songs
 * (type 1), loaded from roomMusicList with an optional search keyword and paged by pull-to-refresh
 * and load-more. The rows are backed by a list held in ChatRoomInstance; requestData clears and
 * refills that same object, so the adapter built on it sees the change. Tapping the selected,
 * unfinished song pauses or resumes it through the TRTC audio effect manager. Tapping any other
 * song marks it selected and posts a SelectMusicInfoEvent. Play state is copied between row items
 * and ChatRoomInstance.currentMusicInfo, and the parent ChatRoomMusicListTabFragment is told of
 * each change.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.sahasbhop.apngview.ApngImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 *  歌曲
 */
class ChatRoomMusicListItemFragment : BaseFragment() {

    /**
     * Built once in initView on the shared song list; it stays null until then, so code that runs
     * earlier must go through the null check.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var entryType = ENTRY_TYPE_PINGTAI  //0:平台歌曲   1:用户上传歌曲
    /**
     * Cleared on the first onResume after the root is built; nothing else in this class reads it.
     */
    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_PINGTAI = 0
        const val ENTRY_TYPE_GEREN = 1
        /**
         * Puts the tab type into the arguments Bundle rather than a field, so onCreate can read it
         * back after the system recreates the fragment.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_PINGTAI
        ): ChatRoomMusicListItemFragment {
            val fragment = ChatRoomMusicListItemFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_music_list_item

    override fun getEmptyLayout(): View {
        // Gives the refresh layout as the host for the empty and loading states shown by
        // showEmptyLoading and showEmptyNoDataView.
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key reads as 0, so a fragment created without arguments falls back to the
            // platform-song tab.
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The views below are only looked up once the root layout exists; before that the tap is
        // ignored.
        if (!isInitRoot()) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            // Scrolls back to the top before refreshing, so the header appears above the first
            // row.
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only around autoRefresh(0), which starts the refresh
            // without delay, and is then set back to 2.5 so manual pulls keep their longer
            // stretch.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before any view exists; in that case there is nothing to build
        // yet.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                // Builds the root layout lazily the first time this tab becomes visible, so a
                // hidden tab does not fetch songs.
                initRootLayout()
            }
            // Records which tab the user is looking at in shared state, overwriting the value from
            // any other tab.
            ChatRoomInstance.musicFragmentType = entryType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a tab that is already visible when its view is created, because
        // setUserVisibleHint may have run before the view existed and returned early.
        if (isUserVisible()) {
            ChatRoomInstance.musicFragmentType = entryType
            initRootLayout()
        }
        return mView
    }


    override fun onDestroyAct() {
        // Cleared here and set in initView, so other code can tell whether a song-list view is
        // alive.
        ChatRoomInstance.musicFragmentIsShowing = false
    }

    override fun initView(mView: View) {
        ChatRoomInstance.musicFragmentIsShowing = true
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            false
        )
        mAdapter =
            initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), getMusicList())

        // A pull-down reloads from page 1.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })

        // Load-more keeps the current page number; requestData only resets it when its flag is
        // true.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }

        })

        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {//防止快速点击
                    return
                }
                // Two routes are used to close the keyboard, one through the activity and one
                // through the edit text itself.
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(
                    mContext as Context,
                    mView.findViewById<EditTextApp>(R.id.search_edit)
                )
                val searchKey = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()//输入的搜索词
                // The search button, the search text and the keyboard search key (below) all read
                // the field and reload the same way through insertHistory.
                insertHistory(searchKey)
            }

        })

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {//防止快速点击
                    return
                }
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(
                    mContext as Context,
                    mView.findViewById<EditTextApp>(R.id.search_edit)
                )
                val searchKey = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()//输入的搜索词
                insertHistory(searchKey)
            }
        })

        //设置Edittext按压效果和清除快捷按钮
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Returns false so the edit text still handles the touch normally after
                    // setRect runs; the event is force-unwrapped, so a null event throws.
                    setRect(mContext, mView.findViewById(R.id.search_edit), event!!)
                    return false
                }

            })
        /**
         * 设置清除快捷按钮，输入清空时重新加载
         */
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit to refresh the clear-icon drawable on the right of the
                // field.
                setDrawable(
                    mContext,
                    mContext as Context,
                    mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete
                )

                // Clearing the field, by typing or by the clear icon, resets the keyword to empty
                // and reloads the full list without waiting for a search tap.
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

        })


        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled; returning false in every case leaves the
                // editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//回车键
                    AppUtil.hideInput(mContext as Activity)
                    EditTextUtil.hideSoft(
                        mContext as Context,
                        mView.findViewById<EditTextApp>(R.id.search_edit)
                    )
                    val searchKey = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()//输入的搜索词
                    insertHistory(searchKey)
                }
                return false
            }

        })
    }


    /**
     * 设置搜索词并加载数据
     */
    fun insertHistory(keyWord: String) {
        // An empty keyword is later sent as null, so the server receives no filter.
        setKeyWord(keyWord)
        requestData(true)
    }

    private fun getMusicList(): ArrayList<DataInfoBean> {
        // Each tab type has its own list object in ChatRoomInstance; the same reference is passed
        // to the adapter, so it must be changed in place and never reassigned.
        if (entryType == ENTRY_TYPE_GEREN) {
            return ChatRoomInstance.musicListPerson
        }
        return ChatRoomInstance.musicList
    }

    override fun initData() {
        // Shows the loading state first, then fetches page 1.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; requestData() uses its default and
        // starts from page 1.
        if (isNoLoginToLogin(mContext as Context)) {
            showEmptyLoading()
            requestData()
        }
    }


    /**
     * 刷新item条目数据
     */
    fun refreshItemData(
        position: Int
    ) {
        if (!isInitRoot()) {
            return
        }
        // A position outside the list, such as 5 on a list of 5 songs or -1, only redraws the rows
        // and does not scroll.
        if (position < 0 || position > getMusicList().size - 1) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyDataSetChanged()
            if (ChatRoomInstance.currentMusicInfo != null) {
                val musicInfo = ChatRoomInstance.currentMusicInfo!!
                // Scrolls only in the tab whose type matches the current song, so the other tab
                // keeps its scroll position.
                if (musicInfo.getMusicPlayType() == entryType) {
                    mView.findViewById<RecyclerView>(R.id.recycler_view)
                        .scrollToPosition(position)
                }
            }
        }
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        musicList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Lets rows draw into the RecyclerView padding as they scroll.
        recyclerView.clipToPadding = false
        var mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.chatroom_item_music_list,
                musicList
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // Reads from the shared list captured at build time, which is the same
                        // object requestData refills.
                        val musicInfo = musicList[position]
                        itemView.findViewById<TextViewApp>(R.id.music_name_text).text =
                            musicInfo.getMusicName()
                        // The singer gets a leading dash, and the view is hidden but still takes
                        // space when the singer is null or empty.
                        itemView.findViewById<TextViewApp>(R.id.music_author_text).text =
                            "-" + musicInfo.getSinger()
                        itemView.findViewById<TextViewApp>(R.id.music_author_text).visibility =
                            if (musicInfo.getSinger().isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                        // The indicator frame appears only on the selected row, and only if a
                        // current song exists and its play type equals this tab's entryType; the
                        // same song shown in the other tab stays unmarked.
                        itemView.findViewById<FrameLayout>(R.id.yuyin_img_layout).visibility =
                            if (ChatRoomInstance.currentMusicInfo != null
                                && ChatRoomInstance.currentMusicInfo!!.getMusicPlayType() == entryType
                                && musicInfo.isSelectBase()
                            ) View.VISIBLE else View.INVISIBLE
                        // Here isLoading works as the paused flag, as the click handler below
                        // shows. A selected song that is not paused and has isComplete 0 gets the
                        // animated icon; paused or finished songs get the still icon.
                        if (musicInfo.isSelectBase()
                            && !musicInfo.isLoading()
                            && musicInfo.getIsComplete() == 0
                        ) {//选中并播放中
                            itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility =
                                View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.yuyin_img).visibility =
                                View.INVISIBLE

                            // Loads the animated PNG from the app assets into the animated icon
                            // view.
                            ApngImageLoader
                                .getInstance()
                                .displayApng(
                                    "assets://apng/yuyin_apng.png",
                                    itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img),
                                    ApngImageLoader.ApngConfig(0, true)
                                )

                        } else {//未选中或者暂停中  或者 播放完毕
                            itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility =
                                View.INVISIBLE
                            itemView.findViewById<ImageView>(R.id.yuyin_img).visibility =
                                View.VISIBLE
                        }

                    }

                }

            }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = musicList[position]
                // A tap counts as pause or resume only when it hits the current song id, that row
                // is selected and the song has not finished. A finished song or any other row
                // falls through and is selected again from the start.
                if (ChatRoomInstance.currentMusicId == info.getMusicId() && info.isSelectBase() &&
                    info.getIsComplete() == 0
                ) {//当前选中的歌曲
                    // When isLoading is true the song is paused, so the tap resumes it and clears
                    // isClickPause. Otherwise the tap pauses it and sets isClickPause to 1.
                    if (info.isLoading()) {//已暂停，恢复播放
                        info.setLoading(false)
                        info.setIsClickPause(0)
                        // The current song id is passed to the audio effect manager as an Int.
                        ChatRoomInstance.getTRTCCloud().audioEffectManager
                            .resumePlayMusic(ChatRoomInstance.currentMusicId.toInt())
                    } else {
                        info.setLoading(true)
                        info.setIsClickPause(1)
                        ChatRoomInstance.getTRTCCloud().audioEffectManager
                            .pausePlayMusic(ChatRoomInstance.currentMusicId.toInt())
                    }
                    // Lets the parent tab update its pause/resume tip image, when this fragment
                    // sits inside ChatRoomMusicListTabFragment.
                    val outter = parentFragment
                    if (outter is ChatRoomMusicListTabFragment) {
                        outter.setResumePauseTipImg(info)
                    }
                    // Copies the row's new state onto the shared current song, so a reload or the
                    // other tab can restore it from there.
                    if (ChatRoomInstance.currentMusicInfo != null) {
                        ChatRoomInstance.currentMusicInfo!!.setLoading(info.isLoading())
                        ChatRoomInstance.currentMusicInfo!!.setIsComplete(info.getIsComplete())
                        ChatRoomInstance.currentMusicInfo!!.setIsClickPause(info.getIsClickPause())
                    }
                    mAdapter.notifyDataSetChanged()
                    return
                }

                // Clears selection and every play flag on all rows, so at most one row stays
                // selected after the tap.
                for (i in musicList.indices) {
                    musicList[i].setSelectBase(false)
                    musicList[i].setLoading(false)
                    musicList[i].setIsComplete(0)
                    musicList[i].setIsClickPause(0)
                }
                info.setSelectBase(true)
                mAdapter.notifyDataSetChanged()
                val outer = parentFragment
                if (outer is ChatRoomMusicListTabFragment) {
                    outer.setMusicTipData(info)
                }
                // This branch does not call the audio manager itself. It posts the chosen item on
                // the event bus for whoever subscribes to SelectMusicInfoEvent.
                val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                event.setInfo(info)
                EventBusUtil.post(event)
            }

        })
        val mLayoutManager = LinearLayoutManager(mContext as Context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 turns off the cross-fade that notifyDataSetChanged would
            // otherwise run, so the frequent play-state redraws swap row content at once.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Only a fresh load or search resets to page 1; load-more keeps the page number.
            setPageNum(1)
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomMusicList(
                if (getKeyWord().isNotEmpty()) getKeyWord() else null,
                entryType
            ), mContext, this, object :
                HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // The response can arrive after the fragment is detached; without this check
                    // the view lookups below would run on a dead fragment.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@ChatRoomMusicListItemFragment,
                            mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                        val data = t.getData()
                        // The shared list is emptied and refilled in place on every response,
                        // whether it came from a refresh or from load-more.
                        getMusicList().clear()
                        var hasCurMusic = false//当前的播放歌曲在列表中
                        if (data != null) {
                            for (bean in data) {
                                // Each song is tagged with this tab's type, which the selection
                                // indicator and the scroll in refreshItemData compare against.
                                bean.setMusicPlayType(entryType)
                                // A zero current id means no song is current, so no row is
                                // matched. A match copies the paused and finished flags from
                                // currentMusicInfo and reselects the row, so reloading does not
                                // lose the playing state.
                                if (ChatRoomInstance.currentMusicId != 0 &&
                                    ChatRoomInstance.currentMusicId == bean.getMusicId()) {//同步当前播放歌曲的状态
                                    if (ChatRoomInstance.currentMusicInfo != null) {
                                        LogUtil.show("musicInfo.isLoading:" + ChatRoomInstance.currentMusicInfo!!.isLoading()
                                                + "  musicInfo.isComplete:" + ChatRoomInstance.currentMusicInfo!!.getIsComplete(), "musicInfo")

                                        bean.setLoading(ChatRoomInstance.currentMusicInfo!!.isLoading())
                                        bean.setIsComplete(ChatRoomInstance.currentMusicInfo!!.getIsComplete())

                                    }
                                    bean.setSelectBase(true)
                                    hasCurMusic = true
                                }
                                getMusicList().add(bean)
                            }

                            // Only the platform tab does this, and only when no current song
                            // exists, none matched and the list is not empty.
                            if (entryType == ENTRY_TYPE_PINGTAI &&
                                ChatRoomInstance.currentMusicInfo == null &&
                                !hasCurMusic &&
                                getMusicList().isNotEmpty()
                            ) {//默认第一首
                                val bean = getMusicList()[0]
                                bean.setLoading(false)
                                // The first song is marked selected but finished and not paused,
                                // so the row shows the still icon, and the parent tip shows it as
                                // the default choice without starting playback.
                                bean.setIsComplete(1)
                                bean.setSelectBase(true)
                                if (parentFragment is ChatRoomMusicListTabFragment) {
                                    (parentFragment as ChatRoomMusicListTabFragment).setMusicTipData(
                                        bean
                                    )
                                }
                            }

                        }
                        if (mAdapter != null) {
                            mAdapter!!.notifyDataSetChanged()
                        }
                        if (getMusicList().isEmpty()) {
                            // Shown only when the response left the list empty, including a null
                            // data field.
                            showEmptyNoDataView("暂无音乐")
                        }
                    }
                }

                override fun error(error: String?) {
                    // On failure the list is left as it was, and the shared handler is given the
                    // refresh layout.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatRoomMusicListItemFragment,
                        error,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }

            }
        )
    }

}
