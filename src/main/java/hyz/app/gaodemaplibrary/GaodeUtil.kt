/*
 * Requests a single high-accuracy AMap location with address lookup, and turns the result into
 * saved place names and a RefreshLocation event. initLocation builds and starts the client and
 * returns it. It returns null when the listener is null or setup throws. LocationListener saves
 * province, city, district and POI name, then posts the coordinates. On a failed fix it posts an
 * event without them.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLocationPoiName
import hzy.app.networklibrary.util.setProvinceLocation

/**
 * 高德定位
 */
class GaodeUtil {

    /**
     * 创建定位客户端并开始一次定位, 结果交给 listener
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient? {
        // A null listener returns before any privacy flags are set or any client is created.
        if (listener == null) {
            return null
        }
        val context = App.instance()
        // The privacy flags are set before the client is constructed.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        return try {
            val client = AMapLocationClient(context)
            // In once-location mode the client reports a single result. The caller keeps the
            // returned client.
            client.setLocationOption(
                AMapLocationClientOption()
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                    .setOnceLocation(true)
                    .setNeedAddress(true)
            )
            client.setLocationListener(listener)
            client.startLocation()
            client
        } catch (e: Exception) {
            LogUtil.show("定位初始化失败 $e", "GaodeUtil")
            null
        }
    }

    /**
     * 定位结果: 成功时保存省市区和地点名, 并发送 RefreshLocation (失败时纬度为0)
     */
    class LocationListener(private val mContext: Context) : AMapLocationListener {

        override fun onLocationChanged(location: AMapLocation?) {
            // A null result or a nonzero errorCode saves nothing and posts RefreshLocation without
            // coordinates.
            if (location == null || location.errorCode != 0) {
                LogUtil.show("定位失败 ${location?.errorCode} ${location?.errorInfo}", "GaodeUtil")
                EventBusUtil.post(RefreshLocation())
                return
            }
            // Null address parts are saved as empty strings.
            setProvinceLocation(mContext, location.province ?: "")
            setCityLocation(mContext, location.city ?: "")
            setDistrictLocation(mContext, location.district ?: "")
            setLocationPoiName(mContext, location.poiName ?: "")
            EventBusUtil.post(RefreshLocation(location.latitude, location.longitude))
        }
    }
}
