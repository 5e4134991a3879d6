package dravadex.hzy.app.custom

/**
 * 送礼弹窗的快捷数量: 同 MainNumRecyclerAdapter
 */
typealias NumListAdapter = MainNumRecyclerAdapter
