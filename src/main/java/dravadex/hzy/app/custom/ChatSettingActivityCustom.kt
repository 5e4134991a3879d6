/*
 * Shows the chat settings for a one-to-one conversation, where the conversation id is also the
 * other user's numeric id. onCreate stores that id from the intent. initView wires the click
 * handlers and calls initData, which shows a loading state and fetches the user's profile. Every
 * later onResume fetches the profile again, and initViewData fills the avatar, name, badges and
 * the pin, blacklist and follow toggles from it. The blacklist and follow actions send requests,
 * and the toggle images use their selected state to show the current relationship.
 */
package dravadex.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.JubaoActivity
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.util.requestCareUser

/**
 * Description:定制版聊天设置界面
 */
class ChatSettingActivityCustom : AppBaseActivity() {

    companion object {
        /**
         * Opens this screen with the id passed as a string extra; later code parses it with toInt,
         * so it must be a numeric user id.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(
                Intent(mContext, ChatSettingActivityCustom::class.java)
                    .putExtra("conversationId", conversationId)
            )
        }
    }

    /**
     * Holds the other user's id as text; the report, profile, blacklist-free and follow calls
     * parse it with toInt, which throws NumberFormatException for non-numeric text.
     */
    private var conversationId: String = ""
    /**
     * Tells the first onResume, which comes after initData has already requested data, apart from
     * later ones.
     */
    private var isFirstResume = true
    override fun getEmptyLayout(): View?
        = findViewById(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra falls back to "0", which still parses as an integer; it is set before
        // super.onCreate so anything run during base creation already sees it.
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("更多")
        // The pin row is hidden, and tapping its image only flips the local selected state without
        // sending any request.
        findViewById<android.widget.LinearLayout>(R.id.zhiding_tip_layout).visibility = View.GONE
        findViewById<android.widget.ImageView>(R.id.zhiding_tip_img)
            .setOnClickListener {
                findViewById<android.widget.ImageView>(R.id.zhiding_tip_img).isSelected =
                    !findViewById<android.widget.ImageView>(R.id.zhiding_tip_img).isSelected
            }
        //举报
        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener {
            // Taps for which AppUtil.isFastClick returns true are dropped; the same guard precedes
            // every action on this screen.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the report screen for this user, passing the parsed id and 0.
            JubaoActivity.newInstance(
                mContext,
                conversationId.toInt(),
                0
            )
        }
        findViewById<LinearLayout>(R.id.lahei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The image's selected state mirrors the blacklist state (set from isShield and from
            // successful requests), so a selected image removes the user at once, while an
            // unselected one asks for confirmation first.
            if (findViewById<android.widget.ImageView>(R.id.lahei_tip_img).isSelected) {
                requestJiechuLahei()
            } else {
                AppTipDialogFragment.newInstance("确定加入黑名单吗？").apply {
                    mOnDismissListener = object :
                        BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestLahei()
                        }
                    }
                }
                    .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }

        findViewById<LinearLayout>(R.id.qingkong_jilu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppTipDialogFragment.newInstance("确定清空聊天记录吗？").apply {
                mOnDismissListener = object :
                    BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                    }
                }
            }
                .show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(
                mContext,
                conversationId.toInt()
            )
        }
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener {
        }
        // This is the only call to initData; later fetches come from onResume and retry.
        initData()
    }

    //加入黑名单
    fun requestLahei() {
        // Both blacklist requests send the id as the string field toUserId rather than parsing it.
        val body = BaseRequestBody.ChatRoomInfo()
        body.toUserId = conversationId
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.laheiPerson(body), mContext, this,
            object :
                HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // The toggle is marked only in the success callback, so a failed request
                    // leaves the image unchanged.
                    findViewById<ImageView>(R.id.lahei_tip_img).isSelected = true
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatSettingActivityCustom,
                        errorInfo,
                        null,
                        1
                    )
                }

            })
    }

    //解除黑名单
    fun requestJiechuLahei() {
        val body = BaseRequestBody.ChatRoomInfo()
        body.toUserId = conversationId
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.jiechuLahei(body), mContext, this,
            object :
                HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // Clears the blacklist mark only after the server accepts the removal.
                    findViewById<ImageView>(R.id.lahei_tip_img).isSelected = false
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatSettingActivityCustom,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }


    private fun initData() {
        // Shows the loading placeholder before the first fetch; retry repeats the same two steps
        // after an error.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume because initData has just requested the profile; returning from
        // the report or profile screen refetches it, so the toggles reflect changes made there.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Fetches the profile for the parsed id; on success, nextInfoCommon runs first, and the views
     * are filled only when data is non-null, so an empty body leaves the previous values on
     * screen.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(
                conversationId.toInt()
            ), mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null)
                }
            })
    }

    /**
     * Fills every profile view from one response; it runs again on each refetch, which also
     * replaces the follow click listener with one bound to the new info object.
     */
    private fun initViewData(info: PersonInfoBean) {
        //置顶
        findViewById<android.widget.ImageView>(R.id.zhiding_tip_img).isSelected =
            info.isTop != 0
        //拉入黑名单
        findViewById<android.widget.ImageView>(R.id.lahei_tip_img).isSelected =
            info.subjoinParameter.isShield != 0
        // Loads the avatar with 8dp rounded corners and uses morentouxiang as the default image.
        findViewById<CircleImageView>(R.id.header_icon_layout).setImageURLRound(
            info.headIcon,
            AppUtil.dp2px(8F),
            true,
            0,
            0,
            R.drawable.morentouxiang
        )
        findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        // A colored nickname uses colorValue, with gray_3 also passed in; otherwise the name is
        // plain gray_3.
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(mContext, info.useInColorNickName.colorValue,
                findViewById<TextViewApp>(R.id.name_text), R.color.gray_3)
        } else {
            findViewById<TextViewApp>(R.id.name_text).setTextColor(resources.getColor(R.color.gray_3))
        }
        //爵位
        if (info.userTitleNobility != null && !info.userTitleNobility.currentIcoUrl.isNullOrEmpty()) {
            // Exactly one of the nobility icon and the view_temp_juewei spacer is visible: the
            // icon when a non-empty icon URL exists, the spacer otherwise.
            findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.userTitleNobility.currentIcoUrl)
            findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
            findViewById<View>(R.id.view_temp_juewei).visibility = View.VISIBLE
        }
        //认证
        findViewById<android.widget.ImageView>(R.id.renzheng_tip_text).visibility = View.GONE
        // Age is always shown with the 岁 suffix, for example 25 becomes "25岁".
        findViewById<TextViewApp>(R.id.age_text).text = info.age.toString() + "岁"
        findViewById<TextViewApp>(R.id.age_text).visibility =
            View.VISIBLE
        findViewById<TextViewApp>(R.id.city_text).text = info.location
        // The city, education and signature rows hide themselves when their value is null or
        // empty.
        findViewById<TextViewApp>(R.id.city_text).visibility =
            if (info.location.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.xueli_text).text = info.educationBackground
        findViewById<TextViewApp>(R.id.xueli_text).visibility =
            if (info.educationBackground.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The job label gets fixed text but stays hidden.
        findViewById<TextViewApp>(R.id.gongzuo_text).text = "销售"
        findViewById<TextViewApp>(R.id.gongzuo_text).visibility = View.GONE
        //签名
        findViewById<TextViewApp>(R.id.sign_text).visibility =
            if (info.personalSignature.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.sign_text).text = info.personalSignature
        findViewById<android.widget.ImageView>(R.id.guanzhu_tip_img).isSelected =
            info.subjoinParameter.isCare != 0
        // The handler reads isCare when the tap happens, from the info object of the latest fetch.
        findViewById<ImageView>(R.id.guanzhu_tip_img).setOnClickListener {
            // Already following: a confirm dialog opens, and only its dismiss action
            // (onDismissClick) sends the unfollow request; onConfirmClick does nothing.
            if (info.subjoinParameter.isCare != 0) {
                //已经关注
                AppTipDialogFragment.newInstance(
                    "取消关注将会解除你们的关系，是否取消关注？",
                    "",
                    0,
                    true,
                    true,
                    "我手滑了",
                    "不再关注"
                ).apply {
                    mOnDismissListener = object :
                        BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                        }

                        override fun onDismissClick() {
                            requestCareUser(
                                this@ChatSettingActivityCustom.mContext,
                                this@ChatSettingActivityCustom.mContext as BaseView, info.subjoinParameter, 0,
                                conversationId.toInt(), findViewById<ImageView>(R.id.guanzhu_tip_img), ""
                            )
                            //刷新关注
                           findViewById<ImageView>(R.id.guanzhu_tip_img).isSelected = info.subjoinParameter.isCare != 0
                        }
                    }
                }
                    .show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                //未关注，直接关注
                requestCareUser(
                    mContext, mContext as BaseView, info.subjoinParameter, 0,
                    conversationId.toInt(), findViewById<ImageView>(R.id.guanzhu_tip_img), ""
                )
                //刷新关注
                findViewById<ImageView>(R.id.guanzhu_tip_img).isSelected = info.subjoinParameter.isCare != 0
            }
        }
    }
}
