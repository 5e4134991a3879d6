// Backend stand-in: configuration the app reads (banners, upgrade, team-up kinds, music, FAQ, invite, weekly star rules).
package stubs.backend

fun configHandlers(): Map<String, Handler> = mapOf(
    "getBannerList" to { st.t("banners") },
    "getUpgradeInfo" to { st.conf("upgrade").takeIf { it.i("versionCode") > version } },
    "getKaiheiConfigList" to { st.t("kaiheiKinds") },
    "roomMusicList" to {
        page(st.all("music", "type" to int("entryType")).filter { str("keyWord").isEmpty() || it.s("musicName").contains(str("keyWord")) || it.s("singer").contains(str("keyWord")) }, 100)
    },
    "fankuiListByType" to { page(st.all("faq", "categoryId" to int("categoryId"))) },
    "getZhouxingConfigInfo" to { st.config.s("zhouxingRule") },
    "getShouchongInfo" to { if (st.all("orders", "userId" to myId, "status" to 1).isEmpty()) st.config.getAsJsonArray("shouchong") else null },
    "getLianaiChengbaoInfo" to { (room().i("heatValue") >= st.conf("lianaiChengbao").i("minHeat")).n },
    "getXingjiChuanyueInfo" to { st.conf("xingjiChuanyue").deepCopy().put("isOpenPlanet", (room().i("heatValue") >= st.conf("xingjiChuanyue").i("minHeat")).n) },
    "yaoqingConfig" to { st.conf("invite").deepCopy().put("recodeCode", meRec.s("recodeCode")) },
)
