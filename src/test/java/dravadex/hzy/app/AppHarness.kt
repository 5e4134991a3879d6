package dravadex.hzy.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** A phone-sized screen, so a page shows what a phone shows. */
const val PHONE_QUALIFIERS = "w360dp-h800dp-hdpi"

/**
 * Runs the app like a finger would under Robolectric: starts the launcher activity, follows the activities it
 * starts, and finds, clicks and types into views of the top window.
 */
class AppHarness {

    private val stack = ArrayList<ActivityController<out Activity>>()

    val top: Activity? get() = stack.lastOrNull()?.get()

    fun launch() {
        // The fast-click guard keeps its last tap time across tests while Robolectric's clock restarts.
        hzy.app.networklibrary.util.AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // EventBus's main-thread poster outlives a test while Robolectric empties the main looper: a post left
        // queued at a test's end would hold back every later one, so each run gets a fresh default bus.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        settle()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.pause()?.stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) finishAll()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun finishAll() {
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).apply { get().finish(); destroy() }
    }

    /**
     * Lets the main looper, the network and the started/finished activities settle for about [millis], on the
     * wall clock and on the app's clock alike (on a loaded machine fewer loops fit in the wall time, and taps
     * closer than the fast-click guard would be dropped).
     */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        val appEnd = SystemClock.elapsedRealtime() + millis
        val app = shadowOf(RuntimeEnvironment.getApplication())
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            var next = app.nextStartedActivity
            while (next != null) {
                start(next)
                next = app.nextStartedActivity
            }
            val finished = stack.filter { it.get().isFinishing }
            for (c in finished) {
                stack.remove(c)
                c.pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
            }
        } while (System.currentTimeMillis() < end || SystemClock.elapsedRealtime() < appEnd)
    }

    /** Settles until [cond] holds or [timeoutMs] passes; returns whether it holds. */
    fun await(timeoutMs: Long = 8000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            settle(100)
        }
        return true
    }

    private fun activityOf(v: View): Activity? {
        var c: android.content.Context? = v.context
        while (c is android.content.ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** Root views of the top activity's windows, bottom first (the activity, then its dialogs and floats). */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getMethod("getWindowViews").invoke(instance) as List<View>
        val topActivity = top
        return views.filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && (topActivity == null || it == topActivity.window.decorView || activityOf(it) == topActivity) }
    }

    fun idName(v: View): String = if (v.id == View.NO_ID) "" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("")

    /** Visible and at least partly on screen (pages of a ViewPager that are not current are off screen). */
    private fun shown(v: View): Boolean {
        var p: View? = v
        while (p != null) {
            if (p.visibility != View.VISIBLE) return false
            p = p.parent as? View
        }
        return v.getGlobalVisibleRect(android.graphics.Rect())
    }

    private fun all(v: View, out: MutableList<View> = ArrayList()): MutableList<View> {
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), out)
        return out
    }

    /** Shown views whose id name or text is [key]: the top window first, then id, exact text, contained text. */
    private fun candidates(key: String): List<View> {
        val out = ArrayList<View>()
        for (root in roots().reversed()) {
            val views = all(root).filter { shown(it) }
            out += views.filter { idName(it) == key }
            out += views.filter { it is TextView && it.text.toString() == key }
            out += views.filter { it is TextView && it.text.toString() != key && it.text.toString().contains(key) }
        }
        return out
    }

    fun find(key: String): View? = candidates(key).firstOrNull()

    /** Clicks the first match that is clickable itself or through a parent. */
    fun click(key: String): Boolean {
        for (c in candidates(key)) {
            var v: View? = c
            while (v != null && !v.isClickable) v = v.parent as? View
            if (v != null) {
                v.performClick()
                settle()
                return true
            }
        }
        return false
    }

    fun type(key: String, text: String): Boolean {
        val v = find(key) as? EditText ?: return false
        v.setText(text)
        settle(300)
        return true
    }

    fun back() {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) dialog.cancel() else top?.onBackPressed()
        settle()
    }

    fun dump(): String {
        val sb = StringBuilder()
        sb.append("== ").append(top?.javaClass?.simpleName ?: "(no activity)").append('\n')
        for (root in roots()) dump(root, 0, sb)
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { sb.append("toast: ").append(it).append('\n') }
        return sb.toString()
    }

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        if (v.visibility == View.GONE) return
        sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
        idName(v).takeIf { it.isNotEmpty() }?.let { sb.append(" #").append(it) }
        if (v is TextView && v.text.isNotEmpty()) sb.append(" \"").append(v.text.toString().replace("\n", "\\n")).append('"')
        if (v.visibility == View.INVISIBLE) sb.append(" (invisible)")
        sb.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }

    fun shot(file: String) {
        val root = top?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (r in roots()) {
            canvas.save()
            val loc = IntArray(2)
            r.getLocationOnScreen(loc)
            canvas.translate(loc[0].toFloat(), loc[1].toFloat())
            r.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
