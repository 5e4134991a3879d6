/*
 * Reuses the approval list for leave requests by changing the row label and both endpoints. This
 * list request has no signing flag, and newInstance leaves isZhubo false.
 */
package dravadex.hzy.app.gonghui

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 退会记录: 退会申请 (type 0) / 退会历史 (type 1)
 */
class GonghuiTuihuiListFragment : GonghuiShenpiListFragment() {

    companion object {
        fun newInstance(objectId: Int, type: Int): GonghuiTuihuiListFragment = GonghuiTuihuiListFragment().apply { withArgs(objectId, type) }
    }

    override fun getTipName() = "退会申请"

    override fun requestList() = BaseRequestUtil.httpApi.gonghuiTuihuiList(objectId, type, keyWord.ifEmpty { null }, pageNum)

    override fun requestShenpi(info: PersonInfoBean, status: Int) = BaseRequestUtil.httpApi.shenpiGonghuiTuihui(objectId, info.userId, status)
}
