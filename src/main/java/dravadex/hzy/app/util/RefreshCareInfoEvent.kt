/*
 * Event object holding a user id and a care flag, both zero by default.
 */
package dravadex.hzy.app.util

/**
 * 关注状态变化
 */
class RefreshCareInfoEvent {
    var userId = 0
    var isCare = 0
}
