package dravadex.hzy.app.custom

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import dravadex.hzy.app.R

/**
 * Removes the row at pos once the server confirms. pos is captured when the request is made, so
 * mList must not shift before the response arrives.
 */
class RequestDeleteDataObserver(private val chatFragment: ChatFragmentCustom,
    private val pos:Int,
    activity: BaseActivity): HttpObserver<String>(activity) {
    val fragment get() = chatFragment
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext,chatFragment,null,1)
        // removeAt throws IndexOutOfBoundsException if pos is no longer within mList.
        chatFragment.mList.removeAt(pos)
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
