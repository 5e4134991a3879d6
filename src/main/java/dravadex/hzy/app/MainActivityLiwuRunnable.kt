/*
 * Builds the list of gift animations to cache. It starts with one fixed entry, then adds every
 * gift with a non-empty gifUrl from categories whose categoryId is 20, and hands the list to
 * AppUtil.cacheGiftAnimation with the observer's context.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil

class MainActivityLiwuRunnable(private val observer: MainActivityLiwuListObserver,private val data : ArrayList<GiftListInfoBean>):
    Runnable {
    override fun run() {
        var giftList = ArrayList<GiftListInfoBean.GiftListBean>()
        var bean = GiftListInfoBean.GiftListBean()
        bean.gifUrl= "http://cdn.example/webStorage/web_1716945627511626.svga "
        bean.name = "心动派对"
        giftList.add(bean)
        if (data.isNotEmpty()) {
            for (giftBean in data) {
                if (giftBean.categoryId == 20) {
                    // Walks each category from its last gift to its first, so gifts A, B, C are
                    // added as C, B, A.
                    for (i in giftBean.giftList.size - 1 downTo 0) {
                        if (!giftBean.giftList[i].gifUrl.isNullOrEmpty()) {
                            giftList.add(giftBean.giftList[i])
                        }
                    }
                }
            }
        }
        AppUtil.cacheGiftAnimation(observer.mContext, giftList)
    }

}
