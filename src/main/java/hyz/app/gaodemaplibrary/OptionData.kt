/*
 * Area tree node (name, code, children). It also keeps a process-wide cache of the list that Gson
 * parses from assets/area.json on first use.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 地区 (省/市/区): 名称, 编码, 下级
 */
class OptionData {
    var name = ""
    var code = ""
    var children: List<OptionData> = ArrayList()

    companion object {
        private const val AREA_FILE = "area.json"
        private var areaList: List<OptionData>? = null

        /**
         * 地区列表, 首次从 assets/area.json 读取后缓存; 没有该文件时为空
         */
        @JvmStatic
        @Synchronized
        fun getAreaList(context: Context): List<OptionData> {
            // Because the method is synchronized, concurrent first calls parse the file only once.
            // Later calls return the cached list.
            areaList?.let { return it }
            val list: List<OptionData> = try {
                context.assets.open(AREA_FILE).bufferedReader().use {
                    Gson().fromJson(it, object : TypeToken<List<OptionData>>() {}.type)
                }
            } catch (e: Exception) {
                // A missing or unparsable file caches an empty list, so it is not read again.
                ArrayList()
            }
            areaList = list
            return list
        }
    }
}
