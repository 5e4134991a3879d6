package dravadex.hzy.app.faxian

import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import dravadex.hzy.app.video.comment.CommentListDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.s

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class DongtaiTest {

    @Test
    fun publishTextPost() {
        val app = SocialHost.open(4) { FabuPhotoVodActivity.newInstance(it) }
        app.type("content_edit", "第一条动态")
        app.click("发布")
        assertTrue(backend.state.t("posts").any { it.s("content") == "第一条动态" })
        assertTrue(app.top !is FabuPhotoVodActivity)
    }

    @Test
    fun commentOnPostShowsInList() {
        val app = SocialHost.open(1, CommentListDialogFragment.newInstance(1, 2, 1, DongtaiListFragment.EVENT_TYPE, 0))
        assertNotNull(app.dump(), app.await("一定到"))
        app.click("pinglun_text_dialog")
        app.type("content_edit", "我也来")
        app.click("confirm_text")
        assertTrue(backend.state.all("comments", "postId" to 1).any { it.s("content") == "我也来" })
        assertNotNull(app.dump(), app.await("我也来"))
    }

    @Test
    fun replyToCommentThenDeleteReply() {
        val app = SocialHost.open(1, CommentListDialogFragment.newInstance(1, 2, 1, DongtaiListFragment.EVENT_TYPE, 0))
        app.await("一定到")
        app.click("一定到")
        app.type("content_edit", "我也去")
        app.click("confirm_text")
        assertNotNull(backend.state.one("comments", "parentId" to 1, "userId" to 1))
        app.click("展开1条回复")
        app.find("我也去")!!.performLongClick()
        app.settle()
        app.click("confirm_text_app_tip")
        assertNull(backend.state.one("comments", "parentId" to 1))
        assertNull(app.find("我也去"))
    }

    @Test
    fun reportPostAuthor() {
        val app = SocialHost.open(1, DongtaiListFragment.newInstance(0, 2))
        app.await("今晚八点星光交友厅不见不散")
        app.click("more_layout")
        app.click("举报")
        app.click("辱骂攻击")
        app.type("content_edit", "评论区骂人")
        app.click("confirm_text")
        assertEquals("辱骂攻击", backend.state.one("reports", "userId" to 1, "toUserId" to 2)!!.s("reason"))
    }

    @Test
    fun likeThenDeleteOnOwnPostsPage() {
        val app = SocialHost.open(3, DongtaiListFragment.newInstance(0, 3))
        assertNotNull(app.dump(), app.await("新学了一首歌，来点唱房听听吧"))
        app.click("dianzan_layout")
        assertNotNull(backend.state.one("postLikes", "postId" to 2, "userId" to 3))
        app.click("more_layout")
        app.click("删除")
        app.click("confirm_text_app_tip")
        assertNull(backend.state.one("posts", "postId" to 2))
        assertEquals(null, app.find("新学了一首歌，来点唱房听听吧"))
    }
}
