package dravadex.hzy.app

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * Test side of the social screens: one backend stand-in, a seeded user logged in through the util setters,
 * and a plain screen that shows a page the way a ViewPagerActivity entry does.
 */
object SocialHost {

    val backend: BackendServer by lazy { BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") } }

    class HostActivity : BaseActivity() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun initView() {}
    }

    fun login(userId: Int) {
        //上一个测试的点击时间 (模拟时钟每个测试重来) 不算作连点
        AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        val ctx = RuntimeEnvironment.getApplication()
        setToken(ctx, backend.tokenFor(userId))
        setUserInfo(ctx, PersonInfoBean().apply { this.userId = userId })
    }

    /** Waits (up to [millis]) until a view whose id or text is [key] shows, for the first answers of a cold backend. */
    fun AppHarness.await(key: String, millis: Long = 10000): android.view.View? {
        val end = System.currentTimeMillis() + millis
        while (find(key) == null && System.currentTimeMillis() < end) settle(200)
        return find(key)
    }

    /** Clicks tab [key] and lets its page load. */
    fun AppHarness.tab(key: String): Boolean = click(key).also { settle() }

    /** Logs [userId] in and shows the plain screen; [show] may open a page from it. */
    fun open(userId: Int, show: (HostActivity) -> Unit = {}): AppHarness {
        login(userId)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        show(host)
        return AppHarness().apply { settle() }
    }

    /** Logs [userId] in, shows [page] (a fragment or dialog) and lets it load. */
    fun open(userId: Int, page: Fragment): AppHarness = open(userId) { host ->
        if (page is DialogFragment) page.show(host.supportFragmentManager, "page")
        else host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }
}
