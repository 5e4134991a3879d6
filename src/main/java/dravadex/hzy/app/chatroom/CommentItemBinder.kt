package dravadex.hzy.app.chatroom

/**
 * 公屏一条消息的气泡、礼物图标（size 为图标边长）
 */
class CommentItemBinder(val commentUtil: CommentUtilInstance, val size: Int)
