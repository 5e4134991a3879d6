/*
 * Lists the current user's friends in a dialog and hands the tapped person back through
 * mOnDismissListener.onConfirmClick before closing. initView titles the dialog, binds mList to an
 * adapter built by initPersonRecycler and starts requestData. requestData shows a loading state,
 * fetches the list and refills mList in place, so the adapter sees the change. An empty result
 * switches to the no-data view inside content_layout_person, and errors go through
 * errorInfoCommon.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.mine.GuanzhuFensiListFragment

/**
 * 邀请好友进房：点一人回调 onConfirmClick(PersonInfoBean)
 */
class HaoyouListDialogFragment : BaseDialogFragment() {

    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId() = R.layout.chatroom_dialog_person_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.content_layout_person)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.title_text_person).text = "邀请好友"
        // The adapter shares mList, so requestData must clear and refill that same list rather
        // than replace it.
        mAdapter = initPersonRecycler(mView.findViewById<RecyclerView>(R.id.recycler_view_person), mList, { mOnDismissListener?.onConfirmClick(it); dismiss() })
        requestData()
    }

    private fun requestData() {
        showEmptyLoading()
        val args = requireArguments()
        // Only one call is made, with the arguments 1 and 100; no further pages are requested.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanzhuListMine(GuanzhuFensiListFragment.TYPE_HAOYOU, 1, 100), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@HaoyouListDialogFragment, null)
                mList.clear()
                // A null data field leaves mList empty, which leads to the no-data view below.
                t.data?.let { mList.addAll(filter(it)) }
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) showEmptyNoDataView()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@HaoyouListDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * Passes every entry through unchanged.
     */
    private fun filter(list: ArrayList<PersonInfoBean>): List<PersonInfoBean> = list

    override fun onStart() {
        super.onStart()
        setDialogHeight(0)
    }

    companion object {
        fun newInstance(objectId: Int): HaoyouListDialogFragment {
            val fragment = HaoyouListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
