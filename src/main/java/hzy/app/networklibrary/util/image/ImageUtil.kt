/*
 * Glide helpers that load URLs or resource ids into ImageViews, plain, circle-cropped, with
 * rounded corners, blurred, or as GIFs with a loop count, and that download images in the
 * background for callbacks. Every loader first requires a non-null view and, when the view's
 * context is an Activity, that the activity is neither finishing nor destroyed. Placeholder 0
 * means none. The download helpers block on Glide's submit().get() on an executor thread, turn any
 * exception into null and return the result through a main-thread Handler.
 */
package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hzy.app.networklibrary.util.ExecutorObj
import java.security.MessageDigest

/*********************界面是否还在*************************/

fun Context?.contextIsActAndNoFinish(): Boolean = this is Activity && !isFinishing && !isDestroyed

/**
 * Java-facing name for the Context extension; a null or non-Activity context gives false.
 */
@JvmName("contextIsActAndNoFinishOf")
fun contextIsActAndNoFinish(context: Context?): Boolean = context.contextIsActAndNoFinish()

/**
 * Views whose context is not an Activity are always allowed; only a finishing or destroyed
 * Activity stops the load.
 */
private fun ImageView.canLoad(): Boolean = context !is Activity || context.contextIsActAndNoFinish()

/**
 * A nonzero id is used both while loading and when the load fails.
 */
private fun <T> RequestBuilder<T>.placeholderOf(placeholder: Int): RequestBuilder<T> =
    if (placeholder != 0) placeholder(placeholder).error(placeholder) else this

/**
 * The builder is returned untouched for an empty array, which setImageURLRound produces when
 * isCenterCrop is false and radius is 0.
 */
private fun <T> RequestBuilder<T>.transformOf(vararg transformations: Transformation<Bitmap>): RequestBuilder<T> =
    if (transformations.isEmpty()) this else transform(*transformations)

/*********************加载图片*************************/

fun ImageView?.setImageURL(url: String?, placeholder: Int = 0) {
    // The url is trimmed so spaces around a link do not change the request; a null url is passed
    // on as null.
    if (this == null || !canLoad()) return
    Glide.with(this).load(url?.trim()).placeholderOf(placeholder).into(this)
}

fun ImageView?.setImageURL(resId: Int, placeholder: Int = 0) {
    if (this == null || !canLoad()) return
    Glide.with(this).load(resId).placeholderOf(placeholder).into(this)
}

/**
 * The JVM name keeps this from clashing with the extension above, which compiles to the same
 * static signature.
 */
@JvmName("setImageURLOf")
fun setImageURL(imageView: ImageView?, url: String?, placeholder: Int = 0) {
    imageView?.setImageURL(url, placeholder)
}

@JvmName("setImageURLResOf")
fun setImageURL(imageView: ImageView?, resId: Int, placeholder: Int = 0) {
    imageView?.setImageURL(resId, placeholder)
}

fun ImageView?.setCircleImageUrl(url: String?, placeholder: Int = 0) {
    if (this == null || !canLoad()) return
    Glide.with(this).load(url?.trim()).placeholderOf(placeholder).circleCrop().into(this)
}

fun ImageView?.setCircleImageUrl(resId: Int, placeholder: Int = 0) {
    if (this == null || !canLoad()) return
    Glide.with(this).load(resId).placeholderOf(placeholder).circleCrop().into(this)
}

@JvmName("setCircleImageUrlOf")
fun setCircleImageUrl(imageView: ImageView?, url: String?, placeholder: Int = 0) {
    imageView?.setCircleImageUrl(url, placeholder)
}

/**
 * Order matters: CenterCrop runs first so the corners are cut on the cropped bitmap, and rounding
 * is added only for a positive radius.
 */
private fun roundTransformations(radius: Int, isCenterCrop: Boolean, cornerType: RoundedCornersTransformation2.CornerType): Array<Transformation<Bitmap>> {
    val list = ArrayList<Transformation<Bitmap>>()
    if (isCenterCrop) list.add(CenterCrop())
    if (radius > 0) list.add(RoundedCornersTransformation2(radius, 0, cornerType))
    return list.toTypedArray()
}

/**
 * 圆角图片, width/height 大于0时按此大小加载
 */
fun ImageView?.setImageURLRound(
    url: String?, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0, placeholder: Int = 0,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    if (this == null || !canLoad()) return
    var builder = Glide.with(this).load(url?.trim()).placeholderOf(placeholder).transformOf(*roundTransformations(radius, isCenterCrop, cornerType))
    // override needs both sizes positive; with either one 0, Glide sizes the request from the
    // view.
    if (width > 0 && height > 0) builder = builder.override(width, height)
    builder.into(this)
}

fun ImageView?.setImageURLRound(
    resId: Int, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0, placeholder: Int = 0,
    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL
) {
    if (this == null || !canLoad()) return
    var builder = Glide.with(this).load(resId).placeholderOf(placeholder).transformOf(*roundTransformations(radius, isCenterCrop, cornerType))
    if (width > 0 && height > 0) builder = builder.override(width, height)
    builder.into(this)
}

/**
 * 高斯模糊
 */
fun ImageView?.setImageURLGs(url: String?, placeholder: Int = 0, isCenterCrop: Boolean = true, radius: Int = 0, blurRadius: Int = 25) {
    // Order is crop, blur, then round, so the rounded edge is cut after blurring and stays sharp.
    // The blur is always added; blurRadius 0 still blurs, since BlurTransformation raises its
    // radius to at least 1.
    if (this == null || !canLoad()) return
    val list = ArrayList<Transformation<Bitmap>>()
    if (isCenterCrop) list.add(CenterCrop())
    list.add(BlurTransformation(blurRadius))
    if (radius > 0) list.add(RoundedCorners(radius))
    Glide.with(this).load(url?.trim()).placeholderOf(placeholder).transformOf(*list.toTypedArray()).into(this)
}

/**
 * 可能是动图的图片
 */
fun ImageView?.setImageURLGif(url: String?, isCenterCrop: Boolean = false, placeholder: Int = 0) {
    // No asBitmap or asGif is forced, so Glide decides from the data and an animated image plays
    // as one.
    if (this == null || !canLoad()) return
    var builder = Glide.with(this).load(url?.trim()).placeholderOf(placeholder)
    if (isCenterCrop) builder = builder.centerCrop()
    builder.into(this)
}

/**
 * No placeholder is set, and without a positive radius no transformation is added.
 */
fun ImageView?.setImageURLRoundGif(url: String?, radius: Int = 0) {
    if (this == null || !canLoad()) return
    var builder = Glide.with(this).load(url?.trim())
    if (radius > 0) builder = builder.transform(RoundedCorners(radius))
    builder.into(this)
}

/**
 * 动图资源, 播放 loopCount 次(0 为图片自带的次数, -1 为一直播放)
 */
fun ImageView?.setImageURLGifLoopCount(resId: Int, loopCount: Int) {
    if (this == null || !canLoad()) return
    Glide.with(this).load(resId).listener(object : RequestListener<Drawable> {
        // Returning false leaves the failure to Glide's own error handling.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

        // The loop count is set only when the result is a GifDrawable, so a still image shows
        // unchanged; returning false lets Glide still put the drawable into the view.
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            (resource as? GifDrawable)?.setLoopCount(loopCount)
            return false
        }
    }).into(this)
}

/*********************下载*************************/

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs load on the executor from ExecutorObj.newExecutorService() and posts result to the main
 * looper. An Exception thrown by load, such as a failed download, becomes null, so result runs
 * once either way.
 */
private fun <T> loadInBackground(load: () -> T?, result: (T?) -> Unit) {
    ExecutorObj.newExecutorService().execute {
        val value = try {
            load()
        } catch (e: Exception) {
            null
        }
        mainHandler.post { result(value) }
    }
}

/**
 * 下载图片, 回调本地文件路径(失败为null)
 */
fun Context.getPhotoPathByUrl(url: String?, callBack: PhotoPathCallBack) {
    // The application context is captured, so the background request does not hold the calling
    // Activity or follow its lifecycle.
    val context = applicationContext
    // asFile yields the downloaded file from Glide's cache, and its absolute path is reported.
    loadInBackground({ Glide.with(context).asFile().load(url?.trim()).submit().get()?.absolutePath }) { path ->
        callBack.callBack(path)
        // Both methods get the same path, null on failure, so an implementer overrides whichever
        // one it needs; overriding both receives it twice.
        callBack.photoPathCallback(path)
    }
}

/**
 * 下载图片, 回调 Drawable(失败为null)
 */
fun Context.getDrawableByUrl(url: String?, callBack: PhotoPathCallBack) {
    val context = applicationContext
    loadInBackground({ Glide.with(context).load(url?.trim()).submit().get() }) { drawable ->
        callBack.callBackDrawable(drawable)
        // This gets the original, untrimmed url, so a caller can match the drawable to the request
        // it made.
        callBack.photoDrawableCallback(url, drawable)
    }
}

/**
 * 是否动图及其宽高
 */
fun getIsGifWH(context: Context, url: String?, callBack: GifCallBack) {
    val appContext = context.applicationContext
    // Only the header is decoded (inJustDecodeBounds), so no pixel memory is allocated;
    // outMimeType tells a GIF apart and outWidth and outHeight give the size.
    loadInBackground({
        val file = Glide.with(appContext).asFile().load(url?.trim()).submit().get()
        BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, this)
        }
    }) { options ->
        callBack.gifCallback(options?.outMimeType == "image/gif", options?.outWidth ?: 0, options?.outHeight ?: 0)
    }
}

/**
 * 音频播放地址(没有本地缓存代理, 直接用原地址)
 */
fun Context.getProxyUrl(url: String?, isCache: Boolean): String = url?.trim() ?: ""

/**
 * Returns the trimmed url whatever isCache is, and an empty string for a null url.
 */
@JvmName("getProxyUrlOf")
fun getProxyUrl(context: Context, url: String?, isCache: Boolean): String = context.getProxyUrl(url, isCache)

/**
 * 缩小后多次均值模糊, 接近高斯模糊
 */
private class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    // Shrinks the bitmap by 4 on each side (at least 1 pixel), then runs three rounds of
    // horizontal and vertical box blur, which together approach a Gaussian. The radius is divided
    // by the same factor: 25 becomes 6 on the small bitmap. The small size is returned as is, and
    // the view scales it back up.
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = 4
        val width = Math.max(1, toTransform.width / scale)
        val height = Math.max(1, toTransform.height / scale)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = Math.max(1, radius / scale)
        repeat(3) {
            boxBlur(pixels, width, height, r, true)
            boxBlur(pixels, width, height, r, false)
        }
        // Every pixel of the pooled bitmap is overwritten by setPixels, so its old content does
        // not matter.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        // createScaledBitmap returns the source itself when the size is unchanged, for example for
        // a 1x1 input, so only a separate bitmap is recycled; the input stays with Glide.
        if (small != toTransform) small.recycle()
        return result
    }

    // Blurs every row (horizontal) or column in place. Each line is copied first so the means read
    // the values from before this pass. Each pixel becomes the per-channel mean of the window
    // i-r..i+r clipped at the ends: with r 6 and i 0, the window is 0..6 and n is 7.
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lineCount = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lineCount) {
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = Math.max(0, i - r)
                val to = Math.min(length - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    // ushr keeps alpha unsigned; shr would sign-extend an opaque pixel's top byte
                    // into a negative sum.
                    a += c ushr 24; red += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                // Each mean stays within 0..255, so the four shifted channels do not overlap;
                // integer division drops the remainder.
                pixels[if (horizontal) l * width + i else i * width + l] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    // The cache key, equals and hashCode all depend only on radius, so results for the same radius
    // are shared and different radii are cached apart.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation($radius)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius

    override fun hashCode(): Int = "BlurTransformation($radius)".hashCode()
}
