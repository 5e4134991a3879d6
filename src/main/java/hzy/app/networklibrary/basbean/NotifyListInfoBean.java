/*
 * Holds unread counts for chat and system messages together with the title, content and creation
 * time of one notice, each exposed through a plain getter and setter. The counts default to 0 and
 * the text fields to null.
 */
package hzy.app.networklibrary.basbean;

public class NotifyListInfoBean extends BaseDataBean {
    private int chatUnreadCount;
    private int sysMsgNoReadCount;

    public int getChatUnreadCount() {
        return chatUnreadCount;
    }

    public void setChatUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
    }

    public int getSysMsgNoReadCount() {
        return sysMsgNoReadCount;
    }

    public void setSysMsgNoReadCount(int sysMsgNoReadCount) {
        this.sysMsgNoReadCount = sysMsgNoReadCount;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * createTime is kept as text and never parsed here.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
