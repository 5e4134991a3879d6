/*
 * Robolectric tests that drive three view classes in code: XTabLayout bound to a ViewPager,
 * VerificationCodeView fed through its EditText, and SmartRefreshLayout wrapped around a
 * RecyclerView. Views whose behaviour needs a layout are attached to the Activity with
 * setContentView. Results are read back through listener counters, an event list, selection state
 * and visibility.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tabLayoutFollowsViewPagerAndReportsSelection() {
        val pager = ViewPager(activity)
        // The three page titles, page0 to page2, are what setupWithViewPager turns into tab texts,
        // as the assertions below check.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun getPageTitle(position: Int) = "page$position"
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        val tabLayout = XTabLayout(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout, LinearLayout.LayoutParams(-1, 100))
            addView(pager, LinearLayout.LayoutParams(-1, 400))
        })
        // This binding happens after both views are attached. It builds one tab per adapter page
        // and selects tab 0.
        tabLayout.setupWithViewPager(pager)
        assertEquals(3, tabLayout.tabCount)
        assertEquals("page1", tabLayout.getTabAt(1)!!.text)
        assertTrue(tabLayout.getTabAt(0)!!.isSelected)

        // Selection syncs both ways: moving the pager to 2 selects tab 2, and clicking tab 1's
        // view moves the pager back to page 1.
        pager.currentItem = 2
        assertEquals(2, tabLayout.selectedTabPosition)
        tabLayout.getTabAt(1)!!.getmView().performClick()
        assertEquals(1, pager.currentItem)

        // Tab 1 is selected at this point, so with visibilityBySelected2 set, tab 0's custom text
        // starts INVISIBLE. It turns VISIBLE once tab 0 is selected.
        val tabText = TextViewApp(activity).apply { visibilityBySelected2 = true }
        tabLayout.getTabAt(0)!!.customView = tabText
        assertEquals(View.INVISIBLE, tabText.visibility)
        val events = ArrayList<String>()
        tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) { events.add("selected${tab.position}") }
            override fun onTabUnselected(tab: XTabLayout.Tab) { events.add("unselected${tab.position}") }
            override fun onTabReselected(tab: XTabLayout.Tab) { events.add("reselected${tab.position}") }
        })
        // The listener is set only now, so earlier switches are not recorded. The first select
        // yields unselected1 then selected0, and the second select on the same tab yields only
        // reselected0.
        tabLayout.getTabAt(0)!!.select()
        tabLayout.getTabAt(0)!!.select()
        assertEquals(listOf("unselected1", "selected0", "reselected0"), events)
        assertEquals(View.VISIBLE, tabText.visibility)
    }

    @Test
    fun codeViewCollectsTypedCharactersUpToItsLength() {
        val codeView = VerificationCodeView(activity)
        var typed = 0
        var deleted = 0
        codeView.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() { typed++ }
            override fun deleteContent() { deleted++ }
        })
        // Each setText feeds one character. The fifth character is dropped, so four are kept, and
        // inputComplete is counted once for each of them.
        for (c in "12345") codeView.editText.setText(c.toString())
        assertEquals("1234", codeView.inputContent)
        assertEquals(4, typed)

        // A DEL key-down on the EditText removes the last character and calls deleteContent once.
        codeView.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("123", codeView.getInputContent())
        assertEquals(1, deleted)
        codeView.clearInputContent()
        assertEquals("", codeView.inputContent)
    }

    @Test
    fun refreshLayoutCallsRefreshAndLoadMore() {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The list holds 40 rows of 100 px, far taller than the screen, so it can scroll and
            // reach its last item.
            override fun getItemCount() = 40
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        val srl = SmartRefreshLayout(activity)
        srl.addView(list, ViewGroup.LayoutParams(-1, -1))
        activity.setContentView(srl)
        var refreshed = 0
        var loaded = 0
        srl.setOnRefreshListener { refreshed++ }
        srl.setOnLoadmoreListener { loaded++ }

        // The main looper is idled so that anything autoRefresh posted has run before the refresh
        // count is read.
        srl.autoRefresh(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, refreshed)
        srl.finishRefresh()

        // Scrolling far past the end reaches the last row, and one load-more callback is expected.
        list.scrollBy(0, 100_000)
        assertEquals(1, loaded)
        srl.finishLoadmore()
        // With load-more disabled, scrolling back up and then to the end again must leave the
        // count at 1.
        srl.isEnableLoadmore = false
        list.scrollBy(0, -500)
        list.scrollBy(0, 100_000)
        assertEquals(1, loaded)
    }
}
