// Backend stand-in: the in-memory state (tables of JSON records seeded from seed.json) and JSON helpers.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date

typealias Rec = JsonObject

val gson = Gson()

fun tree(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    else -> gson.toJsonTree(v)
}

fun rec(vararg kv: Pair<String, Any?>): Rec = Rec().apply { kv.forEach { put(it.first, it.second) } }

fun Rec.put(k: String, v: Any?): Rec { add(k, tree(v)); return this }

private fun Rec.prim(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

fun Rec.i(k: String): Int = prim(k)?.let { runCatching { it.asDouble.toInt() }.getOrNull() } ?: 0

fun Rec.d(k: String): Double = prim(k)?.let { runCatching { it.asDouble }.getOrNull() } ?: 0.0

fun Rec.s(k: String): String = prim(k)?.asString ?: ""

fun Rec.o(k: String): Rec? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject

fun Rec.list(k: String): List<Rec> = (get(k) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()

fun Rec.ints(k: String): MutableList<Int> = (get(k) as? JsonArray)?.map { it.asInt }?.toMutableList() ?: mutableListOf()

fun Rec.only(vararg keys: String): Rec = rec(*keys.filter { has(it) }.map { it to get(it) }.toTypedArray())

fun Rec.without(vararg keys: String): Rec = deepCopy().apply { keys.forEach { remove(it) } }

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

class State(seed: Rec) {
    val tables = mutableMapOf<String, MutableList<Rec>>()
    val config: Rec = seed.o("config") ?: Rec()
    val tokens = mutableMapOf<String, Int>()
    val codes = mutableMapOf<String, String>()
    val files = mutableMapOf<String, Pair<String, ByteArray>>()

    init {
        for ((k, v) in seed.entrySet()) if (v.isJsonArray) tables[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList()
    }

    fun t(name: String): MutableList<Rec> = tables.getOrPut(name) { mutableListOf() }

    fun all(name: String, vararg kv: Pair<String, Any?>): List<Rec> =
        t(name).filter { r -> kv.all { r.s(it.first) == it.second.toString() } }

    fun one(name: String, vararg kv: Pair<String, Any?>): Rec? = all(name, *kv).firstOrNull()

    fun add(name: String, idKey: String, r: Rec): Rec {
        r.put(idKey, (t(name).maxOfOrNull { it.i(idKey) } ?: 0) + 1)
        t(name).add(r)
        return r
    }

    fun del(name: String, vararg kv: Pair<String, Any?>): Boolean =
        t(name).removeAll { r -> kv.all { r.s(it.first) == it.second.toString() } }

    fun user(id: Int): Rec? = one("users", "userId" to id)

    fun room(id: Int): Rec? = one("rooms", "chatRoomId" to id)

    fun gift(id: Int): Rec? = one("gifts", "giftId" to id)

    fun conf(k: String): Rec = config.o(k) ?: Rec()

    companion object {
        fun seeded(): State = State(JsonParser.parseReader(
            State::class.java.classLoader.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8)).asJsonObject)
    }
}
