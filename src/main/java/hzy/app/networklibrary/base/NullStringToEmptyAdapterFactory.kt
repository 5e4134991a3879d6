/*
 * Gson factory that claims only the String type: a JSON null read into a String yields "" instead
 * of null, while writing a null String still emits JSON null. Registered on a GsonBuilder (as
 * AppUtil does), it leaves every other type to Gson, because create returns null for them.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 接口返回的 null 字符串解析为 ""
 */
class NullStringToEmptyAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // rawType matching means String fields, list elements and map values all get this adapter;
        // returning null tells Gson to keep searching its other factories.
        return if (type.rawType == String::class.java) StringNullAdapter() as TypeAdapter<T> else null
    }

    class StringNullAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            // peek is needed because nextString throws on a null token; nextNull consumes that
            // token so the reader stays aligned with the next value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // nextString also accepts number tokens, so 12 in the JSON reads as "12"; an object or
            // array here throws.
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}
