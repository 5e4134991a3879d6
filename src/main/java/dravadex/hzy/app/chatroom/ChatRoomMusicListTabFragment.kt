package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.chatroom_fragment_chat_music_list_tab.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R

/**
 * Hosts the platform and personal music lists as two tabs, plus the volume, seek and
 * last/next/resume-pause controls. These controls act on the current track through
 * ChatRoomInstance's TRTC audio effect manager.
 */
class ChatRoomMusicListTabFragment : BaseFragment() {


    companion object {

        /**
         * entryType goes into the arguments rather than a field, so it is restored in onCreate
         * when the fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): ChatRoomMusicListTabFragment {
            val fragment = ChatRoomMusicListTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<ChatRoomMusicListItemFragment>()
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chat_music_list_tab
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }


    private var entryType: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    private var mStartSeek = false
    private var isFirstResume = true
    /**
     * The root layout is built on the first time the fragment becomes visible after its view
     * exists. Until then, hint changes do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }

    }

    override fun onDestroyAct() {
        ChatRoomInstance.setMusicFragmentIsShowing(false)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, building the root layout is left to
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initData() {


    }

    override fun initView(mView: View) {


        // This stays true until onDestroyAct clears it.
        ChatRoomInstance.setMusicFragmentIsShowing(true)

        //音频配置的开始.
        mView.music_volume_seekbar.max = 100
        // Progress is set before the listener is attached, so restoring the stored volume does not
        // push it back to the audio engine.
        mView.music_volume_seekbar.progress =
                ChatRoomInstance.getCurrentMusicVolume()

        mView.music_volume_text.text =
                ChatRoomInstance.getCurrentMusicVolume().toString()
        mView.music_volume_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

            // Each change goes to both the local playout volume and the published volume of the
            // current track. Listeners therefore hear the same 0..100 level as the host.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged music_volume_seekbar   progress:$progress ", "audioEffectManager")

                mView.music_volume_text.text = progress.toString()

                ChatRoomInstance.setCurrentMusicVolume(progress)

                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.getCurrentMusicId(), progress)
                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPublishVolume(ChatRoomInstance.getCurrentMusicId(), progress)

            }
        })


        // Both stay hidden until there is a current track. The seek bar becomes visible only when
        // the first MusicPlayInfoEvent arrives.
        mView.music_info_layout.visibility = View.INVISIBLE

        mView.seekbar_music_play.visibility = View.INVISIBLE

        //记录上一次播放的进度。
        val dataInfoBean = ChatRoomInstance.getCurrentMusicInfo()
        if (dataInfoBean != null) {

            mView.seekbar_music_play.progress = dataInfoBean.progressMusic

            // The max never goes below 100. For example, a stored maxProgressMusic of 0 gives a
            // max of 100.
            mView.seekbar_music_play.max = Math.max(100, dataInfoBean.maxProgressMusic)

            mView.music_info_layout.visibility = View.VISIBLE

            mView.music_name_text_bot.text = dataInfoBean.musicName

            mView.music_author_text_bot.text = dataInfoBean.singer

            mView.music_author_text_bot.visibility = if (dataInfoBean.singer.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // yy_bf is shown when the track is paused by the user (isLoading) or has finished.
            // yy_zt is shown while it plays.
            if (dataInfoBean.isLoading || dataInfoBean.isComplete == 1) {
                mView.resume_pause_img.setImageResource(R.drawable.yy_bf)
            } else {
                mView.resume_pause_img.setImageResource(R.drawable.yy_zt)
            }
        } else {
            mView.seekbar_music_play.progress = 0
            mView.seekbar_music_play.max = 100
        }

        mView.seekbar_music_play.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While this is true, eventInfo does not overwrite the progress, so the thumb stays
            // under the finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = true

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                mStartSeek = false

                // A music id of 0 means no track, so the seek is skipped. The progress is passed
                // as milliseconds, so the bar's units are milliseconds.
                if (ChatRoomInstance.getCurrentMusicId() != 0) {
                    LogUtil.show("onStopTrackingTouch seekbar_music_play   progress:${mView.seekbar_music_play.progress} ", "audioEffectManager")
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.seekMusicToPosInMS(ChatRoomInstance.getCurrentMusicId(),
                            mView.seekbar_music_play.progress)
                    //记录上一次播放的进度。
                    val dataInfoBean = ChatRoomInstance.getCurrentMusicInfo()
                    if (dataInfoBean != null) {
                        dataInfoBean.progressMusic = mView.seekbar_music_play.progress
                    }
                }

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged seekbar_music_play   progress:$progress ", "audioEffectManager")

            }
        })

        // Steps back one track and wraps from the first to the last. With 5 tracks, index 0 goes
        // to 4. When no item is selected, nothing happens.
        mView.last_img.setOnClickListener {

            if (musicList.isEmpty()) {
                return@setOnClickListener
            }

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            val size = musicList.size
            var selectIndex = -1
            for (i in 0 until size) {
                if (musicList[i].isSelectBase) {
                    selectIndex = i
                }
            }
            if (selectIndex != -1) {

                var lastIndex = -1
                var currentSelectInfo: DataInfoBean? = null
                if (selectIndex > 0) {
                    lastIndex = selectIndex - 1

                    val size1 = musicList.size
                    for (i in 0 until size1) {
                        val info = musicList[i]
                        info.isSelectBase = i == lastIndex
                        if (info.isSelectBase) {
                            currentSelectInfo = info
                        }
                    }

                } else {
                    lastIndex = musicList.size - 1
                    val size1 = musicList.size
                    for (i in 0 until size1) {
                        val info = musicList[i]
                        info.isSelectBase = i == lastIndex
                        if (info.isSelectBase) {
                            currentSelectInfo = info
                        }
                    }
                }
                // Both flags are reset, so the icon always shows the playing state here. Actual
                // playback is started by whoever handles the posted event.
                if (currentSelectInfo != null) {
                    currentSelectInfo.isLoading = false
                    currentSelectInfo.isComplete = 0
                    mView.music_info_layout.visibility = View.VISIBLE
                    mView.music_name_text_bot.text = currentSelectInfo.musicName
                    mView.music_author_text_bot.text = currentSelectInfo.singer
                    mView.music_author_text_bot.visibility = if (currentSelectInfo.singer.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    mView.resume_pause_img.setImageResource(
                            if (currentSelectInfo.isLoading || currentSelectInfo.isComplete == 1) {
                                R.drawable.yy_bf
                            } else {
                                R.drawable.yy_zt
                            }
                    )

                    val selectMusicInfoEvent = ChatRoomMusicListFragment.SelectMusicInfoEvent()

                    selectMusicInfoEvent.setInfo(currentSelectInfo)

                    EventBusUtil.post(selectMusicInfoEvent)

                }
                refreshItemData(lastIndex)
            }

        }

        mView.next_img.setOnClickListener {

            if (musicList.isEmpty()) {
                return@setOnClickListener
            }

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            nextMusicPlay()

        }

        // A finished track is restarted by re-posting it as the selection. Otherwise this toggles
        // between pause and resume on the current music id, and isClickPause records a pause made
        // by the user.
        mView.resume_pause_img.setOnClickListener {

            if (musicList.isEmpty()) {
                return@setOnClickListener
            }

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            var currentSelectInfo: DataInfoBean? = null

            val size = musicList.size
            for (i in 0 until size) {
                val info = musicList[i]
                if (info.isSelectBase) {
                    currentSelectInfo = info
                }
            }

            currentSelectInfo?.let { currentSelectInfo ->
                if (currentSelectInfo.isComplete != 0) {
                    currentSelectInfo.isLoading = false
                    currentSelectInfo.isComplete = 0
                    currentSelectInfo.isClickPause = 0
                    val selectMusicInfoEvent = ChatRoomMusicListFragment.SelectMusicInfoEvent()

                    selectMusicInfoEvent.setInfo(currentSelectInfo)

                    EventBusUtil.post(selectMusicInfoEvent)
                    mView.resume_pause_img.setImageResource(R.drawable.yy_zt)
                } else {
                    if (currentSelectInfo.isLoading) {
                        currentSelectInfo.isLoading = false
                        currentSelectInfo.isClickPause = 0
                        //重新播放。
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(
                                ChatRoomInstance.getCurrentMusicId())
                    } else {
                        currentSelectInfo.isLoading = true
                        currentSelectInfo.isClickPause = 1
                        //暂停播放。
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(
                                ChatRoomInstance.getCurrentMusicId())
                    }
                    mView.resume_pause_img.setImageResource(
                            if (currentSelectInfo.isLoading || currentSelectInfo.isComplete == 1) {
                                R.drawable.yy_bf
                            } else {
                                R.drawable.yy_zt
                            }
                    )

                    // The current music info may be a different object from the list item, so the
                    // pause state is copied across to keep both in step.
                    val dataInfoBean = ChatRoomInstance.getCurrentMusicInfo()
                    if (dataInfoBean != null) {
                        dataInfoBean.isLoading = currentSelectInfo.isLoading
                        dataInfoBean.isComplete = currentSelectInfo.isComplete
                        dataInfoBean.isClickPause = currentSelectInfo.isClickPause
                    }
                }
            }
            refreshItemData(-1)
        }

        initViewpager()


    }

    /**
     * Calls made before the root layout exists are ignored.
     */
    fun setMusicTipData(
            info: DataInfoBean
    ) {
        if (!isInitRoot()) {
            return
        }
        mView.music_info_layout.visibility = View.VISIBLE

        mView.music_name_text_bot.text = info.musicName

        mView.music_author_text_bot.text = info.singer

        mView.music_author_text_bot.visibility = if (info.singer.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        mView.resume_pause_img.setImageResource(

                if (info.isLoading || info.isComplete == 1) {
                    R.drawable.yy_bf
                } else {
                    R.drawable.yy_zt
                }

        )

    }

    /**
     * Unlike setMusicTipData, only isLoading decides the icon here; isComplete is not checked.
     */
    fun setResumePauseTipImg(info: DataInfoBean) {

        if (!isInitRoot()) {
            return
        }

        mView.resume_pause_img.setImageResource(
                if (info.isLoading) {
                    R.drawable.yy_bf
                } else {
                    R.drawable.yy_zt
                }
        )

    }

    /**
     * Advances one track and wraps from the last to the first. With 3 tracks, index 2 goes to 0.
     * With a single track, it reselects that same track.
     */
    private fun nextMusicPlay() {

        val size = musicList.size
        var selectIndex = -1
        for (i in 0 until size) {
            if (musicList[i].isSelectBase) {
                selectIndex = i
            }
        }
        if (selectIndex != -1) {

            var lastIndex = -1
            var currentSelectInfo: DataInfoBean? = null
            if (selectIndex < musicList.size - 1) {
                lastIndex = selectIndex + 1

                val size1 = musicList.size
                for (i in 0 until size1) {
                    val info = musicList[i]
                    info.isSelectBase = i == lastIndex
                    if (info.isSelectBase) {
                        currentSelectInfo = info
                    }
                }
            } else {
                lastIndex = 0
                val size1 = musicList.size
                for (i in 0 until size1) {
                    val info = musicList[i]
                    info.isSelectBase = i == lastIndex
                    if (info.isSelectBase) {
                        currentSelectInfo = info
                    }
                }
            }
            if (currentSelectInfo != null) {
                currentSelectInfo.isLoading = false
                currentSelectInfo.isComplete = 0
                mView.music_info_layout.visibility = View.VISIBLE
                mView.music_name_text_bot.text = currentSelectInfo.musicName
                mView.music_author_text_bot.text = currentSelectInfo.singer
                mView.music_author_text_bot.visibility = if (currentSelectInfo.singer.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                mView.resume_pause_img.setImageResource(
                        if (currentSelectInfo.isLoading || currentSelectInfo.isComplete == 1) {
                            R.drawable.yy_bf
                        } else {
                            R.drawable.yy_zt
                        }
                )
                val selectMusicInfoEvent = ChatRoomMusicListFragment.SelectMusicInfoEvent()

                selectMusicInfoEvent.setInfo(currentSelectInfo)

                EventBusUtil.post(selectMusicInfoEvent)

            }
            refreshItemData(lastIndex)
        }

    }


    // The personal list is used while the current track was played from it.
    internal val musicList: ArrayList<DataInfoBean>
        get() {
            // This is re-evaluated on every access, so it follows whichever list the current track
            // now comes from.
            return if (ChatRoomInstance.getCurrentMusicInfo() != null &&
                    ChatRoomInstance.getCurrentMusicInfo()!!.musicPlayType == 1) {
                ChatRoomInstance.getMusicListPerson()
            } else {
                ChatRoomInstance.getMusicList()
            }

        }

    /**
     * Marks the selected track finished, then advances automatically. With one track,
     * nextMusicPlay reselects it, so it is posted again.
     */
    private fun completeMusic() {
        val musicList1 = musicList
        musicList1.forEach {
            if (it.isSelectBase) {
                it.isComplete = 1
            }
        }
        refreshItemData(-1)

        mView.resume_pause_img.setImageResource(R.drawable.yy_bf)

        val dataInfoBean = ChatRoomInstance.getCurrentMusicInfo()

        if (dataInfoBean != null) {
            dataInfoBean.isComplete = 1
        }

        nextMusicPlay()

    }


    /**
     * Events that arrive before the root layout exists are dropped. When isComplete is non-zero,
     * the track advances and the progress values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.MusicPlayInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.isComplete != 0) {
            completeMusic()
        } else {
            if (!mStartSeek) {
                mView.seekbar_music_play.visibility = View.VISIBLE
                // The max is set before the progress, so a position beyond the old max is not
                // clamped.
                mView.seekbar_music_play.max = event.max
                mView.seekbar_music_play.progress = event.progress
            }
        }

    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Cleared only once the root layout exists. A resume before that leaves it true.
        isFirstResume = false

    }


    internal fun refreshItemData(selectIndex: Int) {
        for (element in mListFragment) {
            element.refreshItemData(selectIndex)
        }
    }


    private fun initViewpager() {


        val titleList = ArrayList<String>()
        titleList.add("平台音乐")
        titleList.add("个人音乐")


        // Page 0 is the platform list and page 1 is the personal list. This order must match
        // titleList and the type mapping in onPageSelected.
        val introductionFragment = ChatRoomMusicListItemFragment.newInstance(0)
        mListFragment.add(introductionFragment)
        val activityFragment = ChatRoomMusicListItemFragment.newInstance(1)
        mListFragment.add(activityFragment)

        // With every page kept alive, refreshItemData reaches both list fragments, not just the
        // visible one.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mListFragment.size


        mAdapterFragment = FragmentAdapter(
                childFragmentManager,
                mListFragment,
                titleList
        )
        mView.viewpager_dongtai_tab.adapter = mAdapterFragment


        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
        // Opens on the personal tab when the current track was played from the personal list.
        val selectIndex = if (ChatRoomInstance.getCurrentMusicInfo() != null
                && ChatRoomInstance.getCurrentMusicInfo()!!.musicPlayType == 1) {
            1
        } else {
            0
        }
        // This runs before the page change listener below is added, so the initial selection does
        // not call setMusicFragmentType.
        if (selectIndex != 0) {
            mView.viewpager_dongtai_tab.setCurrentItem(selectIndex, false)
        }

        var i = 0
        val size = mListFragment.size
        while (i < size) {


            // A missing tab returns from initViewpager, which skips the remaining tabs and the
            // page change listener too.
            val tab = mView.tab_layout_dongtai.getTabAt(i) ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)


            tab.customView = view
            view.tab_img.visibility = View.INVISIBLE
            view.tab_img2.setVisibilityBySelected(true)
            // Each tab holds two labels. tab_text2 shows for the selected tab and tab_text for the
            // others.
            view.tab_img2.visibility = if (i == selectIndex) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            view.tab_text.setVisibilityBySelected(true)
            view.tab_text.visibility = if (i == selectIndex) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            view.tab_text.setBoldBySelected(true)
            view.tab_text.text = titleList[i]

            // The width is 6dp plus 18dp per character. A four-character title gives 6 + 72 =
            // 78dp.
            view.tab_text.minWidth = AppUtil.dp2px(6F) + AppUtil.dp2px(18f) * titleList[i].length

            view.tab_text.setTextColor(resources.getColor(R.color.white))

            view.tab_text2.setTextColor(resources.getColor(R.color.white))

            view.tab_text2.setVisibilityBySelected2(true)
            view.tab_text2.visibility = if (i == selectIndex) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            view.tab_text2.setBoldBySelected(true)
            view.tab_text2.text = titleList[i]
            view.tab_text2.minWidth = AppUtil.dp2px(6F) + AppUtil.dp2px(18f) * titleList[i].length

            view.isSelected = i == selectIndex
            i++
        }


        mView.viewpager_dongtai_tab.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                // Position 0 maps to type 0, and any other position maps to type 1.
                if (position == 0) {
                    ChatRoomInstance.setMusicFragmentType(0)
                } else {
                    ChatRoomInstance.setMusicFragmentType(1)
                }

                refreshItemData(-1)
            }
        })


    }


}
