/*
 * A full-size overlay that shows a spinner with text, a plain tip, or an error tip with a retry
 * hint, and hides itself to reveal the page content. attach creates it inside a parent view and
 * wires clicks so that retry runs only in the error state. All show methods funnel into one
 * private show, which records isError and makes the overlay visible. It starts GONE, so showError
 * has no effect until showLoading or showNoData has made it visible.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import dravadex.hzy.app.R

/**
 * 加载中/无数据/出错 状态页, 盖在页面 getEmptyLayout() 返回的区域上; 出错时点击重试
 */
class EmptyLayout(context: Context) : FrameLayout(context) {

    private val contentLayout: LinearLayout
    private val progressBar: ProgressBar
    private val tipText: TextView
    private val retryText: TextView
    /**
     * Read by the click listener set in attach; show keeps it in step with the retry text's
     * visibility.
     */
    private var isError = false

    init {
        LayoutInflater.from(context).inflate(R.layout.base_layout_empty, this, true)
        // The !! makes a layout that lacks any of these ids fail here at construction instead of
        // on first use.
        contentLayout = findViewById(R.id.empty_content_layout)!!
        progressBar = findViewById(R.id.empty_progress)!!
        tipText = findViewById(R.id.empty_tip_text)!!
        retryText = findViewById(R.id.empty_retry_text)!!
        setBackgroundResource(R.color.base_empty_bg)
        visibility = GONE
    }

    fun showLoading() {
        show(true, context.getString(R.string.empty_loading_text), false)
    }

    fun showNoData(tip: String?) {
        // Example: showNoData(null) and showNoData("") both show the default no-data string; any
        // other text is shown as given.
        show(false, if (tip.isNullOrEmpty()) context.getString(R.string.empty_no_data_text) else tip, false)
    }

    //只在首次加载(状态页还在显示)时显示出错页, 已有内容时不盖住
    fun showError(errorInfo: String?) {
        // Example: after showContent hid the overlay, a failed refresh calls showError and this
        // returns early, leaving the loaded content in place.
        if (visibility != VISIBLE) {
            return
        }
        show(false, if (errorInfo.isNullOrEmpty()) context.getString(R.string.empty_error_text) else errorInfo, true)
    }

    fun showContent() {
        visibility = GONE
    }

    fun setLoadingContentLayoutMargin(marginTop: Int) {
        // Relies on the FrameLayout params set when the layout was inflated into this view; it
        // pins the content to the top center, marginTop pixels down, in place of the layout file's
        // position.
        val params = contentLayout.layoutParams as LayoutParams
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin = marginTop
        contentLayout.layoutParams = params
    }

    /**
     * isError is reset on every call, so a later loading or no-data state switches retry clicks
     * back off.
     */
    private fun show(isLoading: Boolean, tip: String, isError: Boolean) {
        this.isError = isError
        progressBar.visibility = if (isLoading) VISIBLE else GONE
        tipText.text = tip
        retryText.visibility = if (isError) VISIBLE else GONE
        visibility = VISIBLE
    }

    companion object {
        /**
         * 加到 parent 里: LinearLayout 放在最前占满, 其余布局放在最上层
         */
        @JvmStatic
        fun attach(parent: View?, retry: View.OnClickListener): EmptyLayout? {
            // A null or non-ViewGroup parent yields null, so callers must cope with having no
            // status page.
            if (parent !is ViewGroup) {
                return null
            }
            val layout = EmptyLayout(parent.context)
            // The listener makes the overlay take clicks in every state, so touches do not reach
            // the views beneath it, but retry fires only in the error state.
            layout.setOnClickListener {
                if (layout.isError) {
                    retry.onClick(it)
                }
            }
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // In a LinearLayout the overlay goes first and fills the size, pushing siblings out of
            // view while it is visible; in other containers it is added last, so it is drawn over
            // the content.
            if (parent is LinearLayout) {
                parent.addView(layout, 0, params)
            } else {
                parent.addView(layout, params)
            }
            return layout
        }
    }
}
