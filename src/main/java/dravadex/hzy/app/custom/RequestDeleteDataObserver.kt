package dravadex.hzy.app.custom

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.R

/**
 * Removes the row that was at pos when the request was made, once the server confirms. The row is
 * looked up again when the response arrives, so mList may shift in the meantime.
 */
class RequestDeleteDataObserver(private val chatFragment: ChatFragmentCustom,
    private val pos:Int,
    activity: BaseActivity): HttpObserver<String>(activity) {
    val fragment get() = chatFragment
    private val item = chatFragment.mList.getOrNull(pos)
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext,chatFragment,null,1)
        // The row is removed only if it is still in mList.
        val index = chatFragment.mList.indexOfFirst { it === item }
        if (item != null && index >= 0) {
            chatFragment.mList.removeAt(index)
        }
        chatFragment.mAdapter?.notifyDataSetChanged()
        // Show the empty-list tip once the last item is deleted, hide it otherwise
        if(chatFragment.mList.isEmpty()){

            // mViewTop may be null, so the tip is only touched when it exists.
            if(chatFragment.mViewTop!=null){
                chatFragment.mViewTop!!.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx).visibility=View.VISIBLE
                chatFragment.mViewTop!!.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx).setOnClickListener(
                    RequestDeleteDataNextClickListener(this)
                )
            }

        }else{
            if(chatFragment.mViewTop!=null) {
                chatFragment.mViewTop!!.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx)
                    .visibility = View.GONE
            }
        }
    }
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,chatFragment,errorInfo,null,1)
    }

}
