package dravadex.hzy.app.websocket

/**
 * 聊天室长连接收到的消息
 */
class WebSocketChatRoomEvent(val message: String)
