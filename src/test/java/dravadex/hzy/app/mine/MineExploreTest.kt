package dravadex.hzy.app.mine

import dravadex.hzy.app.AppHarness
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class MineExploreTest {
    @Test
    fun explore() {
        val backend = BackendServer.start()
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
        val ctx = RuntimeEnvironment.getApplication()
        setToken(ctx, backend.tokenFor(1))
        setUserInfo(ctx, PersonInfoBean().apply { userId = 1 })
        val app = AppHarness()
        app.launch()
        app.click("我的")
        for (k in (System.getProperty("explore.clicks") ?: "").split(",").filter { it.isNotEmpty() }) {
            if (k == "back") app.back() else if (k.startsWith("type:")) app.type(k.split(":")[1], k.split(":")[2]) else println("click $k -> " + app.click(k))
            val d = app.dump()
            println(d.lines().first() + "\n" + d.substringAfterLast("DecorView").take(4000))
        }
        backend.shutdown()
    }
}
