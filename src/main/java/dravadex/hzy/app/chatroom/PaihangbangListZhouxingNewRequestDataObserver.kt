/*
 * Fills one header slot of the PaihangbangListZhouxingNew fragment when a list request finishes.
 * Only the first PersonInfoBean is shown, as a rounded avatar and a coloured nickname, and both
 * get click listeners built from that entry. A null or empty list and a failed request all hide
 * the avatar and name and show the no-data text instead, so the two views and the placeholder are
 * always switched together.
 */
package dravadex.hzy.app.chatroom

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

class PaihangbangListZhouxingNewRequestDataObserver(
    val plzn: PaihangbangListZhouxingNew,
    activity: BaseActivity
) : HttpObserver<ArrayList<PersonInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // The response can arrive after the fragment has left its activity, and reading mView or
        // resources then would fail, so the update is dropped.
        if (plzn.activity == null || !plzn.isAdded){
            return
        }
        val list: ArrayList<PersonInfoBean>? = t.data
        // A null list and an empty list both take the placeholder branch.
        if (list != null && list.isNotEmpty()){
            //图标，名字，返回数据
            plzn.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).visibility = View.VISIBLE
            plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).visibility = View.VISIBLE
            plzn.mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou).visibility = View.GONE
            // Only index 0 is used; any further entries are ignored.
            val dataBean = list[0]
            plzn.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).setImageURLRound(dataBean.getHeadIcon(),AppUtil.dp2px(8f),true,0, 0,R.drawable.morentouxiang)
            plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).setText(dataBean.getNickname())
            // Without a colour the text is set back to gray_3 explicitly, so a name view that was
            // bound earlier with a coloured nickname does not keep that colour.
            if (dataBean.getUseInColorNickName() != null){
                AppUtil.setNichengYanse(mContext as Context, dataBean.getUseInColorNickName()!!.getColorValue(), plzn.mView!!.findViewById(R.id.name_text_shangzhou), R.color.gray_3)
            }else{
                plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).setTextColor(plzn.resources.getColor(R.color.gray_3))
            }
            //点击效果
            plzn.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).setOnClickListener(ShouzhouHeaderClickListener(this,dataBean))
            // Both listeners capture this entry, so a later response replaces them with listeners
            // for its own first entry.
            plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).setOnClickListener(ShouzhouNameClickListener(this,dataBean))
        }else{
            plzn.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).visibility = View.GONE
            plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).visibility = View.GONE
            plzn.mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou).visibility = View.VISIBLE
        }
    }

    /**
     * A failed request leaves the slot looking the same as an empty list.
     */
    override fun error(errorInfo: String) {
        plzn.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou).visibility = View.GONE
        plzn.mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou).visibility = View.GONE
        plzn.mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou).visibility = View.VISIBLE
    }

}
