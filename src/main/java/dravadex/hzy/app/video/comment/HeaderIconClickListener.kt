package dravadex.hzy.app.video.comment

/**
 * 评论行头像: 打开评论者主页, 同 CommentListFragmentMainRecyclerUserInfoClickListener
 */
typealias HeaderIconClickListener = CommentListFragmentMainRecyclerUserInfoClickListener
