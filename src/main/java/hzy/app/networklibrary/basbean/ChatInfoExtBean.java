/*
 * Holds a nested part of a chat record: text, an int type code, a whole-seconds count, an id, and
 * nested gift, RedPacketInfo, KindInfoBean and DataInfoBean objects, each with a plain getter and
 * setter and no logic.
 */
package hzy.app.networklibrary.basbean;

public class ChatInfoExtBean extends BaseDataBean {
    private String content;
    private int msgType;
    /**
     * Whole seconds only: a duration like 2.7 seconds must be rounded or truncated by the caller
     * before it fits this int.
     */
    private int seconds;
    private int communicateTelephoneId;
    private GiftListInfoBean.GiftListBean giftInfo;
    /**
     * redPacketInfo and transferInfo share the RedPacketInfo type but are separate references.
     * Setting one leaves the other as it was.
     */
    private RedPacketInfo redPacketInfo;
    private RedPacketInfo transferInfo;
    private KindInfoBean addressInfo;
    private KindInfoBean baoxiangInfo;
    /**
     * A full DataInfoBean is nested here, so Java serialization of this bean also writes that
     * bean's own nested objects and lists.
     */
    private DataInfoBean chatRoomInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public KindInfoBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(KindInfoBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public KindInfoBean getBaoxiangInfo() {
        return baoxiangInfo;
    }

    public void setBaoxiangInfo(KindInfoBean baoxiangInfo) {
        this.baoxiangInfo = baoxiangInfo;
    }

    public DataInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(DataInfoBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }
}
