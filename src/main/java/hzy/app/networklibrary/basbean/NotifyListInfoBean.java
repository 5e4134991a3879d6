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
}
