/*
 * One shared instance of the top tip, titled 福袋. Its chatInfo persists between shows.
 */
package dravadex.hzy.app.chatroom

/**
 * 福袋播报浮层
 */
object FloatFudaiTipUtil : FloatTipBaseUtil() {
    override fun getTipTitle() = "福袋"
}
