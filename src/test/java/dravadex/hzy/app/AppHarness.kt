package dravadex.hzy.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.view.codeview.VerificationCodeView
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

    /** Intents that left the app (share sheet, browser, gallery...): a phone hands them to another app. */
    val outside = ArrayList<Intent>()

    /** The app's clock follows the wall clock (the start command); else [settle] runs it ahead, as tests need. */
    var wallClock = false
    private val wallStart = System.currentTimeMillis()
    private val appStart = SystemClock.uptimeMillis()

    fun launch() {
        // The fast-click guard keeps its last tap time across tests while Robolectric's clock restarts.
        hzy.app.networklibrary.util.AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // EventBus's main-thread poster outlives a test while Robolectric empties the main looper: a post left
        // queued at a test's end would hold back every later one, so each run gets a fresh default bus.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Frames wait for the clock instead of moving it on by a frame each (Robolectric's default), so that
        // animations play in wall time too.
        if (wallClock) org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        settle()
    }

    private fun start(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.takeIf { it.packageName == app.packageName }?.let { ComponentName(it.packageName, it.name) }
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            // the system's permission dialog: the user allows
            val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            shadowOf(app).grantPermissions(*names)
            top?.let { it.onRequestPermissionsResult(shadowOf(it).lastRequestedPermission.requestCode, names, IntArray(names.size)) }
            println("allowed: " + names.joinToString())
            return
        }
        if (component == null) {
            outside += intent
            println("left the app: " + describe(intent))
            return
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<Activity>
        stack.lastOrNull()?.pause()?.stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) finishAll()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Action, data and extras (a chooser's wrapped intent too). */
    private fun describe(i: Intent): String = listOfNotNull(i.action, i.dataString).plus(i.extras?.keySet().orEmpty().map { key ->
        i.extras!!.get(key).let { if (it is Intent) "$key=[${describe(it)}]" else "$key=$it" }
    }).joinToString(" ")

    /** Starts a declared activity ([name] in full or below the app's package) by an intent, as Android does. */
    fun startActivity(name: String): Boolean {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app.packageName, if (name.startsWith(app.packageName + ".")) name else app.packageName + "." + name.removePrefix("."))
        if (runCatching { app.packageManager.getActivityInfo(component, 0) }.isFailure) return false
        (top ?: app).startActivity(Intent().setComponent(component).apply { if (top == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        settle()
        return true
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
            if (wallClock) {
                // The clock moves to the wall time first, then what is due runs (late rather than early, as on a phone);
                // time added on the way by Robolectric is waited out.
                val behind = appStart + System.currentTimeMillis() - wallStart - SystemClock.uptimeMillis()
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(maxOf(behind, 0)))
                shadowOf(Looper.getMainLooper()).idle()
            } else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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

    private fun visible(v: View): Boolean {
        var p: View? = v
        while (p != null) {
            if (p.visibility != View.VISIBLE) return false
            p = p.parent as? View
        }
        return true
    }

    /** Visible and at least partly on screen (pages of a ViewPager that are not current are off screen). */
    private fun shown(v: View): Boolean = visible(v) && v.getGlobalVisibleRect(Rect())

    private fun all(v: View, out: MutableList<View> = ArrayList()): MutableList<View> {
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), out)
        return out
    }

    /** Shown views whose id name or text is [key]: the top window first, then id, exact text, contained text. */
    private fun candidates(key: String, filter: (View) -> Boolean = ::shown): List<View> {
        val out = ArrayList<View>()
        for (root in roots().reversed()) {
            val views = all(root).filter(filter)
            out += views.filter { idName(it) == key }
            out += views.filter { it is TextView && it.text.toString() == key }
            out += views.filter { it is TextView && it.text.toString() != key && it.text.toString().contains(key) }
        }
        return out
    }

    fun find(key: String): View? = candidates(key).firstOrNull()

    /**
     * The first match that [able] takes itself or through a parent, shown matches first, then visible ones below
     * the fold, scrolled into sight by their scrolling parents as a user scrolls; returns the match and that view.
     */
    private fun reach(key: String, able: (View) -> Boolean): Pair<View, View>? {
        reachMade(key, able)?.let { return it }
        // A list makes its rows beyond the fold only as it scrolls: scroll the top window's lists on, and back if in vain.
        val lists = roots().lastOrNull()?.let { all(it) }.orEmpty().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { shown(it) }
        for (list in lists) {
            var dx = 0
            var dy = 0
            var steps = 0
            while ((list.canScrollHorizontally(1) || list.canScrollVertically(1)) && steps++ < 20) {
                val x = if (list.canScrollHorizontally(1)) list.width * 3 / 4 else 0
                val y = if (list.canScrollVertically(1)) list.height * 3 / 4 else 0
                list.scrollBy(x, y)
                dx += x
                dy += y
                shadowOf(Looper.getMainLooper()).idle()
                reachMade(key, able)?.let { return it }
            }
            list.scrollBy(-dx, -dy)
        }
        return null
    }

    private fun reachMade(key: String, able: (View) -> Boolean): Pair<View, View>? {
        for (c in candidates(key) + candidates(key, ::visible).filter { !shown(it) }) {
            var v: View? = c
            while (v != null && !able(v)) v = v.parent as? View
            if (v == null) continue
            if (!shown(c)) {
                c.requestRectangleOnScreen(Rect(0, 0, c.width, c.height), true)
                shadowOf(Looper.getMainLooper()).idle()
                if (!shown(c)) continue
            }
            return c to v
        }
        return null
    }

    /** Clicks the first match that is clickable itself or through a parent. */
    fun click(key: String): Boolean {
        val v = reach(key) { it.isClickable }?.second ?: return false
        v.performClick()
        settle()
        roots().forEach { scrollPagers(it) }
        return true
    }

    /** A pager scrolls to a tapped tab's page only while drawing, which nothing does here: its scroll is run after a tap. */
    private fun scrollPagers(v: View) {
        if (v is androidx.viewpager.widget.ViewPager) repeat(2) { v.computeScroll() }
        if (v is ViewGroup) for (i in 0 until v.childCount) scrollPagers(v.getChildAt(i))
    }

    /** A long press on the first match that is long-clickable itself or through a parent. */
    fun longClick(key: String): Boolean {
        val v = reach(key) { it.isLongClickable }?.second ?: return false
        v.performLongClick()
        settle()
        return true
    }

    /** A finger drawn leftwards over the first match, across the list row it sits in (opens a row's swipe menu). */
    fun swipe(key: String): Boolean {
        val v = reach(key) { true }?.first ?: return false
        val row = generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is androidx.recyclerview.widget.RecyclerView } ?: v
        val loc = IntArray(2)
        v.getLocationInWindow(loc)
        val y = loc[1] + v.height / 2f
        row.getLocationInWindow(loc)
        val x0 = loc[0] + row.width * 0.9f
        val x1 = loc[0] + row.width * 0.1f
        val down = SystemClock.uptimeMillis()
        // in small steps, as a finger moves: the row takes the swipe before a pager around it would
        for (i in 0..41) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 41 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val x = x0 + (x1 - x0) * minOf(i, 40) / 40
            MotionEvent.obtain(down, down + i * 16L, action, x, y, 0).apply { v.rootView.dispatchTouchEvent(this); recycle() }
        }
        settle()
        return true
    }

    /** Types into the edit field of that id or text, or the first one inside it (a code view's boxes), in place of what it holds. */
    fun type(key: String, text: String): Boolean {
        val c = reach(key) { true }?.first ?: return false
        val v = c as? EditText ?: all(c).firstOrNull { it is EditText } as? EditText ?: return false
        // a code view keeps the digits in its boxes, not in its field: delete is pressed once for each
        (v.parent as? VerificationCodeView)?.let { code -> repeat(code.inputContent.length) { v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) } }
        v.setText(text)
        settle(300)
        return true
    }

    /** The back key: closes the topmost dialog that shows (floats above it take no keys), else goes to the activity. */
    fun back() {
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        val dialog = roots().reversed().firstNotNullOfOrNull { root -> dialogs.firstOrNull { it.isShowing && it.window?.decorView == root } }
        if (dialog != null) dialog.cancel() else top?.onBackPressed()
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
        if (v is android.webkit.WebView) v.url?.let { sb.append(" ").append(it) }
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
