// Backend stand-in: the plaza of posts (dongtai), their likes and comments.
package stubs.backend

private fun Call.post(): Rec = st.one("posts", "postId" to int("postId")) ?: fail("动态不存在或已删除")

private fun Call.postView(p: Rec): Rec {
    val u = st.user(p.i("userId"))
    val id = p.i("postId")
    val chatted = st.t("messages").any { (it.i("sendUserId") == myId && it.i("receiveUserId") == p.i("userId")) || (it.i("sendUserId") == p.i("userId") && it.i("receiveUserId") == myId) }
    return p.deepCopy().put("nickname", u?.s("nickname")).put("headIcon", u?.s("headIcon")).put("sex", u?.i("sex")).put("userAge", u?.i("age"))
        .put("userCity", u?.s("location")).put("city", u?.s("location")).put("userLocation", u?.s("location")).put("currentIcoUrl", u?.s("currentIcoUrl"))
        .put("praiseNum", st.all("postLikes", "postId" to id).size).put("commentNum", st.all("comments", "postId" to id).size)
        .put("isPraise", (st.one("postLikes", "postId" to id, "userId" to myId) != null).n)
        .put("isPresentUser", (p.i("userId") == myId).n).put("chatBtnType", chatted.n)
}

private fun Call.comment(): Rec = st.one("comments", "commentId" to int("commentId")) ?: fail("评论不存在或已删除")

private fun Call.commentView(c: Rec): Rec {
    val u = st.user(c.i("userId"))
    return c.deepCopy().put("nickname", u?.s("nickname")).put("headIcon", u?.s("headIcon")).put("sex", u?.i("sex"))
}

fun postHandlers(): Map<String, Handler> = mapOf(
    "dongtaiList" to {
        val follows = st.all("follows", "userId" to myId).map { it.i("toUserId") }.toSet()
        val blocked = st.all("blacks", "userId" to myId).map { it.i("toUserId") }.toSet()
        st.t("posts").filter { int("userId") <= 0 || it.i("userId") == int("userId") }
            .filter { int("type") != 1 || it.i("userId") in follows }
            .filter { it.i("userId") !in blocked }
            .sortedByDescending { it.i("postId") }.let { page(it) }.map { it.put("pageView", it.i("pageView") + 1); postView(it) }
    },
    "fabuDongtai" to {
        if (str("content").isBlank() && str("photo").isBlank() && str("url").isBlank()) fail("请输入内容或添加图片")
        val p = st.add("posts", "postId", rec("userId" to myId, "content" to str("content"), "photo" to str("photo"), "url" to str("url"),
            "isVideo" to (str("url").isNotEmpty()).n, "pageView" to 0, "createTime" to now()))
        msg = "发布成功"; p.i("postId")
    },
    "dianzanDongtai" to {
        val p = post()
        val liked = st.one("postLikes", "postId" to p.i("postId"), "userId" to myId) != null
        if (int("isPraise") != 0) {
            if (liked) fail("已经点过赞了")
            st.t("postLikes").add(rec("postId" to p.i("postId"), "userId" to myId)); msg = "点赞成功"
        } else {
            if (!liked) fail("尚未点赞")
            st.del("postLikes", "postId" to p.i("postId"), "userId" to myId); msg = "已取消点赞"
        }
        null
    },
    "deleteDongtai" to {
        val p = post()
        if (p.i("userId") != myId) fail("只能删除自己的动态")
        st.t("posts").remove(p)
        st.del("comments", "postId" to p.i("postId")); st.del("postLikes", "postId" to p.i("postId"))
        msg = "删除成功"; null
    },
    "commentList" to {
        val p = post()
        page(st.all("comments", "postId" to p.i("postId")).filter { it.i("parentId") == 0 }.sortedBy { it.i("commentId") }.map { c ->
            commentView(c).put("childCount", st.all("comments", "parentId" to c.i("commentId")).size)
        }, 20)
    },
    "commentReplyList" to {
        val c = comment()
        page(st.all("comments", "parentId" to c.i("commentId")).sortedBy { it.i("commentId") }.map { r ->
            commentView(r).put("grade", if (r.i("replyUserId") != 0) 3 else 2).put("replyUserInfo", small(st.user(r.i("replyUserId"))))
        }, 5)
    },
    "huifuComment" to {
        val c = comment()
        if (str("content").isBlank()) fail("请输入回复内容")
        val top = if (c.i("parentId") == 0) c else st.one("comments", "commentId" to c.i("parentId")) ?: fail("评论不存在或已删除")
        st.add("comments", "commentId", rec("postId" to c.i("postId"), "parentId" to top.i("commentId"), "userId" to myId,
            "replyUserId" to if (c === top) 0 else c.i("userId"), "content" to str("content"), "createTime" to now()))
        if (c.i("userId") != myId) st.add("notices", "id", rec("userId" to c.i("userId"), "title" to "回复通知",
            "content" to "${meRec.s("nickname")}回复了你的评论：${str("content")}", "isRead" to 0, "createTime" to now()))
        msg = "回复成功"; null
    },
    "deleteComment" to {
        val c = comment()
        if (c.i("userId") != myId) fail("只能删除自己的评论")
        st.t("comments").remove(c)
        st.del("comments", "parentId" to c.i("commentId"))
        msg = "删除成功"; null
    },
    "addComment" to {
        val p = post()
        if (str("content").isBlank()) fail("请输入评论内容")
        st.add("comments", "commentId", rec("postId" to p.i("postId"), "userId" to myId, "content" to str("content"), "createTime" to now()))
        if (p.i("userId") != myId) st.add("notices", "id", rec("userId" to p.i("userId"), "title" to "评论通知",
            "content" to "${meRec.s("nickname")}评论了你的动态：${str("content")}", "isRead" to 0, "createTime" to now()))
        msg = "评论成功"; null
    },
)
