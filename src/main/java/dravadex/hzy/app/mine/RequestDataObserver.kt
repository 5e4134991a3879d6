/*
 * Applies a successful relation-list response to a GuanxiListNewFragment: it splits the returned
 * groups by id, refills the fragment's four lists and adapters, then sets each section's
 * empty-state, remaining-seat and bind-tip views. The observer writes straight into the fragment's
 * public lists, adapters and view, so that fragment's views must already exist when a response
 * arrives. Which branch runs at the end depends on whether the fragment's userId is the signed-in
 * user: the own-profile path asks the fragment for its pending list, while the other-profile path
 * works out per group whether to offer binding.
 */
package dravadex.hzy.app.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * The fragment is kept for its view, lists, adapters and userId, while the activity only goes to
 * HttpObserver, which supplies mContext.
 */
class RequestDataObserver(val fragment : GuanxiListNewFragment,
                          activity: BaseActivity
) : HttpObserver<java.util.ArrayList<PersonInfoBean>>(activity){

    /**
     * The common success handling gets the fragment's srl refresh layout first, so it runs even
     * when data is null, and then no list or view is touched.
     */
    override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext,fragment,fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        t.data?.let { relationList ->

            var guimiRelation : PersonInfoBean? = null
            var gemenRelation : PersonInfoBean? = null
            var jiarenRelation : PersonInfoBean? = null
            var cpRelation : PersonInfoBean? = null

            // relation group id: 1 guimi, 2 gemen, 3 jiaren, 4 cp
            relationList.forEach {
                when(it.id){
                    1 -> guimiRelation = it
                    2 -> gemenRelation = it
                    3 -> jiarenRelation = it
                    4 -> cpRelation = it
                }
            }

            // Clearing before adding makes each load replace the list instead of appending to it,
            // and a group missing from the response leaves its list empty. The adapter is called
            // through a safe call, so the list is still refilled when the adapter does not exist
            // yet.
            fragment.mListGuimi.clear()
            guimiRelation?.let { bean ->
                fragment.mListGuimi.addAll(bean.relationInfoList)
            }
            fragment.mAdapterGuimi?.notifyDataSetChanged()

            fragment.mListGemen.clear()
            gemenRelation?.let { bean ->
                fragment.mListGemen.addAll(bean.relationInfoList)
            }
            fragment.mAdapterGemen?.notifyDataSetChanged()

            fragment.mListJiaren.clear()
            jiarenRelation?.let { bean ->
                fragment.mListJiaren.addAll(bean.relationInfoList)
            }
            fragment.mAdapterJiaren?.notifyDataSetChanged()

            fragment.mListCp.clear()
            cpRelation?.let { bean ->
                fragment.mListCp.addAll(bean.relationInfoList)
            }
            fragment.mAdapterCp?.notifyDataSetChanged()


            val newFragment = fragment
            val mView = fragment.mView
            // These checks read the lists just refilled above, so they must stay after the refill.
            // An empty list shows the no-data tip in place of its RecyclerView.
            if (newFragment.mListGuimi.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.VISIBLE
                mView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.GONE
            }else{
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.VISIBLE
            }

            if (newFragment.mListGemen.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_gemen).visibility = View.VISIBLE
                mView.findViewById<RecyclerView>(R.id.recycler_view_gemen).visibility = View.GONE
            }else{
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_gemen).visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_gemen).visibility = View.VISIBLE
            }

            if (newFragment.mListJiaren.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_jiaren).visibility = View.VISIBLE
                mView.findViewById<RecyclerView>(R.id.recycler_view_jiaren).visibility = View.GONE
            }else{
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_jiaren).visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_jiaren).visibility = View.VISIBLE
            }

            if (newFragment.mListCp.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_cp).visibility = View.VISIBLE
                mView.findViewById<RecyclerView>(R.id.recycler_view_cp).visibility = View.GONE
            }else{
                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_cp).visibility = View.GONE
                mView.findViewById<RecyclerView>(R.id.recycler_view_cp).visibility = View.VISIBLE
            }

            // The four count labels are shown after every load that brings data, whatever each
            // group contains.
            mView.findViewById<TextViewApp>(R.id.num_text_guimi).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.num_text_gemen).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.num_text_jiaren).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.num_text_cp).visibility = View.VISIBLE

            // setText returns Unit, so the let block never yields null and the elvis branch runs
            // only when the group itself is missing. A missing group and a residuePositionSize of
            // 0 or less both show the full text. A size of 3 builds the string with 3 in it and
            // passes "3" as the search text and color_f4329_pk to AppUtil.putStrSearch, whose
            // result becomes the label.
            mView.findViewById<TextViewApp>(R.id.num_text_guimi).apply {
                guimiRelation?.let {
                    if (it.residuePositionSize > 0){
                        setText(
                            AppUtil.putStrSearch(mContext, it.residuePositionSize.toString(), "闺蜜位剩余${it.residuePositionSize}席", R.color.color_f4329_pk)
                        )
                    }else
                        setText("闺蜜位已满")
                }?:setText("闺蜜位已满")
            }
            // Same rule as the guimi label, using gemenRelation and its texts.
            mView.findViewById<TextViewApp>(R.id.num_text_gemen).apply {
                gemenRelation?.let {
                    if (it.residuePositionSize > 0){
                        setText(
                            AppUtil.putStrSearch(mContext, it.residuePositionSize.toString(), "哥们位剩余${it.residuePositionSize}席", R.color.color_f4329_pk)
                        )
                    }else
                        setText("哥们位已满")
                }?:setText("哥们位已满")
            }
            // Same rule, using jiarenRelation and its texts.
            mView.findViewById<TextViewApp>(R.id.num_text_jiaren).apply {
                jiarenRelation?.let {
                    if (it.residuePositionSize > 0){
                        setText(
                            AppUtil.putStrSearch(mContext, it.residuePositionSize.toString(), "家人位剩余${it.residuePositionSize}席", R.color.color_f4329_pk)
                        )
                    }else
                        setText("家人位已满")
                }?:setText("家人位已满")
            }
            // Same rule, using cpRelation and its texts.
            mView.findViewById<TextViewApp>(R.id.num_text_cp).apply {
                cpRelation?.let {
                    if (it.residuePositionSize > 0){
                        setText(
                            AppUtil.putStrSearch(mContext, it.residuePositionSize.toString(), "CP位剩余${it.residuePositionSize}席", R.color.color_f4329_pk)
                        )
                    }else
                        setText("CP位已满")
                }?:setText("CP位已满")
            }

            // When the viewed profile is the signed-in user's own, all bind tips are hidden and
            // the fragment is asked for its pending list. Otherwise the yaoqing count labels are
            // hidden and each bind tip is decided from the group data below.
            if (getUserId(mContext) == (fragment.userId)){
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility = View.GONE

                fragment.requestDaichuliList()
            }else{
                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility = View.GONE

                // the bind tip stays visible only while the current user is not part of that relation list
                var isBangding2Guimi = guimiRelation == null
                guimiRelation?.let { guimiBean ->
                    isBangding2Guimi = true
                    guimiBean.relationInfoList.forEach {
                        if (it.userId == getUserId(mContext) || it.toUserId == getUserId(
                                mContext
                            )
                        ){
                            isBangding2Guimi = false
                        }
                    }
                }

                // Same test for the gemen group. The flag is never set back to true after a match,
                // so the order of entries does not matter.
                var isBangding2Gemen = gemenRelation == null
                gemenRelation?.let { gemenBean ->
                    isBangding2Gemen = true
                    gemenBean.relationInfoList.forEach {
                        if (it.userId == getUserId(
                                mContext
                            ) || it.toUserId == getUserId(
                                mContext
                            )
                        ){
                            isBangding2Gemen = false
                        }
                    }
                }

                // Same test for the jiaren group.
                var isBangding2Jiaren = jiarenRelation == null
                jiarenRelation?.let { jiarenBean ->
                    isBangding2Jiaren = true
                    jiarenBean.relationInfoList.forEach {
                        if (it.userId == getUserId(
                                mContext
                            ) || it.toUserId == getUserId(
                                mContext
                            )
                        ){
                            isBangding2Jiaren = false
                        }
                    }
                }

                // Same test for the cp group.
                var isBangding2Cp = cpRelation == null
                cpRelation?.let { cpBean ->
                    isBangding2Cp = true
                    cpBean.relationInfoList.forEach {
                        if (it.userId == getUserId(
                                mContext
                            ) || it.toUserId == getUserId(
                                mContext
                            )
                        ){
                            isBangding2Cp = false
                        }
                    }
                }

                // The visibilities come from the four flags computed just above, so these lines
                // must stay after those loops.
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility = if (isBangding2Guimi) View.VISIBLE else View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).visibility = if (isBangding2Gemen) View.VISIBLE else View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).visibility = if (isBangding2Jiaren) View.VISIBLE else View.GONE
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).visibility = if (isBangding2Cp) View.VISIBLE else View.GONE
                // Each bind tip gets a new listener on every load, including when the tip is
                // hidden. The listener receives this observer and all four groups, some possibly
                // null, as they stood in this response.
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).setOnClickListener (GuimiClickListener(this,guimiRelation,gemenRelation,jiarenRelation,cpRelation))
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_gemen).setOnClickListener (GemenClickListener(this,guimiRelation,gemenRelation,jiarenRelation,cpRelation))
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_jiaren).setOnClickListener (JiarenClickListener(this,guimiRelation,gemenRelation,jiarenRelation,cpRelation))
                mView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_cp).setOnClickListener (CpClickListener(this,guimiRelation,gemenRelation,jiarenRelation,cpRelation))
            }
        }
    }

    /**
     * On failure the same refresh layout goes to the common error handling, and the lists,
     * adapters and labels keep whatever the last successful load set.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }

}
