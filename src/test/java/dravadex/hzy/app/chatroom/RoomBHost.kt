package dravadex.hzy.app.chatroom

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * roomB tests: the stand-in backend, a signed-in user on the home screen, and room dialogs opened the way the room screen opens them.
 */
class RoomBHost(userId: Int) {
    val backend: BackendServer = BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
    val app = AppHarness()

    init {
        val ctx = RuntimeEnvironment.getApplication()
        setToken(ctx, backend.tokenFor(userId))
        setUserInfo(ctx, PersonInfoBean().apply { this.userId = userId })
        app.launch()
        assertTrue(app.await { app.top is MainActivity })
    }

    val activity: FragmentActivity get() = app.top as FragmentActivity

    fun show(dialog: DialogFragment) {
        dialog.show(activity.supportFragmentManager, dialog.javaClass.name)
        app.settle()
    }

    /** A view in the top window (the dialog) whose text is [text]; [onScreen] also needs it inside the screen. */
    fun inTop(text: String, onScreen: Boolean = true): android.view.View? {
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(app.roots().last()).firstOrNull { it is android.widget.TextView && it.isShown && (!onScreen || it.getGlobalVisibleRect(android.graphics.Rect())) && it.text.toString() == text }
    }

    fun text(key: String): String = (app.find(key) as android.widget.TextView).text.toString()
}
