/*
 * Shows a remote web page in a full-screen WebView under a header, optionally with a button that
 * confirms agreement to the page. The newInstance helper passes the url, title and flag as intent
 * extras. onCreate reads and normalises them, then initView configures the WebView, installs its
 * clients and starts the load behind a loading state that onPageFinished clears. Native code can
 * push strings into the page through the sendInfoToJs overloads, which escape their arguments and
 * run on the UI thread. Back walks the page history before closing, and onDestroy tears the
 * WebView down.
 */
package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 远程获取的内嵌网页 activity
 */
class WebViewActivity : AppBaseActivity() {


    /**
     * Built in initView and fed from the WebView touch listener, so it is null until initView has
     * run.
     */
    private var gestureDetector: GestureDetector? = null
    private var isShowAction = false

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.web_view_layout)
    }



    private var title = ""
    private var url: String = ""
    /**
     * Watches taps on the WebView and reads the hit-test result for images, but returns false in
     * every branch, so the tap is never consumed.
     */
    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val webView = findViewById<WebView>(R.id.web_view)
            val hitTestResult: WebView.HitTestResult = webView.hitTestResult

            if (hitTestResult.type === WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.type === WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            ) {

                //得图片的路径
                val picPath = hitTestResult.extra
                if (TextUtils.isEmpty(picPath)) {
                    return false
                }

            }

            return false
        }
    }

    /**
     * The extras are read into fields before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isShowAction = intent.getBooleanExtra("isShowAction",isShowAction)
        url = intent.getStringExtra("url") ?: ""

        if (!url.startsWith("http", true)) {
            url = "http://$url"
        }
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.web_view).onResume()
    }

    /**
     * After the base teardown, the WebView is destroyed and then detached from its parent layout,
     * if it is still found.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<WebView?>(R.id.web_view) != null) {
            findViewById<WebView?>(R.id.web_view)?.destroy()
            findViewById<LinearLayout>(R.id.web_view_layout)
                ?.removeView(findViewById<WebView?>(R.id.web_view))
        }

    }

    // 转义后再拼入 js 的单引号字符串
    private fun escapeJs(str: String): String =
        str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Calls the page's global setCodeFromAndroid with no arguments through a javascript: URL on
     * the UI thread. The overloads below do the same with one or two escaped string arguments.
     */
    fun sendInfoToJs() {
        mContext.runOnUiThread {
            findViewById<WebView>(R.id.web_view)
                .loadUrl("javascript:setCodeFromAndroid()")
        }

    }

    fun sendInfoToJs(str: String) {
        mContext.runOnUiThread {
            findViewById<WebView>(R.id.web_view)
                .loadUrl("javascript:getInfoFromAndroid('${escapeJs(str)}')")
        }

    }

    fun sendInfoToJs(str: String, str2: String) {
        mContext.runOnUiThread {
            findViewById<WebView>(R.id.web_view)
                .loadUrl("javascript:getVideoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')")
        }

    }

    /**
     * Unlike the loadUrl overloads, evaluateJavascript hands the script's result to the callback,
     * which only logs it.
     */
    fun sendInfoToJsWithCallBack(str: String, str2: String) {
        mContext.runOnUiThread {
            findViewById<WebView>(R.id.web_view)
                .evaluateJavascript("javascript:getFamilyInfoFromAndroid('${escapeJs(str)}','${escapeJs(str2)}')") { callback ->
                    LogUtil.show(
                        "===getFamilyInfoFromAndroid===callback====$callback",
                        "callback"
                    )
                }
        }


    }


    /**
     * Opens the url in whatever app handles ACTION_VIEW. An empty or null url does nothing, and
     * any exception from parsing or starting the activity ends in a toast instead of a crash.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } catch (e: Exception) {
            showToast("链接地址错误")
            e.printStackTrace()
        }
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp2), true, true)

        viewSetLayoutParamsMarginRelative(findViewById(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext), 0, 0)

        gestureDetector = GestureDetector(mContext, MyGestureListener())

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // The confirm button shows only when the caller asked for it. Tapping it posts an
        // AgreeXieyiInfoEvent that carries this page's url and closes the screen, and it is
        // skipped when AppUtil.isFastClick reports a repeated tap.
        if(isShowAction){
            findViewById<TextViewApp>(R.id.confirm_text).text = "我已阅读并同意$title"
            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                EventBusUtil.post(AgreeXieyiInfoEvent().apply {
                    url = this@WebViewActivity.url
                })
                finish()
            }
        }else{
            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
        }

        // The background resource, colour and alpha are all cleared, so the layout behind shows
        // through.
        findViewById<WebView>(R.id.web_view).setBackgroundResource(0)
        findViewById<WebView>(R.id.web_view).setBackgroundColor(Color.TRANSPARENT);
        findViewById<WebView>(R.id.web_view)?.background?.alpha = 0
        // History, cache and form data are wiped and caching is turned off, so each open fetches
        // the page fresh.
        findViewById<WebView>(R.id.web_view).clearHistory()
        findViewById<WebView>(R.id.web_view).clearCache(true)
        findViewById<WebView>(R.id.web_view).clearFormData()
        val settings = findViewById<WebView>(R.id.web_view).settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        // Network images stay blocked until onPageFinished lifts the block, so text renders before
        // images load.
        settings.blockNetworkImage = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE


        // Returning false lets the WebView still handle every touch. The gesture detector only
        // observes the events.
        findViewById<WebView>(R.id.web_view).setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            return@setOnTouchListener false
        }

        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                // The page's own title fills the header only when no title extra was given.
                if (title.isEmpty()) {
                    findViewById<LayoutHeader>(R.id.layout_header).setTitle(s ?: "")
                }
                if (!TextUtils.isEmpty(s)) {
                    // Any page title containing "Error" or "error" is taken as a failed load: a
                    // toast is shown and the screen closes.
                    if (s!!.contains("Error") || s.contains("error")) {
                        showToast("链接地址错误")
                        finish()
                    }
                }
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(
                view: WebView?,
                url: String?
            ): WebResourceResponse? {

                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {

                return super.shouldInterceptRequest(view, request)
            }


            // Replaces the loading state shown before loadUrl and unblocks images.
            override fun onPageFinished(view: WebView?, url: String?) {
                showEmptyContentView()
                settings.blockNetworkImage = false
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {

                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Below API 26, navigation is kept inside this WebView by loading the url directly
                // and returning true. From API 26 on, the default handling applies.
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view?.loadUrl(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the request, so the page is not shown.
                handler?.cancel()

            }
        }
        if (!TextUtils.isEmpty(url)) {
            showEmptyLoading()
            findViewById<WebView>(R.id.web_view).loadUrl(url)

        }
    }


    override fun onDestroyAct() {
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Steps back through the WebView's history first, and only leaves the activity when there is
     * no earlier page.
     */
    override fun onBackPressed() {

        LogUtil.show("==web_view.canGoBack():${findViewById<WebView>(R.id.web_view).canGoBack()}========", "webview")
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_web_view
    }

    companion object {



        /**
         * Starts the activity with the extras that onCreate reads. Title defaults to empty, which
         * lets the page's own title fill the header, and isShowAction defaults to false, which
         * hides the confirm button.
         */
        fun newInstance(mContext: Context,
                        url: String,
                        title: String = "",
                        isShowAction :Boolean = false
        ) {
            mContext.startActivity(Intent(mContext, WebViewActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("title", title)
                .putExtra("isShowAction",isShowAction))

        }
    }

    /**
     * Posted through EventBusUtil when the confirm button is tapped, so listeners learn which
     * agreement url was accepted.
     */
    class AgreeXieyiInfoEvent{
        var url:String? = null
    }
}
