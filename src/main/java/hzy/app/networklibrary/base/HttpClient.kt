/*
 * Builds the network layer: the HTTP and WebSocket addresses, the common request headers, and a
 * Retrofit implementation of API. In debug builds with the app's local-address flag set, every
 * address uses the host from the system property app.server; release builds always use the fixed
 * server host. create() delegates to get(), which builds a new Gson, OkHttpClient and Retrofit on
 * each call. The base URL is fixed when the client is built, while header values are read again on
 * every request. Requests made through the returned API subscribe on the Rx io scheduler.
 */
package hzy.app.networklibrary.base

import android.os.Build
import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

object HttpClient {

    //基础地址
    val baseUrl: String
        get() = if (LogUtil.DEBUG){
            // Reached only in debug builds, where getHttpUrlLocal() picks the app.server host or
            // the fixed one. The getter re-evaluates this on every access.
            if (App.instance().getHttpUrlLocal()){
                baseURLLocal
            }else{
                baseURLNetWork
            }
        }else{
            baseURLNetWork
        }

    //Key
    val tokenKey: String
        get() = TOKEY_KEY

    //Key
    val versionKey: String
        get() = VERSION_KEY

    //Key
    val jpushKey: String
        get() = JPUSH_REGISTRATION_KEY

    //Key
    val deviceNameKey: String
        get() = DEVICE_NAME_KEY

    //Key
    val deviceTypeKey: String
        get() = DEVICE_TYPE_KEY

    //Value
    val tokenValue: String
        get() = App.instance().getToken()

    //Value
    val versionValue: String
        get() = App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()

    //是否允许初始化SDK
    val isAllowLoadSdk: Boolean
        get() {
            // True whenever getFirstResumeApp() returns false.
            return !App.instance().getFirstResumeApp()
        }

    //推送注册ID
    val jpushValue: String
        get() {
            return if (isAllowLoadSdk) {
                ""
            } else {
                ""
            }
        }

    //设备名称
    val deviceNameValue: String
        get() {
            // For example, brand B, model M and release 13 give "B M Android 13".
            return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
        }

    //设备类型
    val deviceTypeValue: String
        get() = "1"

    /**************************************
     * WebSocket
     *************************************/

    /*********************私信*************************/
    /**
     * web socket 网络地址
     */
    private const val URLWebSocket = "ws://api.app-server.example/privateLetterWebSocket/"

    /**
     * web socket 地址
     */
    private val URLWebSocketLocal get() = "ws://${System.getProperty("app.server")}/privateLetterWebSocket/"

    //获取webSocketURL
    val webSocketUrl: String
        get() {
            // The user id is appended straight after the trailing slash, so user 42 gives
            // .../privateLetterWebSocket/42. Every access also logs the full address.
            if (LogUtil.DEBUG) {
                return if (App.instance().getHttpUrlLocal()) {
                    LogUtil.show("URLWebSocket:" + URLWebSocketLocal + App.instance().getUserId(), "WebSocketUtil")
                    URLWebSocketLocal + App.instance().getUserId()
                } else {
                    LogUtil.show("URLWebSocket:" + URLWebSocket + App.instance().getUserId(), "WebSocketUtil")
                    URLWebSocket + App.instance().getUserId()
                }
            }else{
                LogUtil.show("URLWebSocket:" + URLWebSocket + App.instance().getUserId(), "WebSocketUtil")
                return URLWebSocket + App.instance().getUserId()
            }
        }

    /**
     * 聊天室websocket
     */
    private const val URLWebSocketChatRoom = "ws://api.app-server.example/chatRoomWebSocket/"

    /**
     * 聊天室web socket 地址
     */
    private val URLWebSocketChatRoomLocal get() = "ws://${System.getProperty("app.server")}/chatRoomWebSocket/"

    //获取webSocketChatRoom URL
    fun getWebSocketChatRoomUrl(chatRoomId:String): String {
        // The path is room id, slash, user id, so room 7 and user 42 give
        // .../chatRoomWebSocket/7/42. The debug branch picks the host in the same way as baseUrl.
        return if (LogUtil.DEBUG) {
            return if (App.instance().getHttpUrlLocal()) {
                LogUtil.show("URLWebSocket:" + URLWebSocketChatRoomLocal + "$chatRoomId/${App.instance().getUserId()}", "WebSocketUtil")
                URLWebSocketChatRoomLocal + "$chatRoomId/${App.instance().getUserId()}"
            } else {
                LogUtil.show("URLWebSocket:" + URLWebSocketChatRoom + "$chatRoomId/${App.instance().getUserId()}", "WebSocketUtil")
                URLWebSocketChatRoom + "$chatRoomId/${App.instance().getUserId()}"
            }
        }else{
            // Release builds always use the fixed chat room host.
            LogUtil.show("URLWebSocket:" + URLWebSocketChatRoom + "$chatRoomId/${App.instance().getUserId()}", "WebSocketUtil")
            return URLWebSocketChatRoom + "$chatRoomId/${App.instance().getUserId()}"
        }
    }

    /**************************************
     * 参数
     *************************************/

    private const val baseURLNetWork = "http://api.app-server.example/"

    //baseURL
    val baseURLLocal get() = "http://${System.getProperty("app.server")}/" //本地

    //手机语言设置
    const val LANGUAGE_KEY = "Accept-Language"

    /**
     * Header names. The interceptor in get() sends each name with the value from its matching
     * getter above.
     */
    const val TOKEY_KEY = "watermelon_talk_token"

    const val VERSION_KEY = "android_version"

    const val DEVICE_NAME_KEY = "equipmentName"

    const val DEVICE_TYPE_KEY = "deviceType" //设备类型

    const val JPUSH_REGISTRATION_KEY = "registrationId"

    //连接超时时长x秒
    const val CONNECT_TIME_OUT: Long = 20

    //读数据超时时长x秒;
    const val READ_TIME_OUT: Long = 20

    /**************************************
     * 方法
     *************************************/

    private fun get(): API {
        // A fresh Gson is built on each call, with NullStringToEmptyAdapterFactory registered
        // before create(). Gson therefore consults it for every type that
        // CustomGsonConverterFactory parses.
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()
        // baseUrl is read once here, so flipping the local flag only affects API instances created
        // afterwards. Retrofit rejects a base URL without a trailing slash, and both base
        // addresses end in one. The pool keeps up to 5 idle connections for 20 seconds, and
        // connect and read each time out after 20 seconds.
        val build = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder()
                .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
                .addInterceptor(object : Interceptor {
                    //为每个请求添加公共请求头
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Header values are computed per request, so a new token after login is
                        // sent without rebuilding the client, and versionValue queries
                        // PackageManager each time. addHeader adds alongside any same-named header
                        // the call already set rather than replacing it.
                        val request = chain.request().newBuilder()
                            .addHeader(tokenKey, tokenValue)
                            .addHeader(versionKey, versionValue)
                            .addHeader(deviceTypeKey, deviceTypeValue)
                            .addHeader(deviceNameKey, deviceNameValue)
                            .addHeader(jpushKey, jpushValue)
                            .build()
                        // Passes the request on to the logging interceptor added next, so logged
                        // requests already show these headers. That interceptor logs at BODY
                        // level, covering full request and response bodies.
                        return chain.proceed(request)
                    }
                })
                .addInterceptor(BaseHttpLoggingInterceptor(BaseHttpLoggingInterceptor.Logger { message ->
                    LogUtil.show(message, "HttpClient")
                }).setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .build())
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
        // The call adapter was created with Schedulers.io(), so each returned Observable
        // subscribes on the io scheduler, and observers stay there unless they switch threads.
        return build.create(API::class.java)
    }

    /**
     * 创建API接口
     * @return API
     */
    fun create(): API {
        // Each call builds a new client and connection pool, so connections are only shared by
        // reusing the API it returns.
        return get()
    }

}
