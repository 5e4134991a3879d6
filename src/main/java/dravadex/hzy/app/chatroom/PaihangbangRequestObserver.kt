/*
 * Handles the response of a weekly ranking request for the PaihangbangListZhouxingNew screen
 * passed in as plzn, writing directly into views found in plzn.mView. A successful response first
 * toggles the empty-list message and the app bar height. Then, only when isFirst marks the first
 * page, it pulls the first three entries out of the list to fill the gold, silver and bronze
 * header slots. Whatever remains of the list, together with the response total, is handed to
 * plzn.initViewData for the list below. A failed request shows the error text in the same
 * empty-list view and collapses the app bar as an empty result does.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity

/** 周星榜单数据请求回调，前三名显示在顶部  **/
class PaihangbangRequestObserver(
    private val plzn: PaihangbangListZhouxingNew,
    private val isFirst: Boolean,
    activity: BaseActivity
) : HttpObserver<java.util.ArrayList<PersonInfoBean>?>(activity) {
    override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>?>) {
        // Stops before any view or resource access when plzn has no activity or is no longer
        // added, since the response can arrive after the screen has gone.
        if (plzn.activity == null || !plzn.isAdded) return
        val colorTip = plzn.resources.getColor(R.color.zhouxing_tip_color)
        BaseRequestUtil.nextInfoCommon(mContext, plzn, null)
        var data = t.data
        if (data == null || data.isEmpty()) {
            plzn.mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setText("暂无榜单")
            plzn.mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setVisibility(View.VISIBLE)
            plzn.setAppbarHeight(true)
        } else {
            plzn.mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setVisibility(View.GONE)
            // The height choice uses the full size before the top three are removed: 8 entries
            // pass false, while 6 or fewer pass true.
            plzn.setAppbarHeight(data.size <= 6)
        }
        // An empty but non-null list still goes on: on the first page all three medal slots end up
        // hidden, and initViewData receives the empty list.
        if (data != null) {
            if (isFirst) {
                var one: PersonInfoBean? = null
                var two: PersonInfoBean? = null
                var third: PersonInfoBean? = null
                //设置金银铜牌
                for (i in data.size - 1 downTo 0) {
                    if (i == 2) {
                        third = data[i]
                        data.removeAt(i)
                    } else if (i == 1) {
                        two = data[i]
                        data.removeAt(i)
                    } else if (i == 0) {
                        one = data[i]
                        data.removeAt(i)
                    }
                }
                // Each slot's visibility is set only on the first page; later pages leave the
                // header as it was.
                plzn.mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setVisibility(if (one == null) View.GONE else View.VISIBLE)
                if (one != null) {
                    plzn.mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setOnClickListener {
                        // The !! is needed because one is a captured var, so Kotlin cannot
                        // smart-cast it inside the lambda; it is non-null here because the
                        // listener is only set inside the null check.
                        if (!AppUtil.isFastClick()) UserInfoActivity.newInstance(
                            mContext,
                            one!!.userId
                        )
                    }
                    plzn.mView.findViewById<CircleImageView>(R.id.jinpai_tip_img).setImageURLRound(
                        one.headIcon,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.morentouxiang
                    )
                    plzn.mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setText(one.nickname)
                    // A user's own nickname colour value goes through setNichengYanse along with
                    // the tip colour resource; without one, the text just takes the tip colour
                    // read at the start.
                    if (one.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            one.useInColorNickName.colorValue,
                            plzn.mView.findViewById<TextViewApp>(R.id.jinpai_tip_text),
                            R.color.zhouxing_tip_color
                        )
                    } else {
                        plzn.mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setTextColor(colorTip)
                    }

                    // The title icon is loaded into its view, but the view is set to GONE here and
                    // nothing in this method shows it again.
                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).setVisibility(View.GONE)
                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).setImageURL(one.currentIcoUrl)
                    plzn.mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)
                        .setText(AppUtil.formatPrice(one.charmValue).toString())
                    plzn.mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text).setTextColor(colorTip)
                    plzn.mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text)
                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                }
                // Silver slot, filled the same way as gold from the second entry.
                plzn.mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setVisibility(if (two == null) View.GONE else View.VISIBLE)
                if (two != null) {
                    plzn.mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setOnClickListener {
                        if (!AppUtil.isFastClick()) UserInfoActivity.newInstance(
                            mContext,
                            two!!.userId
                        )
                    }
                    plzn.mView.findViewById<CircleImageView>(R.id.yinpai_tip_img).setImageURLRound(
                        two.headIcon,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.morentouxiang
                    )
                    plzn.mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setText(two.nickname)
                    if (two.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            two.useInColorNickName.colorValue,
                            plzn.mView.findViewById<TextViewApp>(R.id.yinpai_tip_text),
                            R.color.zhouxing_tip_color
                        )
                    } else {
                        plzn.mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setTextColor(colorTip)
                    }

                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).setVisibility(View.GONE)
                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).setImageURL(two.currentIcoUrl)
                    plzn.mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).setText(AppUtil.formatPrice(two.charmValue).toString())
                    plzn.mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).setTextColor(colorTip)
                    plzn.mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text)
                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                }
                // Bronze slot, filled the same way from the third entry.
                plzn.mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setVisibility(if (third == null) View.GONE else View.VISIBLE)
                if (third != null) {
                    plzn.mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setOnClickListener {
                        if (!AppUtil.isFastClick()) UserInfoActivity.newInstance(
                            mContext,
                            third!!.userId
                        )
                    }
                    plzn.mView.findViewById<CircleImageView>(R.id.tongpai_tip_img).setImageURLRound(
                        third.headIcon,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.morentouxiang
                    )
                    plzn.mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setText(third.nickname)
                    if (third.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            third.useInColorNickName.colorValue,
                            plzn.mView.findViewById<TextViewApp>(R.id.tongpai_tip_text),
                            R.color.zhouxing_tip_color
                        )
                    } else {
                        plzn.mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setTextColor(colorTip)
                    }

                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).setVisibility(View.GONE)
                    plzn.mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).setImageURL(third.currentIcoUrl)
                    plzn.mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)
                        .setText(AppUtil.formatPrice(third.charmValue).toString())
                    plzn.mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text).setTextColor(colorTip)
                    plzn.mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text)
                        .setBackgroundResource(R.drawable.corner_big_zhouxing_tip_bg)
                }
            }
            // On the first page data no longer holds the three header entries, so only rank four
            // onward reaches the list; later pages are passed whole.
            plzn.initViewData(isFirst, t.total, data)
        }
    }

    override fun error(errorInfo: String?) {
        plzn.setAppbarHeight(true)
        // Reuses the empty-list text view, falling back to the same default wording when errorInfo
        // is null.
        plzn.mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setText(errorInfo ?: "暂无榜单")
        plzn.mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setVisibility(View.VISIBLE)
        BaseRequestUtil.errorInfoCommon(mContext, plzn, errorInfo, null)
    }

}
