package dravadex.hzy.app.websocket

/**
 * 私信长连接收到的消息
 */
class WebSocketEvent(val message: String)
