package dravadex.hzy.app.video.comment

/**
 * 评论行: 展开/更多/收起回复, 同 CommentListFragmentMainRecyclerReplyLoadClickListener
 */
typealias ExpandReplyClickListener = CommentListFragmentMainRecyclerReplyLoadClickListener
