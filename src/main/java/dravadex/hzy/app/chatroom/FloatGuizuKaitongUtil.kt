/*
 * One shared instance of the top tip, titled 贵族开通. Its chatInfo persists between shows.
 */
package dravadex.hzy.app.chatroom

/**
 * 贵族开通播报浮层
 */
object FloatGuizuKaitongUtil : FloatTipBaseUtil() {
    override fun getTipTitle() = "贵族开通"
}
