package dravadex.hzy.app.custom

/**
 * 送礼弹窗的麦位嘉宾: 同 MainPersonRecyclerAdapter
 */
typealias PersonListAdapter = MainPersonRecyclerAdapter
