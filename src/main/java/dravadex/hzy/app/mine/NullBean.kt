package dravadex.hzy.app.mine

/**
 * 不关心内容的返回
 */
typealias NullBean = Any
