package dravadex.hzy.app.custom

/**
 * 弹窗内容区吞掉点击, 不关闭弹窗: 同 NoOpClickListener
 */
typealias ContentRootClickListener = NoOpClickListener
