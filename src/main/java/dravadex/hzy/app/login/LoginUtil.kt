/*
 * Holds session handling for login. loginSuccess stores the token and then the user info, runs the
 * IM login step, opens the main page if asked, and finishes the calling activity. clearLoginInfo
 * removes the stored user data.
 */
package dravadex.hzy.app.login

import android.content.Context
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.clearUserInfo
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import dravadex.hzy.app.MainActivity

/**
 * 登录信息：保存、清除
 */
object LoginUtil {

    /**
     * 登录成功：保存 token 和用户信息，需要时进入主页，否则回到上一页
     */
    fun loginSuccess(mContext: BaseActivity, info: PersonInfoBean, isGoMain: Boolean) {
        // A null token is stored as an empty string.
        setToken(mContext, info.token ?: "")
        setUserInfo(mContext, info)
        loginIMTencent(mContext, info)
        if (isGoMain) {
            MainActivity.newInstance(mContext)
        }
        // Runs on both branches, so the login screen always leaves the back stack.
        mContext.finish()
    }

    /**
     * 清除登录信息
     */
    fun clearLoginInfo(mContext: Context) {
        clearUserInfo(mContext)
    }

    /**
     * 腾讯IM登录：此构建中没有IM服务
     */
    fun loginIMTencent(mContext: Context, info: PersonInfoBean?) {
        // Only logs the user id; no login is attempted.
        LogUtil.show("IM service not available, userId:${info?.userId}", "LoginUtil")
    }
}
