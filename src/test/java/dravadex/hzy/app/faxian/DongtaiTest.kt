/*
 * Robolectric tests of the post feed, of publishing a post, and of the comment dialog. They assert
 * on the posts, comments, reports and postLikes rows in backend.state as well as on the views. The
 * feed tests open DongtaiListFragment with different arguments, find a post by its text and act on
 * views within that post. inRow narrows a lookup to a single RecyclerView row, and shared returns
 * the text handed to the share chooser. The tests marked TALL run on a very tall screen so that
 * rows further down are laid out and can be found.
 */
package dravadex.hzy.app.faxian

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.video.comment.CommentListDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.i
import stubs.backend.s

//整个广场在一屏里
private const val TALL = "w360dp-h1600dp-hdpi"

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class DongtaiTest {

    @Test
    fun publishTextPost() {
        // User 4 publishes text only. Success means a posts row holds that content and the publish
        // activity is no longer on top.
        val app = SocialHost.open(4) { FabuPhotoVodActivity.newInstance(it) }
        app.type("content_edit", "第一条动态")
        app.click("发布")
        assertTrue(backend.state.t("posts").any { it.s("content") == "第一条动态" })
        assertTrue(app.top !is FabuPhotoVodActivity)
    }

    @Test
    fun commentOnPostShowsInList() {
        // Opens the comment dialog for post 1 as user 1. After sending, the comment must be stored
        // and shown, and back() must close the dialog so root_layout_comment is gone.
        val app = SocialHost.open(1, CommentListDialogFragment.newInstance(1, 2, 1, DongtaiListFragment.EVENT_TYPE, 0))
        assertNotNull(app.dump(), app.await("一定到"))
        app.click("pinglun_text_dialog")
        app.type("content_edit", "我也来")
        app.click("confirm_text")
        assertTrue(backend.state.all("comments", "postId" to 1).any { it.s("content") == "我也来" })
        assertNotNull(app.dump(), app.await("我也来"))
        app.back()
        assertNull(app.dump(), app.find("root_layout_comment"))
    }

    @Test
    fun replyToCommentThenDeleteReply() {
        val app = SocialHost.open(1, CommentListDialogFragment.newInstance(1, 2, 1, DongtaiListFragment.EVENT_TYPE, 0))
        app.await("一定到")
        // Clicking an existing comment turns the next send into a reply stored with parentId 1.
        // The replies must be expanded before the new one can be long-pressed for deletion.
        app.click("一定到")
        app.type("content_edit", "我也去")
        app.click("confirm_text")
        assertNotNull(backend.state.one("comments", "parentId" to 1, "userId" to 1))
        app.click("展开1条回复")
        app.find("我也去")!!.performLongClick()
        app.settle()
        app.click("confirm_text_app_tip")
        // No comment with parentId 1 may remain after the delete.
        assertNull(backend.state.one("comments", "parentId" to 1))
        assertNull(app.find("我也去"))
    }

    @Test
    fun reportPostAuthor() {
        // Reports a post from the feed opened with arguments 0 and 2. The reports row keyed by
        // userId 1 and toUserId 2 must hold the reason that was chosen.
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
        // User 3 likes post 2 and then deletes it. The delete needs a confirm click, after which
        // both the stored row and the shown text must be gone.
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

    /** The view [id] in the feed row that shows [text]. */
    private fun AppHarness.inRow(text: String, id: String): View {
        // Climbs from the text view to the direct child of the RecyclerView, which is the row. It
        // then searches that row depth first for the first view whose id name matches, and it
        // throws if either step finds nothing.
        var row: View = find(text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        fun search(v: View): View? = if (idName(v) == id) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { search(g.getChildAt(it)) } }
        return search(row)!!
    }

    /** Taps [view] and returns the text of the share sheet the app opens. */
    private fun AppHarness.shared(view: View): String {
        // Waits until outside holds an intent and reads EXTRA_TEXT from the chooser's wrapped
        // EXTRA_INTENT. Only the last entry is read.
        view.performClick()
        assertTrue(await { outside.isNotEmpty() })
        return outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /**
     * Throws if [key] is not found or is not a TextView.
     */
    private fun AppHarness.text(key: String) = (find(key) as TextView).text.toString()

    @Test
    fun photoCellOpensThePreview() {
        val app = SocialHost.open(1, DongtaiListFragment.newInstance(0, 4))
        assertNotNull(app.dump(), app.await("周末爬山拍的照片"))
        app.click("photo_img_dongtai")
        val preview = ShadowDialog.getLatestDialog()
        // Searches the preview dialog's decor view depth first for a ViewPager. The post's preview
        // must page through exactly 2 items.
        fun pager(v: View): ViewPager? = v as? ViewPager ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pager(g.getChildAt(it)) } }
        assertTrue(preview.isShowing)
        assertEquals(2, pager(preview.window!!.decorView)!!.adapter!!.count)
    }

    @Test
    fun videoCellPlaysAndItsShareIsCounted() {
        // The share count is read before the video opens. After one share both the label and the
        // stored zhuanfaNum must be one higher, for example 5 becoming 6, and the shared text must
        // end with postId=4.
        val shares = backend.state.one("posts", "postId" to 4)!!.i("zhuanfaNum")
        val app = SocialHost.open(1, DongtaiListFragment.newInstance(0, 5))
        assertNotNull(app.dump(), app.await("深夜电台录音花絮"))
        app.click("photo_img_dongtai")
        assertTrue(app.top is ViewPagerActivity)
        assertEquals("$shares", app.text("fenxiang_text_video"))
        assertTrue(app.shared(app.find("fenxiang_text_video")!!).endsWith("postId=4"))
        assertTrue(app.dump(), app.await { app.text("fenxiang_text_video") == "${shares + 1}" })
        assertEquals(shares + 1, backend.state.one("posts", "postId" to 4)!!.i("zhuanfaNum"))
    }

    @Test
    @Config(qualifiers = TALL)
    fun shareOnAPostSharesThatPost() {
        val app = SocialHost.open(1, DongtaiListFragment.newInstance(0))
        assertNotNull(app.dump(), app.await("新学了一首歌，来点唱房听听吧"))
        // inRow keeps the share button to this post's row, and the shared text must name postId=2.
        assertTrue(app.shared(app.inRow("新学了一首歌，来点唱房听听吧", "fenxiang_text")).endsWith("postId=2"))
    }

    @Test
    @Config(qualifiers = TALL)
    fun commentShowsItsCountOnTheCard() {
        val app = SocialHost.open(1, DongtaiListFragment.newInstance(0))
        val post = "今晚八点星光交友厅不见不散"
        assertNotNull(app.dump(), app.await(post))
        // The card must show the stored comment count for post 1. After a comment is sent from the
        // dialog, the same TextView must show one more without the feed being reopened.
        val count = backend.state.all("comments", "postId" to 1).size
        val card = app.inRow(post, "pinglun_text") as TextView
        assertEquals("$count", card.text.toString())
        app.inRow(post, "pinglun_layout").performClick()
        app.settle()
        app.click("pinglun_text_dialog")
        app.type("content_edit", "带上我")
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { card.text.toString() == "${count + 1}" })
    }
}
