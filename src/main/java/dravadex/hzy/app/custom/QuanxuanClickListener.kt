package dravadex.hzy.app.custom

/**
 * 麦位全选/取消: 同 SelectAllClickListener
 */
internal typealias QuanxuanClickListener = SelectAllClickListener
