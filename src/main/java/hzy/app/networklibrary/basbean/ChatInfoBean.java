/*
 * Holds one chat message or chat-room record as mutable fields: string names, icons, times and
 * room ids, int type codes, counters and flags, layout sizes, and nested gift, KindInfoBean,
 * PersonInfoBean and ChatInfoExtBean objects. Each field has a plain getter and setter and no
 * other logic, so the bean neither validates nor derives anything. Primitive ints read 0 until
 * set, and every object or list field reads null until set. As a subclass of BaseDataBean it is
 * Serializable and carries the selection flag too.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Neither this class nor BaseDataBean declares a serialVersionUID, so Java derives one from the
 * class shape. Adding, removing or retyping a field makes previously serialized instances fail to
 * read back with InvalidClassException.
 */
public class ChatInfoBean extends BaseDataBean {
    // room
    private int pkId;

    /**
     * Returns 0 until set, because the field is a primitive int with no initializer, so an unset
     * id and an id of 0 look the same.
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    // room
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;

    /**
     * Returns the stored list itself, or null if it was never set, so edits made through the
     * returned list change this bean.
     */
    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        return currentMaiweiPersonList;
    }

    /**
     * Keeps the caller's reference, null included, so later changes the caller makes to that list
     * show up here.
     */
    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /**
     * chatRoomId is a String here but an int in DataInfoBean. Moving a room id between the two
     * beans needs a conversion such as Integer.parseInt, which throws NumberFormatException on
     * null or non-numeric text.
     */
    private String chatRoomId;
    private String chatRoomName;
    private String chatRoomThirdId;
    private String chatRoomTypeName;
    /**
     * content and contentNew are separate fields, as are sendTime and sendTimeNew and msgType and
     * msgTypeNew. Setting one of a pair leaves the other unchanged.
     */
    private String content;
    private String contentNew;
    private String familyHeadIcon;
    private String familyName;
    /**
     * Kept as a String, so any leading zeros in the value survive. Compare with equals, since ==
     * checks identity.
     */
    private String goodsNumber;
    private String receiveUserCity;
    private String receiveUserHeadIcon;
    private String receiveUserLocation;
    private String receiveUserNickname;
    /**
     * Times are stored as text with no parsing or format check. Sorting by this String compares
     * characters, which follows time order only when every value has the same fixed-width layout;
     * for example "9:05" sorts after "10:00".
     */
    private String sendTime;
    private String sendTimeNew;
    private String sendUserHeadIcon;
    private String sendUserNickname;
    private String relationTypeName;
    private String familySendMsgUserNicknameNew;
    /**
     * Type codes and the is-prefixed values are ints, not booleans. An unset one reads 0, so a
     * check like getIsRead() == 1 treats a never-set bean the same as one explicitly set to 0.
     */
    private int chatRoomType;
    private int familyId;
    private int isFamily;
    private int gradeSize;
    private int heatValue;
    /**
     * imgResources and the three size fields below accept any int, negative or zero included, with
     * no bounds check.
     */
    private int imgResources;
    private int itemHeight;
    private int itemWidth;
    private int widthImg;
    private int messageStatus;
    private int msgType;
    private int msgTypeNew;
    private int num;
    private int pushType;
    private int sendUserId;
    /**
     * Held as given: the bean neither increments nor clamps it, so all counting is done by the
     * code calling the setter.
     */
    private int unreadCount;
    private int vermicelliCount;
    private int isFromAll;
    private int isRead;
    private int isNotify;
    private int isPush;
    private int days;
    /**
     * id is an int here while DataInfoBean.id is a String, so the two ids cannot be compared
     * directly.
     */
    private int id;
    private int toUserId;
    private int publicScreenStatus;
    private int relationTypeId;
    /**
     * Nested ChatInfoExtBean, null until set. Its own content and msgType are separate from this
     * bean's fields of the same names, and nothing copies values between them.
     */
    private ChatInfoExtBean chatInfoExtBean;
    /**
     * The single gift objects and the three gift lists are independent: nothing keeps giftInfo
     * inside giftInfoList or giftList, or openGift inside openGiftList.
     */
    private GiftListInfoBean.GiftListBean giftInfo;
    private GiftListInfoBean.GiftListBean openGift;
    private ArrayList<GiftListInfoBean.GiftListBean> giftInfoList;
    private ArrayList<GiftListInfoBean.GiftListBean> giftList;
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;
    /**
     * Four separate KindInfoBean references, each null until set. The setters store references
     * without copying, so one KindInfoBean instance set into several of them is shared.
     */
    private KindInfoBean sendMegaphoneInfo;
    private KindInfoBean txkInfo;
    private KindInfoBean zjInfo;
    private KindInfoBean useInColorNickName;
    /**
     * Five independent PersonInfoBean slots. Nothing ties sendUserInfo to sendUserId, toUserInfo
     * to toUserId, or any slot to receiveUserId, so an id and its object can disagree unless both
     * setters are called.
     */
    private PersonInfoBean sendUserInfo;
    private PersonInfoBean toUserInfo;
    private PersonInfoBean userInfo;
    /**
     * The lowercase i in userinfo1 and userinfo2 carries into getUserinfo1 and getUserinfo2,
     * unlike getUserInfo above, so callers and any name-based mapping must use that exact
     * spelling.
     */
    private PersonInfoBean userinfo1;
    private PersonInfoBean userinfo2;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getChatRoomThirdId() {
        return chatRoomThirdId;
    }

    public void setChatRoomThirdId(String chatRoomThirdId) {
        this.chatRoomThirdId = chatRoomThirdId;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentNew() {
        return contentNew;
    }

    public void setContentNew(String contentNew) {
        this.contentNew = contentNew;
    }

    public String getFamilyHeadIcon() {
        return familyHeadIcon;
    }

    public void setFamilyHeadIcon(String familyHeadIcon) {
        this.familyHeadIcon = familyHeadIcon;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getReceiveUserCity() {
        return receiveUserCity;
    }

    public void setReceiveUserCity(String receiveUserCity) {
        this.receiveUserCity = receiveUserCity;
    }

    public String getReceiveUserHeadIcon() {
        return receiveUserHeadIcon;
    }

    public void setReceiveUserHeadIcon(String receiveUserHeadIcon) {
        this.receiveUserHeadIcon = receiveUserHeadIcon;
    }

    public String getReceiveUserLocation() {
        return receiveUserLocation;
    }

    public void setReceiveUserLocation(String receiveUserLocation) {
        this.receiveUserLocation = receiveUserLocation;
    }

    public String getReceiveUserNickname() {
        return receiveUserNickname;
    }

    public void setReceiveUserNickname(String receiveUserNickname) {
        this.receiveUserNickname = receiveUserNickname;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendTimeNew() {
        return sendTimeNew;
    }

    public void setSendTimeNew(String sendTimeNew) {
        this.sendTimeNew = sendTimeNew;
    }

    public String getSendUserHeadIcon() {
        return sendUserHeadIcon;
    }

    public void setSendUserHeadIcon(String sendUserHeadIcon) {
        this.sendUserHeadIcon = sendUserHeadIcon;
    }

    public String getSendUserNickname() {
        return sendUserNickname;
    }

    public void setSendUserNickname(String sendUserNickname) {
        this.sendUserNickname = sendUserNickname;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public void setRelationTypeName(String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    public String getFamilySendMsgUserNicknameNew() {
        return familySendMsgUserNicknameNew;
    }

    public void setFamilySendMsgUserNicknameNew(String familySendMsgUserNicknameNew) {
        this.familySendMsgUserNicknameNew = familySendMsgUserNicknameNew;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    public int getGradeSize() {
        return gradeSize;
    }

    public void setGradeSize(int gradeSize) {
        this.gradeSize = gradeSize;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgTypeNew() {
        return msgTypeNew;
    }

    public void setMsgTypeNew(int msgTypeNew) {
        this.msgTypeNew = msgTypeNew;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    public int getIsFromAll() {
        return isFromAll;
    }

    public void setIsFromAll(int isFromAll) {
        this.isFromAll = isFromAll;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getPublicScreenStatus() {
        return publicScreenStatus;
    }

    public void setPublicScreenStatus(int publicScreenStatus) {
        this.publicScreenStatus = publicScreenStatus;
    }

    public int getRelationTypeId() {
        return relationTypeId;
    }

    public void setRelationTypeId(int relationTypeId) {
        this.relationTypeId = relationTypeId;
    }

    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    /**
     * Each list getter returns the stored list or null, never an empty default, so iterate only
     * after a null check.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getGiftInfoList() {
        return giftInfoList;
    }

    /**
     * List setters keep the passed reference. Two beans given the same list share it, so a change
     * made through one shows in the other.
     */
    public void setGiftInfoList(ArrayList<GiftListInfoBean.GiftListBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    public KindInfoBean getSendMegaphoneInfo() {
        return sendMegaphoneInfo;
    }

    public void setSendMegaphoneInfo(KindInfoBean sendMegaphoneInfo) {
        this.sendMegaphoneInfo = sendMegaphoneInfo;
    }

    public KindInfoBean getTxkInfo() {
        return txkInfo;
    }

    public void setTxkInfo(KindInfoBean txkInfo) {
        this.txkInfo = txkInfo;
    }

    public KindInfoBean getZjInfo() {
        return zjInfo;
    }

    public void setZjInfo(KindInfoBean zjInfo) {
        this.zjInfo = zjInfo;
    }

    public KindInfoBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(KindInfoBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    public PersonInfoBean getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    public PersonInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public PersonInfoBean getUserinfo1() {
        return userinfo1;
    }

    public void setUserinfo1(PersonInfoBean userinfo1) {
        this.userinfo1 = userinfo1;
    }

    public PersonInfoBean getUserinfo2() {
        return userinfo2;
    }

    public void setUserinfo2(PersonInfoBean userinfo2) {
        this.userinfo2 = userinfo2;
    }

    /**
     * Declared after the accessors and apart from the other ints, but it behaves the same: 0 until
     * set, and not linked to receiveUserNickname or the other receiveUser fields.
     */
    private int receiveUserId;

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
