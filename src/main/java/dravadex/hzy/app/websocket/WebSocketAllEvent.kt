package dravadex.hzy.app.websocket

/**
 * 全局推送消息（礼物、喇叭、等级提示…），由私信长连接收到
 */
class WebSocketAllEvent(val message: String)
