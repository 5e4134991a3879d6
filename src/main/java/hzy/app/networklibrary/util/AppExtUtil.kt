/*
 * Extension helpers for UI code: toasts, layout size and margin changes, a clear icon inside an
 * EditText, a click bounce animation, and web sharing and login through the WeChat SDK. Many come
 * in pairs, a Context or View extension plus a top-level function taking the receiver as its first
 * argument for Java callers. Toasts go through AppUtil.showToastReuse, which cancels the previous
 * toast. setDrawable and setRect work together: the first shows a right-hand clear icon only while
 * the field has text, the second clears the text when a tap lifts over that icon.
 */
package hzy.app.networklibrary.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/*********************提示*************************/

fun Context.showToast(content: String?, isLong: Boolean = false) {
    // Null or empty text shows nothing and leaves the current toast alone.
    if (content.isNullOrEmpty()) return
    AppUtil.showToastReuse(this, content, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT, false)
}

@JvmName("showToastOf")
fun showToast(context: Context?, content: String?, isLong: Boolean = false) {
    context?.showToast(content, isLong)
}

fun Context.showToastCenterText(content: String?, isLong: Boolean = false) {
    if (content.isNullOrEmpty()) return
    // Same as showToast except that true asks showToastReuse to centre the toast.
    AppUtil.showToastReuse(this, content, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT, true)
}

@JvmName("showToastCenterTextOf")
fun showToastCenterText(context: Context?, content: String?, isLong: Boolean = false) {
    context?.showToastCenterText(content, isLong)
}

/*********************布局参数*************************/

fun View?.viewSetLayoutParamsWh(width: Int, height: Int) {
    if (this == null) return
    // Existing params are reused so their subclass and margins survive; only a view with no params
    // yet gets a plain ViewGroup.LayoutParams.
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    // Reassigning layoutParams is what requests a new layout; changing width and height on the
    // object alone would not.
    layoutParams = params
}

@JvmName("viewSetLayoutParamsWhOf")
fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

/**
 * Shared body of the margin helpers: params that already support margins are changed in place,
 * whatever parent type they belong to; otherwise create wraps the current params, or WRAP_CONTENT
 * by WRAP_CONTENT when there are none, in the parent-specific type the caller names, copying width
 * and height.
 */
private fun View?.setMargins(left: Int, top: Int, right: Int, bottom: Int, create: (ViewGroup.LayoutParams) -> ViewGroup.MarginLayoutParams) {
    if (this == null) return
    val current = layoutParams
    val params = current as? ViewGroup.MarginLayoutParams
        ?: create(current ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    params.setMargins(left, top, right, bottom)
    // Reassigning requests a relayout, as in viewSetLayoutParamsWh.
    layoutParams = params
}

fun View?.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) =
    setMargins(left, top, right, bottom) { LinearLayout.LayoutParams(it) }

@JvmName("viewSetLayoutParamsMarginLinearOf")
fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
    view.viewSetLayoutParamsMarginLinear(left, top, right, bottom)

fun View?.viewSetLayoutParamsMarginFrame(left: Int, top: Int, right: Int, bottom: Int) =
    setMargins(left, top, right, bottom) { FrameLayout.LayoutParams(it) }

@JvmName("viewSetLayoutParamsMarginFrameOf")
fun viewSetLayoutParamsMarginFrame(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
    view.viewSetLayoutParamsMarginFrame(left, top, right, bottom)

/**
 * Unlike its siblings this exists only as a top-level function, so Kotlin callers also pass the
 * view as an argument.
 */
fun viewSetLayoutParamsMarginRelative(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
    view.setMargins(left, top, right, bottom) { RelativeLayout.LayoutParams(it) }

fun View?.viewSetLayoutParamsMarginRecycler(left: Int, top: Int, right: Int, bottom: Int) =
    setMargins(left, top, right, bottom) { RecyclerView.LayoutParams(it) }

/*********************搜索框的删除图标*************************/

/**
 * 有内容时在输入框右侧显示删除图标
 */
fun Context.setDrawable(context: Context, editText: EditText?, drawableId: Int) {
    if (editText == null) return
    // The icon reflects the text only at the time of the call, so this has to run again whenever
    // the text changes; empty text gives a null drawable, which removes the right icon.
    val drawable = if (editText.text.isNullOrEmpty()) null else ContextCompat.getDrawable(context, drawableId)
    // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the bounds already
    // set on the drawable, so they are set here to its intrinsic size.
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val drawables = editText.compoundDrawables
    // Keeps the left, top and bottom drawables and replaces only index 2, the right one.
    editText.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3])
}

@JvmName("setDrawableOf")
fun setDrawable(activity: Context, context: Context, editText: EditText?, drawableId: Int) =
    activity.setDrawable(context, editText, drawableId)

/**
 * 点击输入框右侧删除图标时清空内容
 */
fun Context.setRect(editText: EditText?, event: MotionEvent?) {
    // Only ACTION_UP counts, so the text clears once per tap at the point where the finger lifts.
    if (editText == null || event == null || event.action != MotionEvent.ACTION_UP) return
    // No right drawable, as when setDrawable saw empty text, means there is nothing to hit.
    val drawable = editText.compoundDrawables[2] ?: return
    // The icon sits just left of the right padding; width 600, paddingRight 20 and a 40px-wide
    // icon give a hit band of x from 540 to 580 in view coordinates.
    val right = editText.width - editText.paddingRight
    if (event.x >= right - drawable.bounds.width() && event.x <= right) {
        editText.setText("")
    }
}

@JvmName("setRectOf")
fun setRect(context: Context, editText: EditText?, event: MotionEvent?) = context.setRect(editText, event)

/*********************动画*************************/

/**
 * 点击时缩放弹跳一下
 */
fun initAnimator(view: View?) {
    if (view == null) return
    // scaleX and scaleY run together through 1, 1.2, 0.9 and back to 1 over 400ms, so the view
    // grows, undershoots and settles at its normal size.
    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 0.9f, 1f),
            ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 0.9f, 1f)
        )
        duration = 400
        start()
    }
}

/*********************微信*************************/

const val WX_APP_ID = "YOUR_WX_APP_ID"

/**
 * 分享网页到微信好友或朋友圈
 */
fun Activity.shareContent(platform: SHARE_MEDIA, url: String, title: String, content: String, imageUrl: String) {
    // Builds a web link card; an empty imageUrl leaves it without a thumbnail.
    val web = UMWeb(url)
    web.title = title
    web.description = content
    if (imageUrl.isNotEmpty()) {
        web.setThumb(UMImage(this, imageUrl))
    }
    ShareAction(this).setPlatform(platform).withMedia(web).setCallback(object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}

        override fun onResult(platform: SHARE_MEDIA) {
            // showToast here is the Context extension on the outer Activity.
            showToast("分享成功")
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // On error the message depends on whether the WeChat app is installed; this check runs
            // whatever platform was passed in.
            showToast(if (WXAPIFactory.createWXAPI(this@shareContent, WX_APP_ID, true).isWXAppInstalled) "分享失败" else "请先安装微信")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            showToast("已取消分享")
        }
    }).share()
}

/**
 * 微信授权, 获取微信账号信息
 */
fun Context.weixinInfo() {
    // When the WeChat app is missing it stops with a toast, before registering or sending
    // anything.
    val api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
    if (!api.isWXAppInstalled) {
        showToast("请先安装微信")
        return
    }
    // The app id is registered with the SDK before the auth request is sent.
    api.registerApp(WX_APP_ID)
    val req = SendAuth.Req()
    // snsapi_userinfo asks for the user's profile; state is echoed back in the auth response, so
    // the response can be matched to this bind request.
    req.scope = "snsapi_userinfo"
    req.state = "weixin_bind"
    api.sendReq(req)
}

@JvmName("weixinInfoOf")
fun weixinInfo(context: Context) = context.weixinInfo()
