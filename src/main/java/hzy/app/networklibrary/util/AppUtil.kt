/*
 * Shared app helpers in one object: click throttling, screen and status bar sizes, immersive
 * status bar setup, keyboard, clipboard, a single reused toast, price and count formatting,
 * coloured and clickable text spans, EditText input filters, JSON parsing, a follow toggle over an
 * RxJava Observable and SVGA gift animations. Number formatting funnels into formatPrice, which
 * toTenThousand and the amount EditText both use, and keyword colouring funnels into putStrColor.
 * JSON goes through one Gson whose factory reads JSON null strings as "". State lives in the
 * object itself: the last click time, the last toast, and a gift queue with a position index.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.NullStringToEmptyAdapterFactory
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat

object AppUtil {

    private const val FAST_CLICK_TIME = 500L

    /**
     * Starts at -500 so that even the first click after boot, when elapsedRealtime is below 500,
     * is not treated as fast.
     */
    private var lastClickTime = -FAST_CLICK_TIME

    /**
     * The toast shown last, kept so showToastReuse can cancel it and a new message replaces the
     * old one instead of queuing behind it.
     */
    private var mToast: Toast? = null

    /**
     * Every parse and toJsonCustom use this instance, so String fields given JSON null read as "",
     * while keys absent from the JSON leave fields at their defaults.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()

    //文字中替换成图片的占位
    const val blankTip = " "

    //礼物动画队列
    @JvmField
    var mListLoadGift = ArrayList<Any>()

    @JvmField
    var loadPosition = 0

    /**
     * 两次点击间隔不足500ms视为快速点击
     */
    fun isFastClick(): Boolean {
        val time = SystemClock.elapsedRealtime()
        // A negative difference is also not fast, and only a click that is not fast moves
        // lastClickTime, so a burst is timed from its first click: clicks at t, t+300 and t+600
        // give false, true and false.
        if (time - lastClickTime in 0 until FAST_CLICK_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }

    fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, giving 28px.
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun getDisplayW(): Int = Resources.getSystem().displayMetrics.widthPixels

    val displayW: Int
        @JvmName("displayWidth") get() = getDisplayW()

    fun getDisplayH(): Int = Resources.getSystem().displayMetrics.heightPixels

    fun getStatusHeight(context: Context?): Int {
        // A null context falls back to system resources.
        val resources = context?.resources ?: Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Reads the framework's status_bar_height dimension; 0 when that id is not found.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * 界面实际的状态栏高度(未全屏时为窗口可见区域的顶部)
     */
    fun getStatusBarReal(context: Context?): Int {
        if (context is Activity) {
            val rect = android.graphics.Rect()
            context.window.decorView.getWindowVisibleDisplayFrame(rect)
            // The visible frame's top is 0 when the window draws under the status bar or has not
            // been laid out yet, so it then falls back to the resource height.
            if (rect.top > 0) {
                return rect.top
            }
        }
        return getStatusHeight(context)
    }

    /**
     * 全屏时内容区高度: 屏幕高度减去状态栏
     */
    fun getRealFullScreenContentHeight(): Int = getDisplayH() - getStatusHeight(null)

    val realFullScreenContentHeight: Int
        /**
         * Renamed for the same getter clash as displayW.
         */
        @JvmName("realFullScreenContentHeightValue") get() = getRealFullScreenContentHeight()

    /**
     * 沉浸式状态栏, 内容延伸到状态栏下
     */
    fun setFullScreenImmersion(
        immersionBar: Any?,
        activity: Activity,
        isTransparentStatusBar: Boolean,
        isDarkFont: Boolean,
        navigationBarColor: Int,
        isKeyboardEnable: Boolean
    ) {
        val window = activity.window
        // LAYOUT_STABLE keeps insets fixed while bars show or hide; the flags are collected and
        // assigned once, replacing any earlier systemUiVisibility.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (isTransparentStatusBar) {
            // The translucent flag must be cleared and system bar backgrounds enabled for
            // statusBarColor to apply; LAYOUT_FULLSCREEN then lets content run beneath the
            // transparent bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (isDarkFont) {
            // LIGHT_STATUS_BAR asks for dark status bar icons on a light background.
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
        // navigationBarColor is a colour resource id; 0 leaves the navigation bar as it is.
        if (navigationBarColor != 0) {
            window.navigationBarColor = ContextCompat.getColor(activity, navigationBarColor)
        }
        if (isKeyboardEnable) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens instead of letting it cover
            // the content.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * 沉浸式状态栏, 标题栏下移状态栏的高度
     */
    fun setFullScreenAndMarginImmersion(
        immersionBar: Any?,
        activity: Activity,
        headerView: View?,
        isDarkFont: Boolean,
        isKeyboardEnable: Boolean = false
    ) {
        // The status bar is always transparent here and the navigation bar is left alone (0).
        setFullScreenImmersion(immersionBar, activity, true, isDarkFont, 0, isKeyboardEnable)
        val params = headerView?.layoutParams
        // Only a header whose params support margins is pushed down, by the status bar height, so
        // it starts below the bar that content now draws under.
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = getStatusHeight(activity)
            headerView.layoutParams = params
        }
    }

    fun hideInput(activity: Activity?) {
        if (activity == null) return
        // Falls back to the decor view when nothing has focus; any window token of this window
        // lets the keyboard be hidden.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copy(context: Context?, content: String?, tip: String) {
        if (context == null) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null content copies an empty string; an empty tip shows no toast after the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content ?: ""))
        context.showToast(tip)
    }

    fun showToast(content: String?) {
        if (content.isNullOrEmpty()) return
        // Uses the application instance, so it can be called from places with no Context.
        showToastReuse(App.instance(), content, Toast.LENGTH_SHORT, false)
    }

    internal fun showToastReuse(context: Context, content: String, duration: Int, isCenter: Boolean) {
        // Cancelling the previous toast makes rapid messages replace each other instead of
        // queuing.
        mToast?.cancel()
        // The application context keeps the stored toast from holding on to an Activity.
        val toast = Toast.makeText(context.applicationContext, content, duration)
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
        mToast = toast
    }

    /**
     * 释放对上一个提示的引用
     */
    fun setLastActNull() {
        mToast?.cancel()
        mToast = null
    }

    /**
     * 保留两位小数并去掉末尾的0, isTwoDecimal 时固定两位小数
     */
    fun formatPrice(price: Double, isTwoDecimal: Boolean = false): String {
        val format = DecimalFormat(if (isTwoDecimal) "0.00" else "0.##")
        format.roundingMode = RoundingMode.HALF_UP
        // BigDecimal of the double's shortest decimal text rounds the value as written, HALF_UP:
        // 2.675 gives "2.68"; "0.##" drops trailing zeros (3.10 gives "3.1", 3.0 gives "3"), while
        // "0.00" gives "3.00".
        return format.format(BigDecimal(price.toString()))
    }

    fun formatPriceWithRmb(price: Double): String = "¥" + formatPrice(price, true)

    /**
     * 过万以"w"显示, 如 12345 -> 1.23w
     */
    fun getFormatNumber(num: Number): String = toTenThousand(num, false)

    /**
     * 过万以"万"(或"w")显示
     */
    fun toTenThousand(num: Number, isChinese: Boolean): String {
        val value = num.toDouble()
        // Below 10000 in magnitude the number is only formatted, e.g. 9999.5 gives "9999.5".
        if (Math.abs(value) < 10000) {
            return formatPrice(value)
        }
        // Division by 10000 always terminates, so BigDecimal.divide without a scale cannot throw;
        // formatPrice then rounds: 12345 becomes 1.2345 and "1.23w", 10000 becomes "1w".
        return formatPrice(BigDecimal(value.toString()).divide(BigDecimal(10000)).toDouble()) + if (isChinese) "万" else "w"
    }

    fun drawableIsRecycled(drawable: Drawable?): Boolean {
        // Only bitmap drawables can report recycling; any other drawable, or null, gives false.
        return drawable is BitmapDrawable && (drawable.bitmap == null || drawable.bitmap.isRecycled)
    }

    /**
     * content中的key标记颜色
     */
    fun putStrSearch(context: Context?, key: String?, content: CharSequence?, colorRes: Int, isBold: Boolean = false, isFirstOnly: Boolean = false): CharSequence {
        // Without a context the colour resource cannot be resolved, so the content comes back
        // unstyled.
        if (context == null) return content ?: ""
        return putStrColor(key, content, ContextCompat.getColor(context, colorRes), isBold, isFirstOnly)
    }

    /**
     * content中的key标记为colorValue(如 #FF5A5A)的颜色, 解析不了则不变
     */
    fun putStrSearchParseColor(textView: TextView?, key: String?, content: CharSequence?, colorValue: String?, isBold: Boolean = false, isFirstOnly: Boolean = false): CharSequence {
        // Only the first of a comma-separated list is used, so "#FF5A5A,#FFA000" colours the key
        // #FF5A5A; an unparsable value returns the content as it was passed in.
        val color = parseColor(colorValue?.split(",")?.firstOrNull()) ?: return content ?: ""
        return putStrColor(key, content, color, isBold, isFirstOnly)
    }

    private fun putStrColor(key: String?, content: CharSequence?, color: Int, isBold: Boolean, isFirstOnly: Boolean): CharSequence {
        // The builder copies spans already on content, so repeated calls, as in putStrMultiAte,
        // stack their colours.
        val builder = SpannableStringBuilder(content ?: "")
        if (key.isNullOrEmpty()) return builder
        val text = builder.toString()
        // Matching is case-sensitive and never overlaps, because the search resumes after each
        // match: key "aa" in "aaa" marks only the first two characters.
        var index = text.indexOf(key)
        while (index >= 0) {
            builder.setSpan(ForegroundColorSpan(color), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), index, index + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (isFirstOnly) break
            index = text.indexOf(key, index + key.length)
        }
        return builder
    }

    /**
     * 多个@昵称标记颜色
     */
    fun putStrMultiAte(textView: TextView?, context: Context?, ateNames: Array<String>, ateIds: Array<Int>, content: CharSequence?, eventType: String, colorRes: Int, isBold: Boolean = false): CharSequence {
        var result: CharSequence = content ?: ""
        if (context == null) return result
        // Each name is searched in the result of the previous one, so every occurrence of every
        // name ends up coloured in one CharSequence.
        for (name in ateNames) {
            result = putStrSearch(context, name, result, colorRes, isBold, false)
        }
        return result
    }

    /**
     * 文字中的链接标记颜色, 点击用浏览器打开
     */
    fun putUrlClick(textView: TextView, context: Context, content: String?, colorRes: Int, eventType: String): CharSequence {
        val builder = SpannableStringBuilder(content ?: "")
        val color = ContextCompat.getColor(context, colorRes)
        val matcher = Patterns.WEB_URL.matcher(builder.toString())
        var hasUrl = false
        while (matcher.find()) {
            hasUrl = true
            val url = matcher.group()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // startsWith("http") also covers https links.
                    val uri = Uri.parse(if (url.startsWith("http")) url else "http://$url")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // resolveActivity avoids ActivityNotFoundException when no app can open the
                    // link.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }

                // Draws the link in the given colour with an underline instead of the TextView's
                // link colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (hasUrl) {
            // A ClickableSpan receives taps only with LinkMovementMethod; it is set only when a
            // link was found, so plain text keeps its movement method.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return builder
    }

    /**
     * content的[start, end)替换为width*height的图片
     */
    fun setTextWithDrawable(width: Int, height: Int, drawable: Drawable?, content: CharSequence?, start: Int, end: Int): CharSequence {
        val builder = SpannableStringBuilder(content ?: "")
        // A null drawable or a bad range leaves the content as it is: start 2 and end 2 is empty
        // and skipped, as is an end past the text.
        if (drawable == null || start < 0 || end > builder.length || start >= end) return builder
        // ImageSpan draws at the drawable's bounds, so width and height set the image size; these
        // bounds stay on the drawable object for its other users too.
        drawable.setBounds(0, 0, width, height)
        builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * 昵称颜色: colorValue 为 #RRGGBB, 多个颜色以","隔开时为渐变; 为空用默认颜色
     */
    fun setNichengYanse(context: Context?, colorValue: String?, textView: TextView?, defaultColorRes: Int) {
        if (context == null || textView == null) return
        // Unparsable parts are dropped, so "#FF0000,bad" ends up as a single solid colour.
        val colors = colorValue?.split(",")?.mapNotNull { parseColor(it) } ?: emptyList()
        // The shader is cleared first so an earlier gradient does not linger over a solid colour.
        textView.paint.shader = null
        when {
            colors.isEmpty() -> textView.setTextColor(ContextCompat.getColor(context, defaultColorRes))
            colors.size == 1 -> textView.setTextColor(colors[0])
            else -> {
                textView.setTextColor(colors[0])
                // The gradient spans the measured width of the text present at this call, so the
                // text must be set before; CLAMP keeps the last colour for anything drawn past
                // that width.
                val width = textView.paint.measureText(textView.text.toString())
                textView.paint.shader = LinearGradient(0f, 0f, width, 0f, colors.toIntArray(), null, Shader.TileMode.CLAMP)
            }
        }
        textView.invalidate()
    }

    private fun parseColor(value: String?): Int? {
        if (value.isNullOrBlank()) return null
        return try {
            // Color.parseColor throws IllegalArgumentException on unknown formats, which becomes
            // null here.
            Color.parseColor(value.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 过滤表情
     */
    @JvmField
    val inputFilterEmoji = InputFilter { source, start, end, _, _, _ ->
        val builder = StringBuilder()
        // Walks by code point so a character stored as a surrogate pair is kept or dropped whole;
        // returning null accepts the input unchanged, keeping its spans.
        var i = start
        var removed = false
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            if (isEmoji(codePoint)) removed = true else builder.appendCodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
        if (removed) builder.toString() else null
    }

    fun getInputFilterEmoji(): InputFilter = inputFilterEmoji

    private fun isEmoji(codePoint: Int): Boolean {
        // Every code point at or above 0x1F000 counts, plus the listed ranges and single values;
        // e.g. U+2764 lies in 0x2600..0x27BF and is removed.
        return codePoint >= 0x1F000 || codePoint in 0x2600..0x27BF || codePoint in 0x2300..0x23FF
                || codePoint in 0x2B00..0x2BFF || codePoint == 0x200D || codePoint == 0xFE0F
                || codePoint == 0x3030 || codePoint == 0x303D || codePoint == 0x3297 || codePoint == 0x3299
    }

    private val inputFilterEnter = InputFilter { source, start, end, _, _, _ ->
        val text = source.subSequence(start, end).toString()
        // Newlines are removed from typed or pasted text, so "a\nb" becomes "ab"; text without one
        // passes unchanged.
        if (text.contains("\n")) text.replace("\n", "") else null
    }

    /**
     * 密码: 只能输入字母、数字和符号
     */
    fun getInputFilterPwd(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val text = source.subSequence(start, end).toString()
        // '!'..'~' is printable ASCII without the space, so spaces, accented letters, CJK and
        // emoji are stripped, e.g. "ab 1" becomes "ab1".
        val allowed = text.filter { it in '!'..'~' }
        if (allowed.length != text.length) allowed else null
    }

    fun setInputFilterEmoji(editText: EditText, maxLength: Int) {
        // Assigning filters replaces any existing ones; filters run in order, so removed emoji
        // never count toward maxLength.
        editText.filters = arrayOf(inputFilterEmoji, InputFilter.LengthFilter(maxLength))
    }

    fun setInputFilterEnterEmoji(editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(inputFilterEmoji, inputFilterEnter, InputFilter.LengthFilter(maxLength))
    }

    fun setLengthInputFilter(editText: EditText?, maxLength: Int) {
        editText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * 只能输入数字, 不限大小, 限制位数
     */
    fun setNumberEditNoLimit(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // The digits listener also rejects signs and decimal points that a number keyboard may
        // offer.
        editText.keyListener = DigitsKeyListener.getInstance("0123456789")
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * 金额输入: pointNum位小数(isInt时只能输入整数), 不超过isMax(小于0不限), 失去焦点时不小于isMin(小于0不限)
     */
    fun setFloatPriceEdit(context: Context?, editText: EditText?, isMin: Number, isMax: Number, pointNum: Int = 2, maxLength: Int = 10, isInt: Boolean = false) {
        if (editText == null) return
        val min = isMin.toDouble()
        val max = isMax.toDouble()
        // The decimal flag puts a point on the keyboard only when isInt is false.
        editText.inputType = if (isInt) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        val pointFilter = InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
            val index = result.indexOf(".")
            when {
                index < 0 -> null
                isInt || result.indexOf(".", index + 1) >= 0 || result.length - index - 1 > pointNum -> ""
                else -> null
            }
        }
        editText.filters = arrayOf(pointFilter, InputFilter.LengthFilter(maxLength))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString()?.toDoubleOrNull() ?: return
                // Values above max are replaced while typing: max 100 and input 150 become "100".
                // setText re-enters this watcher, which then stops because the value equals max;
                // setSelection puts the caret back at the end.
                if (max >= 0 && value > max) {
                    val text = if (isInt) max.toLong().toString() else formatPrice(max)
                    editText.setText(text)
                    editText.setSelection(text.length)
                }
            }
        })
        editText.setOnFocusChangeListener { _, hasFocus ->
            val value = editText.text.toString().toDoubleOrNull()
            // The minimum applies only on focus loss, because while typing a smaller value is a
            // normal step toward a larger one, e.g. typing 50 passes through 5.
            if (!hasFocus && min >= 0 && value != null && value < min) {
                editText.setText(if (isInt) min.toLong().toString() else formatPrice(min))
            }
        }
    }

    /**
     * 输入内容是否为数字(isCanZero为false时须大于0), 不是则提示tip
     */
    fun getContentIsNumber(context: Context?, editText: EditText?, tip: String?, isCanZero: Boolean): Boolean {
        val value = editText?.text?.toString()?.trim()?.toDoubleOrNull()
        // isCanZero decides whether 0 passes; negatives never pass, and a toast appears only with
        // a non-empty tip.
        val isNumber = value != null && (if (isCanZero) value >= 0 else value > 0)
        if (!isNumber && !tip.isNullOrEmpty()) {
            context?.showToast(tip)
        }
        return isNumber
    }

    /**
     * 连续4位及以上数字标记颜色, 有则返回true
     */
    fun setMatchContentLimitNum(context: Context?, content: CharSequence?, editable: Editable?, colorRes: Int): Boolean {
        if (content.isNullOrEmpty()) return false
        // Runs of four or more digits are found in content but coloured in editable, so both are
        // expected to hold the same text; the result is true whenever a run exists, even when
        // nothing gets coloured.
        val matcher = Regex("\\d{4,}").findAll(content)
        var isMatch = false
        for (result in matcher) {
            isMatch = true
            // The match range is inclusive, so last + 1 is the exclusive end: "tel 12345" matches
            // 4..8 and is spanned from 4 to 9; a match reaching past editable's end is skipped.
            if (context != null && editable != null && result.range.last < editable.length) {
                editable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), result.range.first, result.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return isMatch
    }

    /**
     * 逗号隔开的图片地址
     */
    fun getPhotoRealList(photo: String?): ArrayList<String> {
        val list = ArrayList<String>()
        photo?.split(",")?.forEach {
            // Blank parts are skipped and the rest trimmed, so "a.jpg, ,b.jpg" gives [a.jpg,
            // b.jpg] and null gives an empty list.
            if (it.isNotBlank()) list.add(it.trim())
        }
        return list
    }

    /**
     * 标签: json数组或逗号隔开
     */
    fun getListString(content: String?): ArrayList<String>? {
        if (content.isNullOrBlank()) return null
        // A leading [ means a JSON array; malformed JSON returns null instead of falling back to
        // comma splitting.
        if (content.trim().startsWith("[")) {
            return try {
                gson.fromJson<ArrayList<String>>(content, object : TypeToken<ArrayList<String>>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
        return getPhotoRealList(content)
    }

    private fun <T> fromJson(content: String?, type: java.lang.reflect.Type): T? {
        // Empty input and parse errors both give null; errors are logged with the raw content.
        if (content.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(content, type)
        } catch (e: Exception) {
            LogUtil.show("json解析失败: $content", "AppUtil")
            null
        }
    }

    /**
     * Parses a whole response envelope with a JPushBean payload; the anonymous TypeToken keeps the
     * generic argument that a class literal would lose.
     */
    fun getWebSocketBean(message: String?): BaseResponse<JPushBean>? =
        fromJson(message, object : TypeToken<BaseResponse<JPushBean>>() {}.type)

    fun getJpushBean(content: String?): JPushBean? = fromJson(content, JPushBean::class.java)

    fun getChatExtBean(content: String?): ChatInfoExtBean? = fromJson(content, ChatInfoExtBean::class.java)

    fun getDataInfoBean(content: String?): DataInfoBean? = fromJson(content, DataInfoBean::class.java)

    fun getUpdateInfoBean(content: String?): UpdateInfoJson? = fromJson(content, UpdateInfoJson::class.java)

    fun toJsonCustom(any: Any?): String = gson.toJson(any)

    /**
     * 关注/取消关注: 成功后改变关注状态, 重画 baseView 页面里的列表行
     */
    fun follow(info: PersonInfoBean, context: Context?, baseView: BaseView, observable: Observable<*>) {
        // The request runs on the io scheduler and results come back on the main thread, where
        // views and toasts can be touched.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response !is BaseResponse<*> || response.status == 200) {
                    // isCare flips 0 to 1 and anything else to 0, and the toast below reads the
                    // new value.
                    info.subjoinParameter.isCare = if (info.subjoinParameter.isCare == 0) 1 else 0
                    (baseView as? androidx.fragment.app.Fragment)?.view?.let { redrawLists(it) }
                    context?.showToast(if (info.subjoinParameter.isCare == 0) "已取消关注" else "关注成功")
                } else {
                    context?.showToast(response.msg)
                }
            }, { error ->
                context?.showToast(error.message ?: "请求失败")
            })
    }

    private fun redrawLists(view: View) {
        // The walk stops at each RecyclerView, rebinding all its rows with notifyDataSetChanged
        // without descending into its children.
        if (view is androidx.recyclerview.widget.RecyclerView) view.adapter?.notifyDataSetChanged()
        else if (view is ViewGroup) for (i in 0 until view.childCount) redrawLists(view.getChildAt(i))
    }

    /**
     * 预先下载礼物动画
     */
    fun cacheGiftAnimation(context: Context, list: List<GiftListInfoBean.GiftListBean>) {
        // The application context keeps pending downloads from holding on to the caller.
        val parser = SVGAParser(context.applicationContext)
        for (bean in list) {
            val url = bean.gifUrl?.trim()
            if (url.isNullOrEmpty()) continue
            try {
                // Both completion callbacks are empty; a malformed address throws from URL(...),
                // is logged, and the loop moves on to the next gift.
                parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {}
                    override fun onError() {}
                })
            } catch (e: Exception) {
                LogUtil.show("礼物动画缓存失败: $url", "SVGAImageView")
            }
        }
    }

    /**
     * 播放礼物动画: svgaUrl 不为空时播放网络地址, 否则播放 assets 中的 assetsSvgaUrl。
     * 播完一个按 mListLoadGift[loadPosition] 接着播放下一个。
     */
    fun loadGiftAnimation(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        callback: SVGACallback?,
        parentLayout: FrameLayout?,
        isMatchParent: Boolean,
        isLoop: Boolean,
        svgaImageView: SVGAImageView?,
        isPauseAudio: Boolean
    ) {
        // Nothing happens when contextIsActAndNoFinish rejects mContext or there is no parent to
        // host the view.
        if (!contextIsActAndNoFinish(mContext) || parentLayout == null) return
        // A passed SVGAImageView is reused; otherwise a new one is added centred in parentLayout,
        // filling it or wrapping its content.
        val imageView = svgaImageView ?: SVGAImageView(mContext).also {
            val size = if (isMatchParent) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
            parentLayout.addView(it, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        }
        imageView.visibility = View.VISIBLE
        // loops 0 repeats without end and 1 plays once.
        imageView.loops = if (isLoop) 0 else 1
        val parser = SVGAParser(mContext)
        try {
            // A network URL takes precedence over the asset name; the name of the other source is
            // handed to the callbacks.
            if (!svgaUrl.isNullOrEmpty()) {
                imageView.callback = LoadGiftCallback(callback, imageView, parentLayout, mContext, assetsSvgaUrl ?: "", isPauseAudio)
                parser.decodeFromURL(URL(svgaUrl.trim()), LoadGiftParseCompletion(mContext, imageView, parentLayout, assetsSvgaUrl ?: "", isPauseAudio))
            } else if (!assetsSvgaUrl.isNullOrEmpty()) {
                imageView.callback = LoadGiftSvgaCallback(imageView, parentLayout, mContext, svgaUrl ?: "", isPauseAudio)
                parser.decodeFromAssets(assetsSvgaUrl, LoadGiftParseCompletionSvga(mContext, imageView, parentLayout, svgaUrl ?: "", isPauseAudio))
            } else {
                // With neither source the view is removed again.
                parentLayout.removeView(imageView)
            }
        } catch (e: Exception) {
            LogUtil.show("加载动画错误: ${e.message}", "SVGAImageView")
            // URL(...) throws on a malformed address; the view is removed so no empty animation
            // view stays in the layout.
            parentLayout.removeView(imageView)
        }
    }
}
