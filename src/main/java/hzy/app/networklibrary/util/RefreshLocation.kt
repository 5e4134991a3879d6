package hzy.app.networklibrary.util

/**
 * 定位结果(EventBus事件), latitude 为0表示定位失败
 */
class RefreshLocation(var latitude: Double = 0.0, var longitude: Double = 0.0, var isForceRequest: Boolean = false)
