/*
 * Sends a like request for one feed item when its like control is tapped, after discarding taps
 * that AppUtil.isFastClick flags as too quick. Each listener is built for one row, with that row's
 * root view, the adapter and the item's data.
 */
package dravadex.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.util.requestLike

class LikeClickListener(
    private val rootView: View,
    private val outer: DongtaiListMainAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The target views are looked up under rootView on every click, so the request works on
        // this row's like text, like layout and tip image. The host Activity must implement
        // BaseView or the cast throws.
        requestLike(
            outer.fragment.mContext,
            outer.fragment.mContext as BaseView,
            info as BaseDataBean,
            0,
            info.postId,
            rootView.findViewById<TextViewApp>(R.id.dianzan_text),
            outer.eventType,
            rootView.findViewById<LinearLayout>(R.id.dianzan_layout),
            rootView.findViewById<ImageView>(R.id.dianzan_tip_img),
            false,
            "赞"
        )
    }
}
