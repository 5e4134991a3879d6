package dravadex.hzy.app.custom

/**
 * 送礼弹窗的礼物宫格 (五列): 同 GiftRecyclerAdapter
 */
typealias GiftListAdapter = GiftRecyclerAdapter
