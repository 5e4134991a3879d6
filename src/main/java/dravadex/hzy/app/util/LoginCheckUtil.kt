/*
 * Treats the user as logged in when the stored user id is non-zero and the token is non-empty.
 * Otherwise it opens LoginLayoutTaskActivity in password mode without closing the current screen
 * and returns false. A top-level wrapper offers the same check for callers that pass a Context
 * explicitly.
 */
package dravadex.hzy.app.util

import android.content.Context
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import dravadex.hzy.app.login.LoginLayoutTaskActivity

/**
 * 已登录返回 true；未登录打开登录页并返回 false（isGoMain：登录后是否进入主页）
 */
fun Context.isNoLoginToLogin(isGoMain: Boolean = true): Boolean {
    if (getUserId(this) != 0 && this.getToken().isNotEmpty()) return true
    LoginLayoutTaskActivity.newInstance(this, 1, LoginLayoutTaskActivity.LOGIN_TYPE_PASSWORD, isGoMain = isGoMain, isExitOld = false)
    return false
}

/**
 * The extension already compiles to a static isNoLoginToLogin(Context, boolean), so a distinct JVM
 * name avoids a signature clash.
 */
@JvmName("isNoLoginToLoginCtx")
fun isNoLoginToLogin(context: Context, isGoMain: Boolean = true): Boolean = context.isNoLoginToLogin(isGoMain)
