/*
 * Keeps the logged-in user's fields, setting switches, tip timestamps, bank and binding details,
 * and location names in one private SharedPreferences file. Private extension helpers write single
 * keys with apply and read them with fixed defaults; the public getters and setters are thin
 * wrappers that each use one key. clearUserInfo removes the login-related keys. It leaves the
 * switches, bank and binding details, location and the entered phone in place.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * Every accessor uses this one file, so all keys share one namespace, and reusing a key name would
 * overwrite another value.
 */
private fun Context.sp(): SharedPreferences = getSharedPreferences("hzy_app_setting", Context.MODE_PRIVATE)

/**
 * apply updates the in-memory map at once and writes to disk in the background, so a read straight
 * after a set sees the new value.
 */
private fun Context.putString(key: String, value: String) = sp().edit().putString(key, value).apply()
private fun Context.putInt(key: String, value: Int) = sp().edit().putInt(key, value).apply()
private fun Context.putLong(key: String, value: Long) = sp().edit().putLong(key, value).apply()
private fun Context.putBoolean(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()
/**
 * SharedPreferences has no double type, so doubles are stored as their string form: 12.5 is kept
 * as "12.5".
 */
private fun Context.putDouble(key: String, value: Double) = sp().edit().putString(key, value.toString()).apply()
/**
 * A missing key reads as an empty string, never as null.
 */
private fun Context.string(key: String): String = sp().getString(key, "") ?: ""
/**
 * A missing or non-numeric string reads as 0.0, while "12.5" parses back to 12.5.
 */
private fun Context.double(key: String): Double = sp().getString(key, null)?.toDoubleOrNull() ?: 0.0

/*********************登录用户*************************/

fun setUserInfo(context: Context, info: PersonInfoBean) {
    // All fields go through one editor and one apply, so they change together. Null strings are
    // stored as empty strings. Balance is written as a string so that getBanlance can parse it.
    context.sp().edit()
        .putInt("userId", info.userId)
        .putString("name", info.nickname ?: "")
        .putString("personalSignature", info.personalSignature ?: "")
        .putString("url", info.headIcon ?: "")
        .putString("yaoqingmaMine", info.recodeCode ?: "")
        .putInt("shimingrenzheng", info.isRealNameAuth)
        .putString("banlance", info.balance.toString())
        .apply()
}

fun setToken(context: Context, token: String) = context.putString("token", token)

/**
 * One editor removes the token, user, balance and gonghui keys together. Keys not listed here keep
 * their values.
 */
fun clearUserInfo(context: Context) {
    context.sp().edit()
        .remove("token").remove("userId").remove("name").remove("personalSignature").remove("url").remove("yaoqingmaMine").remove("shimingrenzheng")
        .remove("banlance").remove("banlanceJifen").remove("gonghuiIdMine").remove("gonghuiUserId")
        .apply()
}

/**
 * Returns an empty string when no token has been stored.
 */
fun Context.getToken(): String = string("token")

/**
 * Returns 0 when no user is stored, which is also the state clearUserInfo leaves behind.
 */
fun Context.getUserId(): Int = sp().getInt("userId", 0)

/**
 * The extension above compiles to the same static getUserId(Context) signature, so this function
 * needs another JVM name. getNameOf, getshimingrenzhengOf and the getPingbiLiwuTip and
 * setPingbiLiwuTip pairs are renamed for the same reason.
 */
@JvmName("getUserIdOf")
fun getUserId(context: Context): Int = context.getUserId()

fun Context.getName(): String = string("name")

@JvmName("getNameOf")
fun getName(context: Context): String = context.getName()

fun getPersonalSignature(context: Context): String = context.string("personalSignature")

fun getUrl(context: Context): String = context.string("url")

/**
 * Stored as an Int by both setUserInfo and setshimingrenzheng; the default is 0.
 */
fun Context.getshimingrenzheng(): Int = sp().getInt("shimingrenzheng", 0)

@JvmName("getshimingrenzhengOf")
fun getshimingrenzheng(context: Context): Int = context.getshimingrenzheng()

fun setshimingrenzheng(context: Context, value: Int) = context.putInt("shimingrenzheng", value)

fun getYaoqingmaMine(context: Context): String = context.string("yaoqingmaMine")

fun setYaoqingmaMine(context: Context, value: String) = context.putString("yaoqingmaMine", value)

/**
 * Read back by parsing a string, which matches how setUserInfo and setBanlance write it.
 */
fun getBanlance(context: Context): Double = context.double("banlance")

fun setBanlance(context: Context, value: Double) = context.putDouble("banlance", value)

/**
 * Uses the same string-backed double storage as banlance and is also removed by clearUserInfo.
 */
fun getBanlanceJifen(context: Context): Double = context.double("banlanceJifen")

fun setBanlanceJifen(context: Context, value: Double) = context.putDouble("banlanceJifen", value)

/**
 * Not among the keys clearUserInfo removes, so it keeps its value after user data is cleared.
 */
fun setInputPhone(context: Context, phone: String) = context.putString("inputPhone", phone)

/*********************公会*************************/

fun Context.getGonghuiIdMine(): Int = sp().getInt("gonghuiIdMine", 0)

/**
 * Both gonghui ids are Ints with a default of 0, and they are cleared together with the user data.
 */
fun setGonghuiIdMine(context: Context, id: Int) = context.putInt("gonghuiIdMine", id)

fun setGonghuiUserId(context: Context, userId: Int) = context.putInt("gonghuiUserId", userId)

/*********************银行卡 / 绑定*************************/

fun getYinhangkaName(context: Context): String = context.string("yinhangkaName")
/**
 * Bank and binding values are plain strings that read back as empty when unset.
 */
fun setYinhangkaName(context: Context, value: String) = context.putString("yinhangkaName", value)
fun getYinhangkaKahao(context: Context): String = context.string("yinhangkaKahao")
fun setYinhangkaKahao(context: Context, value: String) = context.putString("yinhangkaKahao", value)
fun getYinhangkaKaihuh(context: Context): String = context.string("yinhangkaKaihuh")
fun setYinhangkaKaihuh(context: Context, value: String) = context.putString("yinhangkaKaihuh", value)
fun getYinhangkaPhone(context: Context): String = context.string("yinhangkaPhone")
fun setYinhangkaPhone(context: Context, value: String) = context.putString("yinhangkaPhone", value)

fun getBindZfbName(context: Context): String = context.string("bindZfbName")
fun setBindZfbName(context: Context, value: String) = context.putString("bindZfbName", value)
fun getBindZfbAccount(context: Context): String = context.string("bindZfbAccount")
fun setBindZfbAccount(context: Context, value: String) = context.putString("bindZfbAccount", value)

fun getBindWxName(context: Context): String = context.string("bindWxName")
fun getBindWxAccount(context: Context): String = context.string("bindWxAccount")
fun getBindWxOpenId(context: Context): String = context.string("bindWxOpenId")

/*********************开关 / 提示*************************/

fun Context.getHttpUrlLocal(): Boolean = sp().getBoolean("httpUrlLocal", true)

/**
 * The default is true, so it reads true until this is called with false.
 */
fun setHttpUrlLocal(context: Context, isLocal: Boolean) = context.putBoolean("httpUrlLocal", isLocal)

/**
 * The default is true when the key is absent.
 */
fun Context.getFirstResumeApp(): Boolean = sp().getBoolean("firstResumeApp", true)

/**
 * The sound, message and message float switches default to true, while the pingbi flags below
 * default to false.
 */
fun getZuoqishengyin(context: Context): Boolean = context.sp().getBoolean("zuoqishengyin", true)
fun setZuoqishengyin(context: Context, isOpen: Boolean) = context.putBoolean("zuoqishengyin", isOpen)

fun Context.getPingbiLiwuTip(): Boolean = sp().getBoolean("pingbiLiwuTip", false)

@JvmName("getPingbiLiwuTipOf")
fun getPingbiLiwuTip(context: Context): Boolean = context.getPingbiLiwuTip()

/**
 * The extension form and the Context-parameter form write the same key, so either one can be used.
 */
fun Context.setPingbiLiwuTip(isPingbi: Boolean) = putBoolean("pingbiLiwuTip", isPingbi)

@JvmName("setPingbiLiwuTipOf")
fun setPingbiLiwuTip(context: Context, isPingbi: Boolean) = context.setPingbiLiwuTip(isPingbi)

fun getPingbiRoomShengyinTip(context: Context): Boolean = context.sp().getBoolean("pingbiRoomShengyinTip", false)
fun setPingbiRoomShengyinTip(context: Context, isPingbi: Boolean) = context.putBoolean("pingbiRoomShengyinTip", isPingbi)

fun getMessageNotify(context: Context): Boolean = context.sp().getBoolean("messageNotify", true)
fun setMessageNotify(context: Context, isOpen: Boolean) = context.putBoolean("messageNotify", isOpen)
fun getMessageNotifyFloat(context: Context): Boolean = context.sp().getBoolean("messageNotifyFloat", true)
fun setMessageNotifyFloat(context: Context, isOpen: Boolean) = context.putBoolean("messageNotifyFloat", isOpen)

fun setCloseWebSocketFromMainAct(context: Context, isClose: Boolean) = context.putBoolean("closeWebSocketFromMainAct", isClose)
fun setCloseWebSocketChatRoomFromMainAct(context: Context, isClose: Boolean) = context.putBoolean("closeWebSocketChatRoomFromMainAct", isClose)
/**
 * Both websocket flags default to false when unset.
 */
fun getCloseWebSocketFromMainAct(context: Context): Boolean = context.sp().getBoolean("closeWebSocketFromMainAct", false)
fun getCloseWebSocketChatRoomFromMainAct(context: Context): Boolean = context.sp().getBoolean("closeWebSocketChatRoomFromMainAct", false)

/**
 * Returns 0 when the key has never been written.
 */
fun getQsnMoshiKaiqizhong(context: Context): Int = context.sp().getInt("qsnMoshiKaiqizhong", 0)

/**
 * These tip and refusal times are Longs that read as 0 until a setter stores a value.
 */
fun getQianshaonianDialogTip(context: Context): Long = context.sp().getLong("qianshaonianDialogTip", 0)
fun setQianshaonianDialogTip(context: Context, time: Long) = context.putLong("qianshaonianDialogTip", time)

fun getJinriyuanfenTip(context: Context): Long = context.sp().getLong("jinriyuanfenTip", 0)
fun setJinriyuanfenTip(context: Context, time: Long) = context.putLong("jinriyuanfenTip", time)

/*********************定位*************************/

fun getJujueQuxianTimeLocation(context: Context): Long = context.sp().getLong("jujueQuxianTimeLocation", 0)
fun setJujueQuxianTimeLocation(context: Context, time: Long) = context.putLong("jujueQuxianTimeLocation", time)

/**
 * Location names read as empty strings until the matching setter runs.
 */
fun getProvinceLocation(context: Context): String = context.string("provinceLocation")
fun getCityLocation(context: Context): String = context.string("cityLocation")
fun getDistrictLocation(context: Context): String = context.string("districtLocation")
fun getLocationPoiName(context: Context): String = context.string("locationPoiName")
fun setProvinceLocation(context: Context, value: String) = context.putString("provinceLocation", value)
fun setCityLocation(context: Context, value: String) = context.putString("cityLocation", value)
fun setDistrictLocation(context: Context, value: String) = context.putString("districtLocation", value)
fun setLocationPoiName(context: Context, value: String) = context.putString("locationPoiName", value)
