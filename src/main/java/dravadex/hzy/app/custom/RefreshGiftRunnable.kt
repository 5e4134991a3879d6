package dravadex.hzy.app.custom

/**
 * 礼物宫格回到顶部: 同 ScrollToTopRunnable
 */
internal typealias RefreshGiftRunnable = ScrollToTopRunnable
