/*
 * Plugs Gson into Retrofit. Each response body is first read as a bare BaseResponse, and only a
 * status of 200, or a body that yields no BaseResponse at all, lets the full typed parse run.
 * Request values are written out as UTF-8 JSON. The constructor is private, so instances come from
 * create.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson 转换: 请求体转为 JSON; 失败的返回 (status 不为 200) 不解析 data, 以免 data 类型不符时解析出错
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // The adapter is looked up once per converter, not once per response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                // The body is read fully into one string and parsed up to twice, so it is held in
                // memory whole; use closes the body either way.
                val json = it.string()
                val base = gson.fromJson(json, BaseResponse::class.java)
                // Example: {"status":401,"msg":"x","data":"y"} against a list type returns the
                // bare BaseResponse with data cleared, so "y" is never parsed as a list; an empty
                // body makes base null and falls through to the typed parse.
                if (base != null && base.status != 200) {
                    base.data = null
                    base
                } else {
                    adapter.fromJson(json)
                }
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> {
        return Converter<Any, RequestBody> { value ->
            RequestBody.create(MediaType.get("application/json; charset=UTF-8"), gson.toJson(value, type))
        }
    }

    companion object {
        fun create(gson: Gson): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }
}
