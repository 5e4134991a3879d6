package dravadex.hzy.app.chatroom

/**
 * 公屏一条消息上的点按（看资料、长按复制、加入粉丝团），outer 为所在公屏
 */
class MainCommentAdapterItem(val outer: CommentUtilInstance)
