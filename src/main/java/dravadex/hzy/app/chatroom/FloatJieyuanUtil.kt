/*
 * One shared instance of the top tip, titled 结缘. Its chatInfo persists between shows.
 */
package dravadex.hzy.app.chatroom

/**
 * 结缘播报浮层
 */
object FloatJieyuanUtil : FloatTipBaseUtil() {
    override fun getTipTitle() = "结缘"
}
