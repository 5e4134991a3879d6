/*
 * Checks that the custom Gson converter turns JSON null strings into empty strings, and that for a
 * non-200 status it keeps status and msg but leaves data null. The parse helper builds a converter
 * from the adapter-equipped Gson and the captured generic type, then feeds it a raw JSON response
 * body.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    class Named {
        var name: String? = null
    }

    /**
     * The empty-string results below depend on this registered adapter factory as well as on the
     * converter.
     */
    private val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
    /**
     * A TypeToken subclass keeps the Named type argument that a plain class literal would lose.
     */
    private val type = object : TypeToken<BaseResponse<Named>>() {}.type

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String): BaseResponse<Named> {
        val converter = CustomGsonConverterFactory.create(gson).responseBodyConverter(type, arrayOf(), retrofit)
        return converter.convert(ResponseBody.create(MediaType.get("application/json"), json)) as BaseResponse<Named>
    }

    @Test
    fun nullStringsBecomeEmptyAndFailuresDropData() {
        val ok = parse("""{"status":200,"msg":null,"data":{"name":null},"total":3}""")
        assertEquals("", ok.msg)
        assertEquals("", ok.data.name)
        assertEquals(3, ok.total)
        // Here data is a string rather than an object, and the failing status 500 is expected to
        // yield null data instead of a parse of that string.
        val failed = parse("""{"status":500,"msg":"失败","data":""}""")
        assertEquals(500, failed.status)
        assertEquals("失败", failed.msg)
        assertNull(failed.data)
    }
}
