/*
 * One shared instance of the top tip, titled 星际穿越. Its chatInfo persists between shows.
 */
package dravadex.hzy.app.chatroom

/**
 * 星际穿越播报浮层
 */
object FloatXingjichuanyueUtil : FloatTipBaseUtil() {
    override fun getTipTitle() = "星际穿越"
}
