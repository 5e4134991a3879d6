/*
 * Opens one of many screens chosen by the entryType extra, each made of one or more fragment pages
 * in a ViewPager, with a tab bar only when there are two or more pages. initView picks the pages
 * through addPage, which keeps titleList and mList in step, and picks a header title, then hands
 * the pages to initViewPager. For entryType 45 the pages come from a server list of nobility
 * levels, so the pager is built later in requestGuizuList. Unknown entry types close the activity
 * at once.
 */
package dravadex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.PaihangbangTabChatRoomFragmentNew
import dravadex.hzy.app.chatroom.ZikaListFragment
import dravadex.hzy.app.faxian.DongtaiListFragment
import dravadex.hzy.app.gonghui.GonghuiChengyTabFragment
import dravadex.hzy.app.gonghui.GonghuiInfoMineFragment
import dravadex.hzy.app.gonghui.GonghuiShenpiTabFragment
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.main.KaiheiTabFragment
import dravadex.hzy.app.mine.DengjiListFragment
import dravadex.hzy.app.mine.DengpaiListFragment
import dravadex.hzy.app.mine.GuanzhuFensiListFragment
import dravadex.hzy.app.mine.JifenTabFragment
import dravadex.hzy.app.mine.ShouhuTabFragment
import dravadex.hzy.app.mine.VipTequanInfoFragment
import dravadex.hzy.app.mine.YaoqingHaoyouFragment
import dravadex.hzy.app.video.TxVideoPlayFragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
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

    // Pages in display order; page i matches titleList[i], which the adapter shows as its tab
    // label.
    private val mList = ArrayList<BaseFragment>()
    private val titleList = ArrayList<String>()

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_view_pager.setOnClickListener { finish() }
        // Only entryType 16 reads this: type 1 opens the fans page.
        val type = intent.getIntExtra("type", 0)
        // Start page index; it stays 0 except in the entryType 16 branch.
        var position = 0
        val entryType = intent.getIntExtra("entryType", 0)
        // Each branch adds its pages and yields the header title; an empty title hides the header
        // bar below.
        val title = when (entryType) {
            10 -> {
                addPage("财富等级", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_CAIFU))
                addPage("魅力等级", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_MIELI))
                addPage("粉丝牌", DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_FENSIPAI))
                "等级"
            }
            11 -> {
                addPage("邀请好友", YaoqingHaoyouFragment.newInstance())
                "邀请好友"
            }
            14 -> {
                addPage("动态", DongtaiListFragment.newInstance(2, intent.getIntExtra("userId", 0)))
                // For entryType 14 the header shows the caller's content string, or nothing when
                // it is missing.
                intent.getStringExtra("content") ?: ""
            }
            15 -> {
                addPage("守护", ShouhuTabFragment.newInstance())
                "守护"
            }
            16 -> {
                addPage("关注", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_GUANZHU))
                addPage("粉丝", GuanzhuFensiListFragment.newInstance(GuanzhuFensiListFragment.TYPE_FENSI))
                // For example, type 1 starts on "粉丝" (index 1); any other value starts on "关注".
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
            21 -> {
                addPage("积分明细", JiluListFragment.newInstance(JiluListFragment.ENTRY_TYPE_JIFEN_MINGXI))
                "积分明细"
            }
            23 -> {
                addPage("兑换记录", JiluListFragment.newInstance(JiluListFragment.ENTRY_TYPE_DUIHUAN_JILU))
                "兑换记录"
            }
            24 -> {
                addPage("排行榜", PaihangbangTabChatRoomFragmentNew.newInstance())
                ""
            }
            25 -> {
                addPage("靓号商城", ZikaListFragment.newInstance(ZikaListFragment.ENTRY_TYPE_LIANGHAO))
                "靓号商城"
            }
            26 -> {
                addPage("我的公会", GonghuiInfoMineFragment.newInstance())
                ""
            }
            // Both codes share one fragment; entryType is passed through so the fragment can tell
            // them apart.
            27, 28 -> {
                addPage("公会信息", GonghuiInfoMineFragment.newInstance(entryType, intent.getIntExtra("objectId", 0)))
                "公会信息"
            }
            31 -> {
                // The tab title is empty, but with one page the tab bar is hidden anyway.
                addPage("", GonghuiChengyTabFragment.newInstance(intent.getIntExtra("objectId", 0), intent.getIntExtra("userId", 0), intent.getIntExtra("isAdmin", 0)))
                "公会成员"
            }
            // Every code listed here needs an entry in gonghuiTabTypes, since getValue throws
            // NoSuchElementException for a missing key. The map is a property set during
            // construction, so it is ready when initView runs even though it is declared further
            // down.
            29, 290, 30, 32, 33, 35, 36 -> {
                addPage("", GonghuiShenpiTabFragment.newInstance(intent.getIntExtra("objectId", 0), gonghuiTabTypes.getValue(entryType)))
                ""
            }
            50 -> {
                addPage("近三个月记录", JiluListFragment.newInstance(JiluListFragment.ENTRY_TYPE_GONGHUI_SANGEYUE, intent.getIntExtra("objectId", 0)))
                "近三个月记录"
            }
            47 -> {
                addPage("近三个月记录", JiluListFragment.newInstance(JiluListFragment.ENTRY_TYPE_FANGJIAN_SANGEYUE, intent.getIntExtra("objectId", 0)))
                "近三个月记录"
            }
            49 -> {
                addPage("开黑", KaiheiTabFragment.newInstance())
                ""
            }
            44 -> {
                addPage("我的灯牌", DengpaiListFragment.newInstance())
                ""
            }
            45 -> {
                // Adds no page yet, so mList stays empty, the pager setup below is skipped and
                // requestGuizuList builds the pager when the reply arrives.
                requestGuizuList(intent.getIntExtra("noblemanType", 0))
                "贵族特权"
            }
            ENTRY_TYPE_VIDEO -> {
                // Falls back to an empty DataInfoBean when the info extra is missing or of another
                // type.
                addPage("视频", TxVideoPlayFragment.newInstance(intent.getSerializableExtra("info") as? DataInfoBean ?: DataInfoBean()))
                "视频"
            }
            else -> {
                // The return after finish skips the header and pager setup for unknown entry
                // types.
                finish()
                return
            }
        }
        title_layout_view_pager.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        title_text_view_pager.text = title
        // Skips the pager while there are no pages, which is the case for entryType 45 until its
        // request answers.
        if (mList.isNotEmpty()) {
            initViewPager(position)
        }
    }

    private fun initViewPager(position: Int) {
        // Tabs appear only for more than one page.
        tab_layout_view_pager.visibility = if (mList.size > 1) View.VISIBLE else View.GONE
        // The limit equals the page count, so every page stays alive once created; with 3 pages
        // all 3 are kept.
        viewpager_view_pager.offscreenPageLimit = mList.size
        viewpager_view_pager.adapter = FragmentAdapter(supportFragmentManager, mList, titleList)
        // The tab labels come from the adapter's page titles, that is, from titleList.
        tab_layout_view_pager.setupWithViewPager(viewpager_view_pager)
        // Set after the adapter so the index refers to an existing page.
        viewpager_view_pager.currentItem = position
    }

    /**
     * 贵族: 每个等级一页, 打开用户当前的等级
     */
    private fun requestGuizuList(noblemanType: Int) {
        // Shows the loading dialog before the request; the reply and error paths both pass this
        // activity to the common handlers.
        showDialogLoading(true)
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guizuList(), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ViewPagerActivity, null, 1)
                    // With no data the pager is never built and only the header shows.
                    val list = t.data ?: return
                    // One page per returned level, in server order, labelled with its name.
                    list.forEach { addPage(it.noblemanName ?: "", VipTequanInfoFragment.newInstance(it.noblemanType)) }
                    // Opens the page whose level matches the noblemanType extra; indexOfFirst
                    // gives -1 when nothing matches, raised to 0. For example, levels [1, 2, 3]
                    // with extra 2 open page 1, and extra 0 opens page 0.
                    initViewPager(list.indexOfFirst { it.noblemanType == noblemanType }.coerceAtLeast(0))
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ViewPagerActivity, errorInfo, null, 1)
                }
            })
    }

    //公会页面: 入会审批, 主播审批, 退会, 魅力榜, 房间统计, 营收, 房间管理
    private val gonghuiTabTypes = mapOf(
        29 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_SHENPI,
        290 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO,
        30 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_TUIHUI,
        32 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_MEILI_LIST,
        33 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI,
        35 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI,
        36 to GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI
    )

    // The only place pages are added, so titles and fragments always keep the same index.
    private fun addPage(title: String, fragment: BaseFragment) {
        titleList.add(title)
        mList.add(fragment)
    }

    companion object {
        //视频动态的播放页 (info 为这条动态)
        const val ENTRY_TYPE_VIDEO = 60

        /**
         * Writes every extra, even at its default; initView reads only the ones its branch needs.
         */
        fun newInstance(
            mContext: Context,
            entryType: Int,
            objectId: Int = 0,
            userId: Int = 0,
            content: String = "",
            type: Int = 0,
            isAdmin: Int = 0,
            noblemanType: Int = 0,
            info: DataInfoBean? = null
        ) {
            val intent = Intent(mContext, ViewPagerActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            intent.putExtra("userId", userId)
            intent.putExtra("content", content)
            intent.putExtra("type", type)
            intent.putExtra("isAdmin", isAdmin)
            intent.putExtra("noblemanType", noblemanType)
            // A null info is stored as a null extra, so the video branch falls back to an empty
            // DataInfoBean.
            intent.putExtra("info", info)
            mContext.startActivity(intent)
        }
    }
}
