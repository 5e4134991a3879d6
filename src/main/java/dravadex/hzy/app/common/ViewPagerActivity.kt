package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.mine.DengjiListFragment
import dravadex.hzy.app.mine.DengpaiListFragment
import dravadex.hzy.app.mine.GuanzhuFensiListFragment
import dravadex.hzy.app.mine.JifenTabFragment
import dravadex.hzy.app.mine.ShouhuTabFragment
import dravadex.hzy.app.mine.VipTequanInfoFragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import kotlinx.android.synthetic.main.common_activity_view_pager.*

/**
 * 按 entryType 显示对应页面的容器, 多个页面时带标签栏
 */
class ViewPagerActivity : AppBaseActivity() {

    private val mList = ArrayList<BaseFragment>()
    private val titleList = ArrayList<String>()

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_view_pager.setOnClickListener { finish() }
        val type = intent.getIntExtra("type", 0)
        var position = 0
        val title = when (intent.getIntExtra("entryType", 0)) {
            10 -> {
                addPage("财富等级", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_CAIFU))
                addPage("魅力等级", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_MIELI))
                addPage("粉丝牌", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_FENSIPAI))
                "等级"
            }
            15 -> {
                addPage("守护", ShouhuTabFragment.newInstance())
                "守护"
            }
            16 -> {
                addPage("关注", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_GUANZHU))
                addPage("粉丝", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_FENSI))
                position = if (type == 1) 1 else 0
                "关注与粉丝"
            }
            17 -> {
                addPage("好友", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_HAOYOU))
                "好友"
            }
            18 -> {
                addPage("谁看过我", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_SHUIKANGUOWO))
                addPage("我看过谁", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_WOKANGUOSHUI))
                "访客"
            }
            19 -> {
                addPage("黑名单", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_HEIMINGDAN))
                "黑名单"
            }
            20 -> {
                addPage("积分", JifenTabFragment.newInstance())
                ""
            }
            44 -> {
                addPage("我的灯牌", DengpaiListFragment.newInstance())
                ""
            }
            45 -> {
                requestGuizuList(intent.getIntExtra("noblemanType", 0))
                "贵族特权"
            }
            else -> {
                finish()
                return
            }
        }
        title_layout_view_pager.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        title_text_view_pager.text = title
        if (mList.isNotEmpty()) {
            initViewPager(position)
        }
    }

    private fun initViewPager(position: Int) {
        tab_layout_view_pager.visibility = if (mList.size > 1) View.VISIBLE else View.GONE
        viewpager_view_pager.offscreenPageLimit = mList.size
        viewpager_view_pager.adapter = FragmentAdapter(supportFragmentManager, mList, titleList)
        tab_layout_view_pager.setupWithViewPager(viewpager_view_pager)
        viewpager_view_pager.currentItem = position
    }

    /**
     * 贵族: 每个等级一页, 打开用户当前的等级
     */
    private fun requestGuizuList(noblemanType: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guizuList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ViewPagerActivity, null, 1)
                    val list = t.data ?: return
                    list.forEach { addPage(it.noblemanName ?: "", VipTequanInfoFragment.newInstance(it.noblemanType)) }
                    initViewPager(list.indexOfFirst { it.noblemanType == noblemanType }.coerceAtLeast(0))
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ViewPagerActivity, errorInfo, null, 1)
                }
            })
    }

    private fun addPage(title: String, fragment: BaseFragment) {
        titleList.add(title)
        mList.add(fragment)
    }

    companion object {
        fun newInstance(
            mContext: Context,
            entryType: Int,
            objectId: Int = 0,
            userId: Int = 0,
            content: String = "",
            type: Int = 0,
            isAdmin: Int = 0,
            noblemanType: Int = 0
        ) {
            val intent = Intent(mContext, ViewPagerActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            intent.putExtra("userId", userId)
            intent.putExtra("content", content)
            intent.putExtra("type", type)
            intent.putExtra("isAdmin", isAdmin)
            intent.putExtra("noblemanType", noblemanType)
            mContext.startActivity(intent)
        }
    }
}
