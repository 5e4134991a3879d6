/*
 * Logs each call through the supplied Logger: method and URL before sending, then response code
 * and URL after. At BODY it also logs the request body and the full response body.
 */
package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 打印请求与返回 (Level.BODY 时含请求体与返回体)
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, BODY }

    fun interface Logger {
        fun log(message: String)
    }

    /**
     * Starts at NONE, so nothing is logged until setLevel is called; setLevel returns this so
     * calls can be chained.
     */
    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        logger.log("--> ${request.method()} ${request.url()}")
        if (level == Level.BODY) {
            request.body()?.let {
                val buffer = Buffer()
                it.writeTo(buffer)
                logger.log(buffer.readUtf8())
            }
        }
        val response = chain.proceed(request)
        logger.log("<-- ${response.code()} ${request.url()}")
        if (level == Level.BODY) {
            // peekBody copies the body into a separate buffer, so the response returned below can
            // still be read by its caller; Long.MAX_VALUE removes the size cap, so the whole body
            // is held in memory.
            logger.log(response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }
}
