/*
 * Settings screen that wires each row to another screen, a locally stored preference, the
 * image-cache clear, logout or the update check. Profile data comes from userInfoMine, requested
 * once through initData when the views are built and again on every later resume, and each reply
 * refreshes the real-name label and the yinshen_jinfang switch. That switch flips the current
 * profile bean, and its new state is sent with updateYinshenjinfang. A failed send re-fetches the
 * profile. The update check hands non-null server data to UpdateAppOperateUtil.checkAndroidO and
 * runs again when a result with request code 10012 comes back OK.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.GlideCacheUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getZuoqishengyin
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.setZuoqishengyin
import hzy.app.networklibrary.util.setshimingrenzheng
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.mine_activity_setting.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.App
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.UpdateAppOperateUtil
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.WebViewActivity
import dravadex.hzy.app.login.LoginDealActivity
import dravadex.hzy.app.login.LoginLayoutTaskActivity
import dravadex.hzy.app.login.LoginUtil
import dravadex.hzy.app.util.isNoLoginToLogin

//设置页
class SettingActivity : AppBaseActivity() {

    /**
     * Skips the fetch on the first onResume, leaving the initial request to initData from
     * initView, so later resumes re-fetch without doubling the first load.
     */
    private var isFirstResume = true

    /**
     * root_layout is handed to the base activity as the area for its empty or loading state, which
     * retry shows through showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("设置")


        //正式版关闭本地地址入口
        if (LogUtil.DEBUG) {
            layout_header.fabiaoText.run {
                text = "本地"
                visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
            }
            layout_header.fabiaoText2.run {
                text = "线上"
                visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
            }
            layout_header.fabiaoText.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Only the stored choice and a toast change here; no request is repeated, so the
                // new base URL applies to requests made afterwards.
                setHttpUrlLocal(mContext, true)
                (mContext as Activity).showToast("使用本地Url")
            }

            layout_header.fabiaoText2.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                setHttpUrlLocal(mContext, false)
                (mContext as Activity).showToast("使用线上Url")
            }
        }

        // Any nonzero stored value counts as certified: 0 shows "未认证" and 1 or 2 show "已认证".
        // initViewData sets this label again after the server value is saved.
        shimingrenzheng_text.run {
            setContentStr(
                if (getshimingrenzheng(mContext) != 0) "已认证" else "未认证"
            )
        }
        shimingrenzheng_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UploadInfoActivity.newInstance(mContext, "实名认证")
        }
        gexinghuaxuanxiang.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            GexinghuaActivity.newInstance(mContext)
        }

        logout_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            AppTipDialogFragment.newInstance(
                "确定退出登录吗？", "退出登录",
                R.color.gray_3, true, true, "退出登录", "取消"
            ).apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Order on confirm: tell the server about the logout, clear local login info,
                    // then, only when the application is App, set the close flag and close the
                    // WebSocket. Finally open LoginLayoutTaskActivity with 1 and 2 and finish this
                    // screen.
                    override fun onConfirmClick() {
                        mContext.requestTuichuDenglu()
                        LoginUtil.clearLoginInfo(mContext)
                        val app = application
                        if (app is App) {
                            // 设置退出标识
                            setCloseWebSocketFromMainAct(this@SettingActivity, true)
                            // 手动关闭WebSocket连接
                            app.webSocketUtil?.closeConnect()
                        }
                        LoginLayoutTaskActivity.newInstance(mContext, 1, 2)
                        finish()
                    }
                }
            }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        jianchagengxin.run {
            setContentStr(
                "V" + packageManager.getPackageInfo(packageName, 0).versionName
            )
        }

        // The size is read once, on the UI thread, while the views are built, and is not
        // recomputed later.
        var cacheSize = GlideCacheUtil.getInstance().getCacheSize(mContext)
        qingchuhuancun.run {
            setContentStr(cacheSize)
        }

        qingchuhuancun.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppTipDialogFragment.newInstance(
                "确定清除数据缓存吗？"
            ).apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        mContext.showDialogLoading(true)
                        // Clearing runs on a newly created executor thread; the loading dialog and
                        // label are updated back on the UI thread. The label is set to the literal
                        // "0KB" rather than measured again.
                        ExecutorObj.newExecutorService().run {
                            execute {
                                GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                                runOnUiThread {
                                    mContext.showDialogLoading(false)
                                    qingchuhuancun.run {
                                        setContentStr("0KB")
                                    }
                                }
                            }
                        }
                    }
                }
            }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }


        zhanghao_anquan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZhanghaoanquanActivity.newInstance(mContext)
        }
        zitidaxiao.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        denglumima.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            LoginDealActivity.newInstance(mContext, "找回登录密码", 4, 1)
        }

        // The fee-setting row is hidden, but its click listener is still attached.
        shoufeishezhi.visibility = View.GONE
        shoufeishezhi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ShoufeiShezhiActivity.newInstance(mContext)
        }
        xiaoxitixing_shezhi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XiaoxiTixingShezhiActivity.newInstance(mContext)
        }

        // The selected state mirrors the stored flag directly, and each tap flips the image and
        // saves the new state at once, with no fast-click guard.
        zuoqi_shengyin_tip_img.setSelected(getZuoqishengyin(mContext))
        zuoqi_shengyin_tip_img.setOnClickListener {
            zuoqi_shengyin_tip_img.setSelected(!zuoqi_shengyin_tip_img.isSelected)

            setZuoqishengyin(mContext, zuoqi_shengyin_tip_img.isSelected)
        }
        // Inverted mapping: the stored flag means gift effects are blocked, so the image is
        // selected when they are shown. Example: stored true gives unselected; a tap selects it
        // and stores false.
        liwu_texiao_tip_img.setSelected(!getPingbiLiwuTip(mContext))
        liwu_texiao_tip_img.setOnClickListener {
            liwu_texiao_tip_img.setSelected(!liwu_texiao_tip_img.isSelected)

            setPingbiLiwuTip(mContext, !liwu_texiao_tip_img.isSelected)
        }

        yinsi_shezhi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        heimingdan.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 19)
        }

        shanchu_zhanghao.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }
        qingshaonianmoshi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QingshaonianMoshiActivity.newInstance(mContext)
        }

        jianchagengxin.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestUpgrade()
        }
        yinsizhengce.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The page address is built from HttpClient.baseURLLocal plus the page name.
            WebViewActivity.newInstance(
                mContext, "${HttpClient.baseURLLocal}privacy_agreement.html", "隐私政策"
            )
        }
        about_us.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AboutUsActivity.newInstance(mContext)
        }


        initData()
    }

    /**
     * Re-fetches after returning from screens such as UploadInfoActivity, so the certification
     * label and switch show the server state.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstResume)
            requestData()
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting
    }

    private fun initData() {
        requestData()
    }

    /**
     * Shows the base class's loading state before requesting again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the current user's profile. On success the real-name value is saved before
     * initViewData runs, because that method reads the label back from storage. Null data leaves
     * the views unchanged after the common handling.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@SettingActivity, null)
                    val bean = t.data
                    if (null != bean) {
                        setshimingrenzheng(
                            this@SettingActivity,
                            bean.isRealNameAuth
                        )
                        initViewData(bean)
                    }
                }

                // Errors go to the shared handler with this activity, which decides what error
                // state to show.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@SettingActivity, errorInfo, null)
                }
            })
    }


    /**
     * Hides the yinshen_jinfang row when isShowYsJf is 0. The listener captures this bean, and
     * every fetch replaces it with one bound to the new bean. A tap turns 1 into 0 and any other
     * value into 1, for example 2 becomes 1. It then updates the image and sends the change.
     */
    private fun initViewData(info: PersonInfoBean) {
        shimingrenzheng_text.run {
            setContentStr(
                if (getshimingrenzheng(mContext) != 0) "已认证" else "未认证"
            )
        }
        yinshen_jinfang_layout.visibility =
            if (info.isShowYsJf == 0) View.GONE else View.VISIBLE

        yinshen_jinfang_tip_img.isSelected = info.ysJfStatus == 1
        yinshen_jinfang_tip_img.setOnClickListener {
            if (info.ysJfStatus == 1) {
                info.ysJfStatus = 0
            } else info.ysJfStatus = 1

            yinshen_jinfang_tip_img.isSelected = info.ysJfStatus == 1
            requestUpdateData()
        }
    }

    /**
     * Returns silently when not logged in, after the switch has already flipped locally. The sent
     * status follows the image: selected sends "1", otherwise "0".
     */
    private fun requestUpdateData() {
        if (!mContext.isLoginOnly()) return
        val tempBody = BaseRequestBody.UpdateUserInfo()
        tempBody.status = if (yinshen_jinfang_tip_img.isSelected) {
            "1"
        } else "0"


        // When the update fails, the profile is fetched again so the image and status return to
        // the saved values.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateYinshenjinfang(tempBody), mContext,
            this, object : HttpObserver<String>(mContext) {
                // A successful reply needs no handling because the switch already shows the new
                // state.
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                    requestData()
                }
            })
    }


    private fun getUpgradeExt(jsonStr: String?): UpgradeInfoBean? {
        var infoBean: UpgradeInfoBean? = null
        if (jsonStr.isNullOrEmpty() || !jsonStr.startsWith("{")) {
            return infoBean
        }

        try {
            infoBean = JSON.parseObject(jsonStr, UpgradeInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return infoBean
    }

    //判断版本更新
    private fun requestUpgrade() {
        // The loading dialog is hidden explicitly only in error, where any failure is reported as
        // already up to date. Success passes 1 to the common handler, then sends non-null data to
        // checkAndroidO with true, or shows the same toast for null data.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getUpgradeInfo(),
            mContext,
            this,
            object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@SettingActivity, null, 1)

                    if (null != t.data) {
                        UpdateAppOperateUtil.checkAndroidO(
                            this@SettingActivity,
                            t.data!!,
                            true
                        )
                    } else {
                        (mContext as Activity).showToast("当前已是最新版本")
                    }
                }

                override fun error(errorInfo: String?) {
                    mContext.showDialogLoading(false)
                    (mContext as Activity).showToast("当前已是最新版本")
                }

            })
    }

    private fun requestZhuxiao() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 10012 re-runs the update check; every other code is
        // ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10012 -> {
                    requestUpgrade()
                }
            }
        }
    }

    companion object {
        //设置页
        fun newInstance(mContext: Context) {
            // The screen is started only when isNoLoginToLogin returns true for this context.
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }

}
