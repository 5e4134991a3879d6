package dravadex.hzy.app.video.comment

/**
 * 评论列表的适配器 (行内监听所见): 同 MainCommentAdapter, adapter 为其自身
 */
typealias CommentListFragmentMainRecyclerAdapter = MainCommentAdapter

val CommentListFragmentMainRecyclerAdapter.adapter: MainCommentAdapter get() = this
