/*
 * Builds ImageInfo records and shows them in a full-screen black Dialog that holds a ViewPager
 * with one ImageView page per record, plus an optional "n/total" label. getImageInfo records the
 * window position and size of a tapped view. clickSinglePhoto wraps one URL into a single-item
 * list with the label hidden. Tapping any page dismisses the dialog.
 */
package hzy.app.networklibrary.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import hzy.app.networklibrary.view.imagepick.ImageInfo

/**
 * 预览图片的信息, 带上点击的控件位置和大小
 */
fun Context.getImageInfo(url: String?, view: View?): ImageInfo {
    val info = ImageInfo()
    // One URL serves as both the big image and the thumbnail.
    info.bigImageUrl = url
    info.thumbnailUrl = url
    if (view != null) {
        val location = IntArray(2)
        // The position comes from getLocationInWindow, so it is relative to the window, not the
        // screen.
        view.getLocationInWindow(location)
        info.imageViewX = location[0]
        info.imageViewY = location[1]
        info.imageViewWidth = view.width
        info.imageViewHeight = view.height
    }
    return info
}

/**
 * The extension above compiles to the same JVM signature, getImageInfo(Context, String, View).
 * This overload needs a different JVM name so the two can coexist.
 */
@JvmName("getImageInfoOf")
fun getImageInfo(context: Context, url: String?, view: View?): ImageInfo = context.getImageInfo(url, view)

/**
 * 全屏左右滑动预览图片, 点击关闭
 */
fun startPreviewImageActivity(context: Context, list: List<ImageInfo>, position: Int, isShowIndex: Boolean = true) {
    // With an empty list the clamp range below would be 0 to -1, which coerceIn rejects, so
    // nothing is shown.
    if (list.isEmpty()) return
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val root = FrameLayout(context)
    root.setBackgroundColor(Color.BLACK)
    val indexText = TextView(context).apply {
        setTextColor(Color.WHITE)
        // The label shows only when it is requested and there is more than one image.
        visibility = if (isShowIndex && list.size > 1) View.VISIBLE else View.GONE
    }
    val viewPager = ViewPager(context)
    viewPager.adapter = object : PagerAdapter() {
        override fun getCount(): Int = list.size

        // instantiateItem returns the page view itself, so matching is by identity.
        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener { dialog.dismiss() }
            // Falls back to the thumbnail URL when the big URL is null.
            Glide.with(container.context).load(list[position].bigImageUrl ?: list[position].thumbnailUrl).into(imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }
    viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            indexText.text = "${position + 1}/${list.size}"
        }
    })
    // Out-of-range positions are clamped: 7 with three images opens the last image, labelled
    // "3/3".
    val current = position.coerceIn(0, list.size - 1)
    viewPager.currentItem = current
    // The page listener fires only when the page changes. Opening at 0 changes nothing, so the
    // first label is set here directly.
    indexText.text = "${current + 1}/${list.size}"
    root.addView(viewPager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    root.addView(indexText, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = AppUtil.dp2px(40f) })
    dialog.setContentView(root)
    dialog.show()
}

/**
 * 预览一张图片
 */
fun clickSinglePhoto(context: Context, imageView: ImageView?, url: String?) {
    startPreviewImageActivity(context, listOf(context.getImageInfo(url, imageView)), 0, false)
}
