/*
 * One shared instance of the top tip, titled 宝箱. Its chatInfo persists between shows.
 */
package dravadex.hzy.app.chatroom

/**
 * 开启宝箱的播报浮层
 */
object FloatBaoxiangUtil : FloatTipBaseUtil() {
    override fun getTipTitle() = "宝箱"
}
