/*
 * Checks BaseRequestUtil.requestApiEntity against MockWebServer. A 200 status hands the data to
 * next on the main thread and sends the stored token. A non-200 status passes the server's msg to
 * error, and a dropped connection also reaches error. Each test queues responses, sets app.server
 * to the mock's port, then polls the main looper until the observer records a result.
 */
package hzy.app.networklibrary.base

import android.os.Looper
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BaseRequestUtilTest {

    class TestActivity : BaseActivity() {
        override fun getLayoutId() = 0
        override fun initView() {}
    }

    /**
     * JUnit builds a new instance for each test method, so server, activity and results are fresh
     * every test.
     */
    private val server = MockWebServer()
    private val activity = Robolectric.buildActivity(TestActivity::class.java).get()
    /**
     * Set by next or error; requestUserInfo stops waiting once either is set.
     */
    private var bean: PersonInfoBean? = null
    private var errorInfo: String? = null
    private var onMainThread = false

    private val observer = object : HttpObserver<PersonInfoBean>(activity) {
        override fun next(t: BaseResponse<PersonInfoBean>) {
            // Records whether next ran on the main looper's thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
            bean = t.data
        }

        override fun error(errorInfo: String?) {
            this@BaseRequestUtilTest.errorInfo = errorInfo
        }
    }

    @Before
    fun setUp() {
        server.start()
        System.setProperty("app.server", "127.0.0.1:${server.port}")
        setToken(App.instance(), "token-7")
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(7), activity, activity, observer)
        // Gives the request up to ten seconds; on timeout both results stay null and the asserts
        // fail.
        val end = System.currentTimeMillis() + 10_000
        while (bean == null && errorInfo == null && System.currentTimeMillis() < end) {
            // The main looper is idled over and over, since the response is delivered on it while
            // the call runs elsewhere.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun successReachesNextWithBeanOnMainThreadAndSendsToken() {
        server.enqueue(MockResponse().setBody("""{"status":200,"msg":"","data":{"userId":7,"nickname":"小七"}}"""))
        requestUserInfo()
        assertNull(errorInfo)
        assertEquals(7, bean!!.userId)
        assertEquals("小七", bean!!.nickname)
        assertTrue(onMainThread)
        val request = server.takeRequest()
        // userInfo(7) is sent as /api/userInfo with userId=7 and the stored token under
        // HttpClient.TOKEY_KEY.
        assertEquals("/api/userInfo?userId=7", request.path)
        assertEquals("token-7", request.getHeader(HttpClient.TOKEY_KEY))
    }

    @Test
    fun failureStatusReachesErrorWithServerMessage() {
        server.enqueue(MockResponse().setBody("""{"status":500,"msg":"用户不存在","data":null}"""))
        requestUserInfo()
        assertNull(bean)
        assertEquals("用户不存在", errorInfo)
    }

    @Test
    fun droppedConnectionReachesError() {
        // Three disconnects are queued so a repeated attempt also meets a dropped connection.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        requestUserInfo()
        assertNull(bean)
        assertNotNull(errorInfo)
    }
}
