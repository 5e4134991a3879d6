/*
 * Exercises three base UI classes inside one test activity: BaseFragment's lazy loading and paging
 * through BaseRequestUtil.requestApiList, BaseDialogFragment's confirm listener and window
 * dimming, and BaseRecyclerAdapter's binding and click callbacks. PageFragment serves a fixed list
 * of 25 numbers ten per page, tracking pageNum and isLastPage like a list screen. The tests click
 * views directly and idle the main looper so posted work finishes before the asserts.
 */
package hzy.app.networklibrary.base

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.Observable

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class BaseUiTest {

    class TestActivity : BaseActivity() {
        override fun getLayoutId() = android.R.layout.activity_list_item
        override fun initView() {}
    }

    //25 条数据, 每页 10 条
    class PageFragment : BaseFragment() {
        /**
         * Pages accumulate here; the list is cleared only when a first-page response arrives.
         */
        val mList = ArrayList<Int>()
        override fun getLayoutId() = android.R.layout.activity_list_item
        /**
         * The root view serves as the empty layout, so emptyLayout's visibility is the root's.
         */
        override fun getEmptyLayout(): View = mView
        override fun initView(mView: View) {}
        override fun initData() {
            // The loading state shows before the first request and is gone once the response is
            // handled.
            showEmptyLoading()
            requestData(true)
        }

        fun requestData(isFirst: Boolean) {
            if (isFirst) pageNum = 1
            // pageNum 1 gives 1..10, 2 gives 11..20, 3 gives 21..25; a page past the end is empty.
            val page = (1..25).toList().drop((pageNum - 1) * 10).take(10)
            val response = BaseResponse<ArrayList<Int>>().apply { status = 200; data = ArrayList(page); total = 25 }
            BaseRequestUtil.requestApiList(Observable.just(response), mContext, this, object : HttpObserver<ArrayList<Int>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<Int>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PageFragment, null)
                    // pageNum advances only when a response arrives, so it always names the next
                    // page to ask for.
                    pageNum++
                    if (isFirst) mList.clear()
                    mList.addAll(t.data)
                    // After pages 1 to 3 the list holds 10+10+5 = 25, and 25 >= 25 marks the last
                    // page.
                    isLastPage = mList.size >= t.total
                }

                override fun error(errorInfo: String?) {}
            })
        }
    }

    class ConfirmDialog : BaseDialogFragment() {
        override fun getLayoutId() = android.R.layout.activity_list_item
        override fun initView(mView: View) {
            mView.findViewById<TextView>(android.R.id.text1)!!.setOnClickListener {
                // The listener may be null; when set it gets "ok" before the dialog is dismissed.
                mOnDismissListener?.onConfirmClick("ok")
                dismiss()
            }
        }

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            // initRootLayout runs after super so the root exists; returning mView makes it the
            // dialog's content.
            initRootLayout()
            return mView
        }

        override fun onStart() {
            super.onStart()
            // The height is set after super.onStart, once the dialog's window exists.
            setDialogHeight(300)
        }
    }

    private val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun fragmentLoadsWhenVisibleAndPagesThroughRefreshAndLoadMore() {
        val fragment = PageFragment()
        // While hidden, initRootLayout must not initialise the fragment, so isInitRoot stays
        // false.
        fragment.userVisibleHint = false
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.initRootLayout()
        assertFalse(fragment.isInitRoot())

        fragment.userVisibleHint = true
        // Once visible the same call loads: the loading view stays visible until idle delivers the
        // first page.
        fragment.initRootLayout()
        assertEquals(View.VISIBLE, fragment.emptyLayout().visibility)
        idle()
        assertEquals(View.GONE, fragment.emptyLayout().visibility)
        assertEquals(listOf(10, 2, false), listOf(fragment.mList.size, fragment.pageNum, fragment.isLastPage))

        fragment.requestData(false)
        idle()
        fragment.requestData(false)
        idle()
        // Two more loads give 20 then 25 items, pageNum 4, last page.
        assertEquals(listOf(25, 4, true), listOf(fragment.mList.size, fragment.pageNum, fragment.isLastPage))

        fragment.requestData(true)
        idle()
        // Refreshing resets pageNum to 1 and clears the list, giving 10, 2, not last again.
        assertEquals(listOf(10, 2, false), listOf(fragment.mList.size, fragment.pageNum, fragment.isLastPage))
    }

    @Test
    fun dialogCallsListenerOnConfirmAndRestoresAlpha() {
        var content = ""
        var destroyed = false
        val dialog = ConfirmDialog()
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content2: String) {
                content = content2
            }

            override fun onDestroy() {
                destroyed = true
            }
        }
        dialog.show(activity.supportFragmentManager, "confirm")
        idle()
        // While the dialog shows, the activity window is dimmed to alpha 0.5.
        assertEquals(0.5f, activity.window.attributes.alpha)

        dialog.mView.findViewById<TextView>(android.R.id.text1)!!.performClick()
        idle()
        assertEquals("ok", content)
        assertTrue(destroyed)
        // Confirm passes "ok", dismissal calls onDestroy, and the window alpha goes back to 1.
        assertEquals(1f, activity.window.attributes.alpha)
    }

    @Test
    fun adapterBindsItemsAndReportsClicks() {
        val list = arrayListOf("a", "b", "c")
        val adapter = object : BaseRecyclerAdapter<String>(android.R.layout.simple_list_item_1, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = list[position]
            }
        }
        val clicks = ArrayList<String>()
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                clicks.add("click$position")
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                clicks.add("long$position")
            }
        }
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        activity.setContentView(recyclerView)
        // Measured and laid out by hand at 480 by 800 so the rows exist as children without a
        // drawn frame.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 800)

        assertEquals("b", (recyclerView.getChildAt(1) as TextView).text)
        recyclerView.getChildAt(1).performClick()
        recyclerView.getChildAt(2).performLongClick()
        // A click reaches onItemClickListener and a long click onItemLongClickListener, each with
        // the row's position.
        assertEquals(listOf("click1", "long2"), clicks)
    }
}
