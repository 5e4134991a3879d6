/*
 * Shows one user's profile page: arguments give objectId, entryType and the starting tab, initView
 * sizes the header and banner and builds a four-tab ViewPager, and initData, retry and two
 * EventBus events all call requestData. The fetched PersonInfoBean goes to initViewData, which
 * stores it in userInfo and fills badges, SVGA animations, the banner album, the voice signature
 * and the bottom action bar. SVGA views reload only when a remembered lastSvga* URL changes or the
 * view has stopped animating, so those fields are carried over from the previous userInfo.
 * Lifecycle callbacks pause banner auto-scroll, voice playback and the one-second voice countdown.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.sahasbhop.apngview.ApngImageLoader
import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.dp2px
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getZuoqishengyin
import hzy.app.networklibrary.util.setZuoqishengyin
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.custom.ChongzhiTipDialogFragment
import dravadex.hzy.app.custom.SendGiftDialogFragment
import dravadex.hzy.app.faxian.DongtaiListFragment
import dravadex.hzy.app.faxian.FabuPhotoVodActivity
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.util.RefreshCareInfoEvent

/**
 * 个人中心页
 */
class UserInfoFragment : BaseFragment()  {
    companion object {
        const val ENTRY_TYPE_FROM_INFO: Int = 0

        /**
         * Packs the three values into the argument Bundle so they survive fragment recreation;
         * onCreate reads them back. position is the tab index shown first, and the default 0 keeps
         * the ViewPager on the first tab without any setCurrentItem call.
         */
        fun newInstance(objectId: Int, entryType: Int, position: Int = 0): UserInfoFragment {
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("position", position)
            val fragment = UserInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only forwarded to UserInfoZiliaoFragment when the tabs are built; this class never branches
     * on it.
     */
    private var entryType: Int = 0
    /**
     * Id of the profile being shown. A value of 0 or less makes requestData build a local bean
     * instead of calling the API. A value equal to getUserId switches initViewData to the
     * own-profile bottom bar and hides the more button.
     */
    internal var objectId: Int = 0
    /**
     * Starting tab index from the arguments; initViewpager uses it both for setCurrentItem and to
     * mark which custom tab view starts selected.
     */
    private var position: Int = 0

    /**
     * Most recent profile bean, replaced on every initViewData call. Before it is replaced, its
     * lastSvgaUrl and lastSvgaUrlMingpai values are copied to the new bean so that unchanged
     * animations are not restarted. It is null until the first render.
     */
    internal var userInfo: PersonInfoBean? = null
    //banner
    private var widthBanner: Int = 0
    /**
     * Banner height, fixed at 360dp in initView. Together with widthBanner (the screen width) it
     * sizes the banner and offsets the content and avatar layouts below it.
     */
    private var heightBanner: Int = 0
    private var topHeight: Int = 0
    private var isDefaultTop: Boolean = true
    /**
     * Read by initViewData to pick the header title colour: true gives white, false gives gray_3.
     */
    internal var isExpand: Boolean = true
    private var mAdapterPhotoHeader: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapter: FragmentAdapter? = null
    /**
     * Tab fragments, kept in the same order as the titles in initViewpager:
     * UserInfoZiliaoFragment, DongtaiListFragment, ShoudaoLiwuListFragment,
     * GuanxiListNewFragment2. The list is cleared before it is refilled, so rebuilding the pager
     * never doubles the tabs.
     */
    private val mList = ArrayList<BaseFragment>()
    /**
     * Recharge prompt currently on screen, kept so that openChongzhiJinbiDialog can refuse to
     * stack a second one. Its onDestroy callback sets it back to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Drives the voice-signature countdown. It is created once in initView, started only when
     * MediaManager reports onPrepared, and cancelled by cancelTimerVoiceUtil.
     */
    private var timerVoiceUtil: TimerUtil? = null

    internal var voiceMinutesGold: Double = 0.0
    internal var videoMinutesGold: Double = 0.0

    /**
     * The first onResume after the root layout exists does not post the banner runnable; later
     * resumes restart the auto-scroll that onPause cancelled.
     */
    private var isFirstResume = true

    /**
     * The countdown starts one second after playback is prepared and then ticks every second, so
     * each tick stands for one second of audio.
     */
    private val requestVoiceDelayDuration = 1_000L
    private val requestVoiceDuration = 1_000L
    /**
     * voiceDurationReal is the full signature length in seconds and is shown when idle;
     * voiceDurationTemp counts down during playback. With 5, the ticks show 4″, 3″, 2″ and 1″. The
     * tick that takes the counter to 0 shows 5″ again and swaps the animated icon back for the
     * static one.
     */
    private var voiceDurationReal = 0
    private var voiceDurationTemp = 0

    /**
     * Set on the first initViewData call, so the voice signature auto-plays at most once per
     * fragment instance and not on every refresh.
     */
    private var isFirstPlay: Boolean = false

    /**
     * Voice signature URL and length in seconds, parsed from PersonInfoBean.voiceSignature. Both
     * reset to empty and 0 when parsing yields null.
     */
    internal var voiceSign: String = ""//语音
    internal var voiceSignDuration: Int = 0

    /** 好友关系  0:非好友，1:好友*/
    private var isFriend: Int = 0
    /** 0:不屏蔽，1:屏蔽*/
    internal var isShield: Int = 0

    /**
     * Created in initView with a null argument. Playback is started from initViewData, paused in
     * onPause and released in onDestroyAct.
     */
    internal var mMediaManager: MediaManager? = null

    //列表首尾是否添加数据
    internal var isAddFirstAddLast: Boolean = true

    /**
     * Banner items exactly as handed to LayoutBanner.initViewTop; the click and page listeners
     * also read them to build the preview list. isAddFirstAddLast is passed to the same call, and
     * the listeners drop the first and last entries whenever there is more than one.
     */
    @JvmField
    internal val mListBanner = ArrayList<KindInfoBean>()

    private val mListPhotoHeader: ArrayList<KindInfoBean> = ArrayList()

    /**
     * Returns root_layout as the view the base class uses for its empty-state handling; mView must
     * already be inflated.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Arguments are copied into fields before super.onCreate, so they are already set for anything
     * the base class triggers during creation. Missing arguments leave objectId, entryType and
     * position at 0, which sends requestData down its local branch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
            position = arguments!!.getInt("position")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the root layout now only if the fragment is already visible. An off-screen page
     * inside a pager defers that to setUserVisibleHint, so its views, requests and animations
     * start on first display.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    /**
     * Does nothing before the view is inflated. On becoming visible it builds the root layout the
     * first time, or restarts banner auto-scroll on later showings. On becoming hidden it stops
     * the auto-scroll, but only once the root exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        if (isUserVisible()) {
            //显示
            if (!isInitRoot()) {
                //页面第一次显示
                initRootLayout()
            } else {
                if (isInitRoot()) {
                    mView!!.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
                }
            }

        } else {
            if (isInitRoot()) {
                mView!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
            }
        }
    }

    /**
     * Runs once per inflated view. It creates the countdown timer and media manager before any
     * data arrives, styles the header's text button, wires the edit, publish and more buttons,
     * computes header and banner sizes, and builds the tab pager.
     */
    override fun initView(mView: View) {

        initTimerVoiceUtil()

        mMediaManager = MediaManager(null)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "编辑"
        val tp = mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.paint
        tp.isFakeBoldText = true
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.textSize = 16f
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setPadding(dp2px(16f), 0, dp2px(16f), 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(mView.resources.getColor(R.color.white))

        mView.findViewById<TextViewApp>(R.id.bianji_ziliao_text).setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }

                //编辑资料
                UpdateUserInfoActivity.newInstance(mContext)
            }
        })

        mView.findViewById<TextViewApp>(R.id.fabu_dongtai_text).setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }

                //发布动态
                FabuPhotoVodActivity.newInstance(mContext)
            }
        })

        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.gengduo_b)
        mView.findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }

                // 已屏蔽时解除黑名单，否则加入黑名单
                if (isShield != 0) {
                    // isShield comes from the last rendered bean, so before the first load it is 0
                    // and a tap offers the add dialog. Each branch only shows a confirmation
                    // dialog; its listener performs the request.
                    requestJiechuheimingdan()
                } else {
                    requestJiaruheimingdan()
                }
            }
        })

        // heightHeader1 is the 48dp bar plus the status bar, and heightHeader adds another 46dp.
        // With a 24dp status bar that is 72dp and 118dp, converted to pixels; the toolbar is
        // forced to the larger value.
        val heightHeader1 = dp2px(48f) + AppUtil.getStatusHeight(mContext)
        val heightHeader = dp2px(46f) + heightHeader1
        viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT, heightHeader)

        val voiceTemp = mView.findViewById<View>(R.id.view_temp_mine_bot)
        // A top margin equal to the status bar height pushes this view's content below the status
        // bar.
        viewSetLayoutParamsMarginLinear(voiceTemp, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        val mAppBarLayout = mView.findViewById<AppBarLayout>(R.id.appBarLayout)

        // 根据滑动距离切换标题栏样式
        mAppBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(mView, heightHeader, heightHeader1, this))

        // The banner is as wide as the screen and 360dp tall, whatever the photo sizes.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = dp2px(360f)
        // 设置高度
        viewSetLayoutParamsWh(mView.findViewById(R.id.layout_banner), widthBanner, heightBanner)
        // The content starts 20dp above the banner's bottom edge, so it overlaps the photos: with
        // a 360dp banner the top margin is 340dp.
        val mCanShuPingLun = mView.findViewById<LinearLayout>(R.id.content_layout)
        viewSetLayoutParamsMarginFrame(mCanShuPingLun, 0, (heightBanner - dp2px(20f)), 0, 0)

        val mHeaderIconLayout = mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout)
        // The avatar container sits 56dp above the content top. With the 360dp banner that is
        // 284dp, inside the lower part of the banner.
        viewSetLayoutParamsMarginFrame(mHeaderIconLayout, 0, ((heightBanner - dp2px(20f)) - dp2px(56f)), 0, 0)

        initViewpager()
    }

    /**
     * Opens the gift picker for objectId. A confirm that carries a GiftListBean is relayed as a
     * SendGiftInfoEvent over EventBus, with the user id as the conversation id, so the subscriber
     * does the sending; any other bean is ignored. The no-argument confirm keeps the picker from
     * clearing its alpha and opens the recharge prompt on top.
     */
    private fun sendGiftDialog() {
        val fragment = SendGiftDialogFragment.newInstance(0, 0, objectId)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean) {
                    val event = ChatActivityCustom.SendGiftInfoEvent()
                    event.conversationId = objectId.toString()
                    //赋值礼物信息，送礼物
                    event.giftInfo = info
                    EventBusUtil.post(event)

                    (mContext as Activity).showToastCenterText("礼物已送出")
                }
            }

            override fun onConfirmClick() {
                fragment.setClearAlpha(false)
                openChongzhiJinbiDialog()
            }
        })
        fragment.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    /**
     * 打开充值钻石dialog
     */
    private fun openChongzhiJinbiDialog() {
        // Returns if a recharge prompt is already showing, so repeated taps inside the gift dialog
        // never stack two prompts. A prompt that exists but is not yet showing does not block a
        // new one.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }

        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")

        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // Confirming the prompt opens ViewPagerListActivity with type 17 and a fixed title.
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip!!.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Sends the fixed ChatConstant.dazhaohuMsg text as a message of type "1" to userId, using a
     * DeleteChatInfo body for the send call. Success only shows a toast; an error shows the
     * message passed to error().
     */
    private fun requestSendChatContent(userId: Int) {
        val info  = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = "1"
        info.content = ChatConstant.dazhaohuMsg
        val observable = BaseRequestUtil.httpApi.sendChatContent(info)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                (mContext as Activity).showToastCenterText("已向对方打招呼")
            }

            override fun error(errorInfo: String) {
                (mContext as Activity).showToast(errorInfo)
            }
        })
    }

    /**
     * 获取通话配置
     */
    private fun requestTonghuaConfig(info: PersonInfoBean) {
        // The config is requested for objectId, not for info's own id. TonghuaConfigObserver
        // receives both this fragment and info to handle the response. requestData calls this
        // after every render, including the local branch where objectId is 0 or less.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getTonghuaConfig(objectId), mContext, this,
            TonghuaConfigObserver(
                mRootFragment = this,
                info = info,
                context = mContext
            )
        )
    }

    /**
     * The tick callback reads mView with !!, so the timer must be cancelled before the view goes
     * away; onPause and onDestroyAct both call cancelTimerVoiceUtil.
     */
    private fun initTimerVoiceUtil() {
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // A total of zero means no signature is loaded, so the label is simply cleared.
                if (voiceDurationReal == 0) {
                    mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                } else {
                    voiceDurationTemp -= 1
                    mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationTemp}″"

                    if (voiceDurationTemp <= 0) {
                        mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationReal}″"
                        mView!!.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.INVISIBLE
                        mView!!.findViewById<ImageView>(R.id.yuyin_img).visibility = View.VISIBLE
                    }
                }
            }

        })
    }

    private fun startTimerVoiceUtil() {
        // Null-checked, so it does nothing before initView creates the timer. Timer callbacks are
        // tied to the activity passed here.
        timerVoiceUtil?.startTimer(mContext as Activity, requestVoiceDelayDuration, requestVoiceDuration)
    }

    /**
     * Resets the voice UI to its idle state, with the static icon and the full length (or an empty
     * label for 0), then stops the countdown. Before the root layout is built it returns at once,
     * touching neither the views nor the timer.
     */
    internal fun cancelTimerVoiceUtil() {
        if (!isInitRoot()) {
            return
        }

        mView!!.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.INVISIBLE
        mView!!.findViewById<ImageView>(R.id.yuyin_img).visibility = View.VISIBLE
        if (voiceDurationReal <= 0) {
            mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = ""
        } else {
            mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationReal}″"
        }

        timerVoiceUtil?.cancelTime()

    }

    /**
     * Prepares the playing state for a clip of duration seconds. It resets any previous countdown,
     * swaps in the animated APNG icon, loads both counters and registers a listener so the
     * countdown starts only when MediaManager reports the audio prepared. A duration of 0 or less
     * does nothing. Playback itself is started by the caller.
     */
    internal fun playVoice(duration: Int) {
        if (duration <= 0) {
            return
        }

        cancelTimerVoiceUtil()

        mView!!.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.VISIBLE
        mView!!.findViewById<ImageView>(R.id.yuyin_img).visibility = View.INVISIBLE

        ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng_black.png", mView!!.findViewById<ImageView>(R.id.yuyin_dongtai_img),
            ApngImageLoader.ApngConfig(0, true))

        voiceDurationReal = duration
        voiceDurationTemp = duration

        mMediaManager?.setOnPreparedListener(object : MediaManager.MediaListener {
            // A playback error only shows a toast; the animated icon and the counters stay as they
            // were set until the next cancelTimerVoiceUtil.
            override fun onError(mp: MediaPlayer, what: Int, extra: Int) {
                (mContext as Activity).showToast("播放语音发生错误")
            }

            override fun onPrepared() {
                startTimerVoiceUtil()
            }

            override fun onBufferingUpdateListener(percent: Int) {
            }
        })
    }

    /**
     * Copies the album items into mListBanner, then hands them to LayoutBanner with the click and
     * page listeners below. Before the root layout is built it does nothing, so mListBanner keeps
     * its old contents.
     */
    private fun initViewBannerData(list: List<KindInfoBean>, userInfo: PersonInfoBean) {
        if (!isInitRoot()) {
            return
        }

        mListBanner.clear()
        mListBanner.addAll(list)

        // 底部图标
        viewSetLayoutParamsMarginFrame(mView!!.findViewById<LayoutBanner>(R.id.layout_banner).pointLayout, 0, 0, 0, dp2px(32f))

        // The page-number text is moved to the bottom-right corner, with 12dp side margins and the
        // same 32dp bottom margin as the dots.
        val layoutParams = mView!!.findViewById<LayoutBanner>(R.id.layout_banner).pointText.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).pointText.layoutParams = layoutParams
        viewSetLayoutParamsMarginFrame(mView!!.findViewById<LayoutBanner>(R.id.layout_banner).pointText, dp2px(12f), 0, dp2px(12f), dp2px(32f))

        // 初始化viewTop
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,
            mListBanner, widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                // Opens the full-screen preview for the tapped photo; entries with an empty url
                // are ignored.
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    if (info.url.isNullOrEmpty()) return

                    //预览时去除第一张和最后一张
                    val imageInfo = ArrayList<ImageInfo>()
                    // With more than one item, the first and last banner entries are left out of
                    // the preview; a single item is kept.
                    mListBanner.forEachIndexed { index, any ->
                        if (mListBanner.size > 1) {
                            if (index == 0 || index == mListBanner.size - 1) {
                                return@forEachIndexed
                            }
                        }
                        imageInfo.add(getImageInfo(mContext, any.url, view))
                    }


                    // Maps the banner position to a preview index. With five banner entries the
                    // preview has three: position 0 maps to 2, position 4 maps to 0, and positions
                    // 1 to 3 map to 0 to 2. With one entry, position 0 maps to size - 1, which is
                    // 0.
                    var tempPosition = if (position == 0) {
                        imageInfo.size -1
                    } else if (position == mListBanner.size- 1) {
                        0
                    } else {
                        position - 1
                    }

                    LogUtil.show("=====点击position:$position=====实际position:$tempPosition", "position")

                    startPreviewImageActivity(mContext, imageInfo, tempPosition)
                }

                // Builds the same preview list and index as bannerClick but only logs them;
                // nothing else changes when the page changes.
                override fun onPageSelected(position: Int) {
                    //预览时去除第一张和最后一张
                    val imageInfo = ArrayList<ImageInfo>()
                    mListBanner.forEachIndexed { index, any ->
                        if (mListBanner.size > 1) {
                            if (index == 0 || index == mListBanner.size - 1) {
                                return@forEachIndexed
                            }
                        }

                        ImageInfo().apply {
                            bigImageUrl = any.url
                            thumbnailUrl = any.url
                            imageInfo.add(this)
                        }
                    }


                    var tempPosition = if (position == 0) {
                        imageInfo.size -1
                    } else if (position == mListBanner.size- 1) {
                        0
                    } else {
                        position - 1
                    }

                    LogUtil.show("=====滑动position:$position=====实际position:$tempPosition", "position")
                }

            }, true, 0, true, false, isAddFirstAddLast, true, false, false, false, false, userInfo)

    }

    /**
     * Sets up a horizontal photo strip. It removes padding, creates PhotoHeaderAdapter with 28dp
     * by 28dp items, 4dp for the next two size arguments and 2dp selection padding, attaches a
     * horizontal LinearLayoutManager and returns the adapter. A changeDuration of 0 makes
     * item-change animations finish immediately.
     */
    private fun initMainPhotoHeaderRecyclerAdapter(recycle: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
        recycle.clipToPadding = false
        recycle.setPadding(0, 0, 0, 0)

        val space = StringUtil.dp2px(4f)
        val paddingSelect = dp2px(2f)
        mAdapter = PhotoHeaderAdapter(
            this,
            list,
            dp2px(28f),
            dp2px(28f),
            dp2px(4f),
            space,
            paddingSelect, mAdapter, R.layout.mine_item_photo_header_list, list
        )

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            fun onItemClick(position: Int, data: KindInfoBean?, vararg views: View) {

            }

            fun onItemCreate(holder: RecyclerView.ViewHolder) {
            }

            fun onItemBind(position: Int, holder: RecyclerView.ViewHolder, info: KindInfoBean?) {
                if (info == null) {
                    return
                }

            }

            fun onItemLongClick(position: Int, data: KindInfoBean?, vararg views: View): Boolean {
                return false
            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycle.itemAnimator?.changeDuration = 0
        recycle.layoutManager = layoutManager
        recycle.adapter = mAdapter
        return mAdapter
    }

    /**
     * 请求是否需要密码
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Shows a loading dialog and asks the server about the password for info.chatRoomId. The
        // response arrives as a raw string, and IsNeedPasswordObserver, which holds this fragment
        // and the room bean, decides what happens next.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this,
            IsNeedPasswordObserver(
                mRootFragment = this,
                info = info,
                context = mContext
            )
        )
    }

    /**
     * Only shows the confirmation dialog; the request itself runs in
     * JiaruheimingdanDismissListener, which receives this fragment.
     */
    internal fun requestJiaruheimingdan() {
        val dialog = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3,
            true, true, "确定", "取消")
        dialog.setMOnDismissListener(JiaruheimingdanDismissListener(mRootFragment = this@UserInfoFragment))
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Counterpart of requestJiaruheimingdan with its own dialog text;
     * JiechuheimingdanDismissListener performs the request.
     */
    internal fun requestJiechuheimingdan() {
        val dialog = AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单", R.color.gray_3,
            true, true, "确定", "取消")
        dialog.setMOnDismissListener(JiechuheimingdanDismissListener(mRootFragment = this@UserInfoFragment))
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * initData and retry share one path: show the loading state, then reload. requestData's
     * callbacks end that state through nextInfoCommon or errorInfoCommon.
     */
    override fun initData() {
        showEmptyLoading()

        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    /**
     * Wires the sound toggle for the mount animation and builds the four tabs. The toggle's
     * selected state mirrors the stored getZuoqishengyin preference, and the SVGA view is paused
     * whenever that preference is false.
     */
    private fun initViewpager() {

        mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).setPause(!getZuoqishengyin(mContext))

        mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected = getZuoqishengyin(mContext)
        //设置声音监听事件
        mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).setOnClickListener(object : View.OnClickListener  {
            override fun onClick(v: View) {
                // Each tap flips the selection and stores it, then reads the stored value back to
                // set the pause flag, so the view and the preference stay in step. The current
                // drawable is also resumed or paused directly.
                mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected = !mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected

                setZuoqishengyin(mContext, mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected)

                mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).setPause(!getZuoqishengyin(mContext))
                if (mView!!.findViewById<ImageView>(R.id.zuoqi_shengyin_tip_img).isSelected) {
                    // 恢复动画
                    mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).svgaDrawable?.resume()
                } else {
                    // 停止动画
                    mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).svgaDrawable?.pause()
                }
            }
        })

        mList.clear()

        val titleList = ArrayList<String>()
        titleList.add("关于")
        titleList.add("动态")
        titleList.add("礼物墙")
        titleList.add("关系")
        val fragmentUserInfoZiliao = UserInfoZiliaoFragment.newInstance(objectId, entryType)
        mList.add(fragmentUserInfoZiliao)
        val fragmentUserInfoDynamic = DongtaiListFragment.newInstance(2, objectId)
        mList.add(fragmentUserInfoDynamic)
        val fragmentUserInfoShoudaoLiwu = ShoudaoLiwuListFragment.newInstance(objectId)
        mList.add(fragmentUserInfoShoudaoLiwu)
        val fragmentUserInfoDynamicListNew = GuanxiListNewFragment2.newInstance(objectId)
        mList.add(fragmentUserInfoDynamicListNew)


        // offscreenPageLimit equals the tab count (4), so every tab fragment stays alive and
        // switching tabs never recreates them.
        mView!!.findViewById<ViewPager>(R.id.viewpager_user_info).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        mView!!.findViewById<ViewPager>(R.id.viewpager_user_info).adapter = mAdapter

        mView!!.findViewById<XTabLayout>(R.id.tab_layout_user_info).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_user_info))
        mView!!.findViewById<ViewPager>(R.id.viewpager_user_info).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The gift wall tab shows the gift button in place of the chat button. Every other tab
                // shows chat.
                mView!!.findViewById<LinearLayout>(R.id.liaotian_text_layout).visibility = if (mList[position] != fragmentUserInfoShoudaoLiwu) View.VISIBLE else View.GONE
                mView!!.findViewById<LinearLayout>(R.id.songliwu_layout).visibility = if (mList[position] != fragmentUserInfoShoudaoLiwu) View.GONE else View.VISIBLE

                // The mount display appears only on the first tab and mirrors initViewData. A
                // mount without a gifUrl shows a static image. Otherwise the SVGA is shown and
                // reloaded only if its URL differs from lastSvgaUrlMount or playback has stopped.
                // Returning to tab 0 therefore restarts a stopped animation but leaves a running
                // one alone.
                if (position == 0) {
                    if (userInfo?.mountInfo != null) {
                        mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility =
                            if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                        mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).setImageURL(userInfo?.mountInfo?.url)

                        mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility =
                            if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility =
                            if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) {
                            mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).stopAnimation(true)
                            userInfo?.lastSvgaUrlMount = ""
                        } else {
                            // userInfo!! and mountInfo!! cannot be null here, because the
                            // enclosing check already saw mountInfo.
                            if (userInfo?.lastSvgaUrlMount != userInfo!!.mountInfo!!.gifUrl ||
                                !mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).isAnimating) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext as Activity,
                                    userInfo!!.mountInfo!!.gifUrl,
                                    "",
                                    mView!!.findViewById(R.id.zuojia_tip_img_svga),
                                    null,
                                    null,
                                    true,
                                    false,
                                    false,
                                    false,
                                    !getZuoqishengyin(mContext)
                                )
                            }
                            userInfo?.lastSvgaUrlMount = userInfo?.mountInfo?.gifUrl ?: ""
                        }
                    } else {
                        userInfo?.lastSvgaUrlMount = ""
                        mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = View.GONE
                        mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility = View.GONE
                        mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = View.GONE
                    }
                } else {
                    mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = View.GONE
                    mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility = View.GONE
                    mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = View.GONE
                }
            }
        })

        // Jumps to the requested tab without animation; tab 0 is already current, so it needs no
        // call. The page listener is attached first, so a non-zero start runs onPageSelected.
        if (position!= 0) {
            mView!!.findViewById<ViewPager>(R.id.viewpager_user_info).setCurrentItem(position, false)
        }

        // Replaces each tab with a custom view holding two images and two texts. The *BySelected
        // setters make them follow the tab's selection, and their initial visibilities match
        // position. A null from getTabAt ends the loop early.
        val titleSize = mList.size
        for (i in 0 until titleSize) {
            val tab = mView!!.findViewById<XTabLayout>(R.id.tab_layout_user_info).getTabAt(i) ?: break
            //1.给Tab设置自定义布局
            val mTabTitle = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = mTabTitle
            //读取自定义布局中的控件
            mTabTitle.findViewById<ImageViewApp>(R.id.tab_img)!!.visibility = View.INVISIBLE
            mTabTitle.findViewById<ImageViewApp>(R.id.tab_img2)!!.setVisibilityBySelected(true)
            mTabTitle.findViewById<ImageViewApp>(R.id.tab_img2)!!.visibility = if (i == position) View.VISIBLE else View.INVISIBLE

            mTabTitle.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == position) View.INVISIBLE else View.VISIBLE
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
            // minWidth grows with the title length: a three-character title gets 3 × 18dp + 6dp =
            // 60dp, and a two-character one gets 42dp.
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text).minWidth = titleList[i].length * dp2px(18f) + dp2px(6f)

            mTabTitle.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == position) View.VISIBLE else View.INVISIBLE
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text2).text = titleList[i]
            mTabTitle.findViewById<TextViewApp>(R.id.tab_text2).minWidth = titleList[i].length * dp2px(18f) + dp2px(6f)
            //2.修改默认选中的标题布局中控件的状态（和不做缓存点击同一个道理）
            mTabTitle.isSelected = i == position
        }
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        if (!isFirstResume) {
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }

        isFirstResume = false
    }

    /**
     * Stops the banner auto-scroll, media playback and the countdown, which also restores the idle
     * voice UI; destroyActOnPause runs last.
     */
    override fun onPause() {
        super.onPause()

        if (!isInitRoot()) {
            return
        }

        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()

        mMediaManager?.pause()
        cancelTimerVoiceUtil()
        destroyActOnPause()
    }

    /**
     * Final cleanup: releases MediaManager's player and stops the countdown, then calls
     * AppUtil.setLastActNull.
     */
    override fun onDestroyAct() {
        mMediaManager?.release()
        cancelTimerVoiceUtil()
        AppUtil.setLastActNull()
    }

    /**
     * Reloads only when this page shows the signed-in user's own profile (objectId equals
     * getUserId and is not 0); pages of other users ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }

        if (objectId != 0 && getUserId(mContext) == objectId) {
            requestData()
        }
    }

    /**
     * Any RefreshCareInfoEvent reloads the profile whatever objectId is, redrawing the counts and
     * button states that initViewData sets. Nothing happens before the root layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (!isInitRoot()) {
            return
        }

        requestData()
    }

    /**
     * 请求用户信息
     */
    private fun requestData() {
        // An id of 0 or less skips the API. A bean with a fixed avatar URL, nickname and
        // recodeCode is rendered, the call config is still requested, and nextInfoCommon ends the
        // loading state.
        if (objectId <= 0) {
            val personInfo = PersonInfoBean()
            personInfo.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            personInfo.nickname = "欣颜"
            personInfo.recodeCode = "123456"

            initViewData(personInfo)
            requestTonghuaConfig(personInfo)
            BaseRequestUtil.nextInfoCommon(mContext, this, null)

            return
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId, 1), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // nextInfoCommon runs before the null check, so the loading state ends even when
                // data is null; in that case the views keep whatever the previous load showed.
                override fun next(t: BaseResponse<PersonInfoBean>) {

                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoFragment, null)

                    if (t.data != null) {

                        initViewData(t.data!!)

                        //请求通话配置
                        requestTonghuaConfig(t.data!!)
                    }

                }

                // Errors are handed to errorInfoCommon together with this fragment; no view state
                // changes here.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoFragment, errorInfo, null)
                }
            })


    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Renders a profile bean and makes it the current userInfo. The lastSvga* URLs are taken from
     * the previous bean first, and lastSvgaUrlMount is seeded from the previous mount's gifUrl.
     * Each animated view then compares its new URL with that value. Every click listener below is
     * set again on each call and captures this bean.
     */
    private fun initViewData(info: PersonInfoBean) {
        info.lastSvgaUrl = userInfo?.lastSvgaUrl ?: ""
        info.lastSvgaUrlMingpai = userInfo?.lastSvgaUrlMingpai ?: ""
        info.lastSvgaUrlMount = userInfo?.mountInfo?.gifUrl ?: ""
        userInfo = info

        mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).setPause(!getZuoqishengyin(mContext))

        // The mount block is shown only while the first tab is current; onPageSelected repeats the
        // same logic when the user returns to that tab.
        if (mView!!.findViewById<ViewPager>(R.id.viewpager_user_info).currentItem == 0) {
            if (info.mountInfo != null) {
                mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility =
                    if (info.mountInfo?.gifUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).setImageURL(info.mountInfo?.url)

                mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility =
                    if (info.mountInfo?.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility =
                    if (info.mountInfo?.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (info.mountInfo?.gifUrl.isNullOrEmpty()) {
                    mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).stopAnimation(true)
                    info.lastSvgaUrlMount = ""
                } else {
                    // Reload condition: a changed URL or a stopped view. If the gifUrl is
                    // unchanged and the animation is still running, nothing reloads, so the
                    // animation carries on across refreshes.
                    if (info.lastSvgaUrlMount != info.mountInfo!!.gifUrl ||
                        !mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).isAnimating) {
                        ModuleUtil.loadGiftAnimation(
                            mContext as Activity,
                            info.mountInfo!!.gifUrl,
                            "",
                            mView!!.findViewById(R.id.zuojia_tip_img_svga),
                            null,
                            null,
                            true,
                            false,
                            false,
                            false,
                            !getZuoqishengyin(mContext)
                        )
                    }
                    info.lastSvgaUrlMount = info.mountInfo?.gifUrl ?: ""
                }
            } else {
                info.lastSvgaUrlMount = ""
                mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = View.GONE
                mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility = View.GONE
                mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = View.GONE
            }
        } else {
            mView!!.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = View.GONE
            mView!!.findViewById<FrameLayout>(R.id.zuojia_tip_img_svga_layout).visibility = View.GONE
            mView!!.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = View.GONE
        }

        // userInfo was just set to info, so both names refer to the new bean here.
        mView!!.findViewById<TextViewApp>(R.id.guanzhu_num_tip_text).text = "${userInfo!!.followCount}"
        mView!!.findViewById<TextViewApp>(R.id.fensi_num_tip_text).text = "${userInfo!!.vermicelliCount}"

        // isShield decides which dialog the more button opens. isFriend is 1 only when isFollowMy
        // and isCare are both non-zero: isCare 1 with isFollowMy 0 gives 0. subjoinParameter must
        // be present.
        isShield = userInfo!!.subjoinParameter!!.isShield
        isFriend = if (info.subjoinParameter!!.isFollowMy != 0 && info.subjoinParameter!!.isCare != 0) 1 else 0
        // Own profile: hide the more button and the visitor bottom bar and show
        // user_bot_layout_mine. Any other profile shows the visitor bar. fabiaoText stays hidden
        // either way.
        if (objectId != 0 && getUserId(mContext) == objectId) {
            mView!!.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.GONE

            mView!!.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
            mView!!.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            mView!!.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.VISIBLE
        } else {
            mView!!.findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE

            mView!!.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.VISIBLE
            mView!!.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            mView!!.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.GONE

            mView!!.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE
        }

        //赋值banner数据
        val listPhotoAlbum = ArrayList<KindInfoBean>()
        // The head icon is inserted at index 0 of the bean's own photoAlbum, so it becomes the
        // first banner item. A null headIcon becomes an empty url, which bannerClick ignores.
        userInfo!!.photoAlbum.add(0, userInfo!!.headIcon ?: "")
        userInfo!!.photoAlbum.forEach {
            val kindInfo = KindInfoBean()
            kindInfo.url = it
            listPhotoAlbum.add(kindInfo)
        }
        initViewBannerData(listPhotoAlbum, info)

        mView!!.findViewById<TextViewApp>(R.id.name_text_user).text = info.nickname
        // With a colour-nickname bean, AppUtil.setNichengYanse styles the name and gets gray_3 as
        // its fallback argument; otherwise the name is plain gray_3.
        if (info.useInColorNickName != null) {
            val colorValue = info.useInColorNickName!!.colorValue
            AppUtil.setNichengYanse(mContext, colorValue, mView!!.findViewById<TextViewApp>(R.id.name_text_user), R.color.gray_3)
        } else {
            mView!!.findViewById<TextViewApp>(R.id.name_text_user).setTextColor(mView!!.resources.getColor(R.color.gray_3))
        }

        // Each badge row appears only when its nobility object exists; it shows the fixed label
        // set here and the icon from currentIcoUrl. Otherwise the row is hidden.
        if (info.userTitleNobility != null) {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top).visibility = View.VISIBLE

            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_top).setImageURL(info.userTitleNobility!!.currentIcoUrl)

            mView!!.findViewById<TextViewApp>(R.id.juewei_tip_text_top).text = "贡献"
        } else {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top).visibility = View.GONE
        }

        if (info.userCharmTitleNobility != null) {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_meili).visibility = View.VISIBLE

            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_top_meili).setImageURL(info.userCharmTitleNobility!!.currentIcoUrl)

            mView!!.findViewById<TextViewApp>(R.id.juewei_tip_text_top_meili).text = "魅力"
        } else {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_meili).visibility = View.GONE
        }

        // The third badge needs a non-empty dogtagSvgaUrl. Its animation loads only while the page
        // is visible, yet lastSvgaUrlMingpai is stored either way; a later refresh still loads it,
        // because the view will not be animating.
        if (info.userNoblemanInfo != null
            && !info.userNoblemanInfo!!.dogtagSvgaUrl.isNullOrEmpty()) {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_guizu).visibility = View.VISIBLE
            mView!!.findViewById<TextViewApp>(R.id.juewei_tip_text_top_guizu).text = "贵族"
            mView!!.findViewById<SVGAImageView>(R.id.juewei_tip_img_top_guizu).visibility = View.VISIBLE
            if (isUserVisible()) {
                if (info.lastSvgaUrlMingpai != info.userNoblemanInfo!!.dogtagSvgaUrl ||
                    !mView!!.findViewById<SVGAImageView>(R.id.juewei_tip_img_top_guizu).isAnimating) {
                    ModuleUtil.loadGiftAnimation(
                        mContext as Activity,
                        info.userNoblemanInfo!!.dogtagSvgaUrl,
                        "",
                        mView!!.findViewById(R.id.juewei_tip_img_top_guizu)
                    )
                }
            }
            info.lastSvgaUrlMingpai = info.userNoblemanInfo!!.dogtagSvgaUrl ?: ""

        } else {
            mView!!.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_guizu).visibility = View.GONE
            // Without a dogtag, the SVGA is stopped and cleared before it is hidden, and the
            // remembered URL is reset so that a later dogtag always loads.
            mView!!.findViewById<SVGAImageView>(R.id.juewei_tip_img_top_guizu).stopAnimation(true)
            mView!!.findViewById<SVGAImageView>(R.id.juewei_tip_img_top_guizu).clear()
            mView!!.findViewById<SVGAImageView>(R.id.juewei_tip_img_top_guizu).visibility = View.GONE

            info.lastSvgaUrlMingpai = ""
        }

        //头像
        mView!!.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)

        // The avatar frame follows the same reload rule using lastSvgaUrl. Without a frame the
        // view becomes INVISIBLE rather than GONE, so it keeps its space around the avatar.
        if (info.avatarFrameInfo != null
            && !info.avatarFrameInfo!!.gifUrl.isNullOrEmpty()) {
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
            if (info.lastSvgaUrl != info.avatarFrameInfo!!.gifUrl ||
                !mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk).isAnimating) {
                ModuleUtil.loadGiftAnimation(
                    mContext as Activity,
                    info.avatarFrameInfo!!.gifUrl,
                    "",
                    mView!!.findViewById(R.id.header_icon_img_txk)
                )
            }

            info.lastSvgaUrl = info.avatarFrameInfo!!.gifUrl ?: ""
        } else {
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE

            info.lastSvgaUrl = ""
        }

        //header
        mView!!.findViewById<LayoutHeader>(R.id.layout_header).setTitle(info.nickname ?: "")
        // The header title colour follows isExpand at render time: white when it is true, gray_3
        // otherwise. The same choice is the fallback passed for a colour nickname.
        if (info.useInColorNickName != null) {
            val colorValue = info.useInColorNickName!!.colorValue
            AppUtil.setNichengYanse(mContext, colorValue, mView!!.findViewById<LayoutHeader>(R.id.layout_header).title,
                if (isExpand) R.color.white else R.color.gray_3)
        } else {
            if (isExpand) {
                mView!!.findViewById<LayoutHeader>(R.id.layout_header).title.setTextColor(mView!!.resources.getColor(R.color.white))
            } else {
                mView!!.findViewById<LayoutHeader>(R.id.layout_header).title.setTextColor(mView!!.resources.getColor(R.color.gray_3))
            }
        }

        // The guild row opens ViewPagerActivity with type 27 for the guildId of the bean captured
        // at this render.
        if (info.guildInfo != null) {
            mView!!.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.VISIBLE
            mView!!.findViewById<TextViewApp>(R.id.gonghui_name_text).text = info.guildInfo!!.guildName
            mView!!.findViewById<LinearLayout>(R.id.gonghui_tip_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isFastClick()) {
                        return
                    }

                    ViewPagerActivity.newInstance(mContext, 27, info.guildInfo!!.guildId)
                }
            })
        } else {
            mView!!.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.GONE
        }

        // Tapping the room row first checks, through requestIsNeedPassword, whether the joined
        // room needs a password.
        if (info.joinCharRoom != null) {
            mView!!.findViewById<LinearLayout>(R.id.chatroom_tip_layout).visibility = View.VISIBLE
            mView!!.findViewById<CircleImageView>(R.id.header_icon_img_chatroom).setCircleImageUrl(info.joinCharRoom!!.avatarUrl)
            mView!!.findViewById<TextViewApp>(R.id.chatroom_name_text).text = info.joinCharRoom!!.name
            mView!!.findViewById<LinearLayout>(R.id.chatroom_tip_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isFastClick()) {
                        return
                    }

                    requestIsNeedPassword(info.joinCharRoom!!)

                }
            })
        } else {
            mView!!.findViewById<LinearLayout>(R.id.chatroom_tip_layout).visibility = View.GONE
        }

        // The running countdown is cancelled before the durations are replaced, so a refresh
        // during playback restores the idle icon instead of counting down the old clip.
        cancelTimerVoiceUtil()
        // AppUtil.getUpdateInfoBean parses voiceSignature; a null result clears the URL and every
        // duration.
        val updateInfo = AppUtil.getUpdateInfoBean(info.voiceSignature)
        if (updateInfo != null) {
            voiceDurationReal = updateInfo.voiceSignatureDuration.toInt()
            voiceDurationTemp = updateInfo.voiceSignatureDuration.toInt()
            voiceSign = updateInfo.voiceSignature ?: ""
            voiceSignDuration = updateInfo.voiceSignatureDuration.toInt()
        } else {
            voiceDurationReal = 0
            voiceDurationTemp = 0
            voiceSign = ""
            voiceSignDuration = 0
        }

        // A length of 0 or less hides the voice row; otherwise the label shows the seconds, for
        // example 7″.
        if (voiceSignDuration <= 0) {
            mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = ""

            mView!!.findViewById<LinearLayout>(R.id.yuyin_layout).visibility = View.GONE
        } else {
            mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceSignDuration}″"

            mView!!.findViewById<LinearLayout>(R.id.yuyin_layout).visibility = View.VISIBLE
        }

        // Auto-play happens on the first render only, and only when there is a URL and a non-empty
        // label, which after the block above means a length above 0. playSound receives the
        // proxied URL, and playVoice then sets up the countdown that starts on onPrepared.
        if (!isFirstPlay) {
            isFirstPlay = true
            if (voiceSign.isNotEmpty()) {
                if (!mView!!.findViewById<TextViewApp>(R.id.yuyin_text).text.isNullOrEmpty()) {
                    mMediaManager?.playSound(mContext.getProxyUrl(voiceSign, false))
                    playVoice(voiceSignDuration)
                }
            }
        }

        //==============语音==============
        mView!!.findViewById<LinearLayout>(R.id.yuyin_layout).setOnClickListener(YuyinClickListener(mView!!, this, info))

        //==============打招呼==============
        mView!!.findViewById<LinearLayout>(R.id.dazhaohu_layout).setOnClickListener(object : View.OnClickListener  {
            // Sends the greeting message to objectId through requestSendChatContent; isFastClick
            // drops taps that follow too soon after another.
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                requestSendChatContent(objectId)
            }
        })

        //==============私信==============
        mView!!.findViewById<LinearLayout>(R.id.liaotian_text_layout).setOnClickListener(object : View.OnClickListener  {
            // Opens ChatActivityCustom with the nickname and objectId as the conversation id.
            // onPageSelected hides this button on the ShoudaoLiwuListFragment tab.
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                ChatActivityCustom.newInstance(mContext as Activity, info.nickname, objectId.toString())
            }
        })

        //==============送礼==============
        mView!!.findViewById<LinearLayout>(R.id.songliwu_layout).setOnClickListener(object : View.OnClickListener  {
            // The gift button is the counterpart that onPageSelected shows only on the
            // ShoudaoLiwuListFragment tab; it opens sendGiftDialog.
            override fun onClick(v: View) {
                if (isFastClick()) {
                    return
                }
                sendGiftDialog()
            }
        })

        //==============关注==============
        mView!!.findViewById<LinearLayout>(R.id.guanzhu_text_layout).setSelected(info.subjoinParameter!!.isCare != 0)
        // The follow button is selected while isCare is non-zero. Its text has three states: not
        // followed, followed, and mutual when isFollowMy is also non-zero. isFollowMy on its own
        // does not change it.
        mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setSelected(info.subjoinParameter!!.isCare != 0)
        mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).text = if (info.subjoinParameter!!.isCare != 0) {
            if (info.subjoinParameter!!.isFollowMy != 0) { //已关注
                "互相关注"
            } else {
                "已关注"
            }
        } else { //未关注
            "加关注"
        }
        // GuanzhuClickListener gets the view, this fragment and the bean. Because listeners are
        // set again on every render, each one sees only the latest bean.
        mView!!.findViewById<LinearLayout>(R.id.guanzhu_text_layout).setOnClickListener(GuanzhuClickListener(mView!!, this, info))
    }

}
