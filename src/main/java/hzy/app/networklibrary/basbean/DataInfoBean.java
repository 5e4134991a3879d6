/*
 * Holds a large set of values as mutable fields, each with a plain getter and setter and no other
 * logic: Strings, int codes and counts, doubles, two booleans, nested DataInfoBean, PersonInfoBean
 * and KindInfoBean references, and lists of PersonInfoBean and DataInfoBean. Because many fields
 * are typed DataInfoBean, one instance can hold a tree of others, such as
 * getPkInfo().getToChatRoomInfo(). Unset primitives read 0, 0.0 or false, and object fields read
 * null, except atInfo and commentList, which start as empty lists. It extends BaseDataBean, so it
 * is Serializable and carries the selection flag as well.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Java serialization writes every non-null nested bean and list element along with this one, so
 * PersonInfoBean, KindInfoBean and any list contents must be serializable too, or writeObject
 * throws NotSerializableException. No serialVersionUID is declared, so any field change breaks
 * reading older serialized copies.
 */
public class DataInfoBean extends BaseDataBean {
    // room
    private DataInfoBean toChatRoomInfo;

    public DataInfoBean getToChatRoomInfo() {
        return toChatRoomInfo;
    }

    public void setToChatRoomInfo(DataInfoBean toChatRoomInfo) {
        this.toChatRoomInfo = toChatRoomInfo;
    }

    // room
    private DataInfoBean pkInfo;

    /**
     * pkInfo is another self-typed link. An outer bean and its pkInfo each have their own
     * pkDuration, userOneVal and userTwoVal, so reading them on the wrong level gives the 0
     * defaults.
     */
    public DataInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(DataInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    // room
    private int onlineNum;

    /**
     * onlineNum and onlineUserCount, declared further down, are separate ints. Setting one leaves
     * the other unchanged, so readers must use the one their data source filled.
     */
    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * All String fields start null. Getters return null, not an empty string, when a value was
     * never set, so text display must handle null.
     */
    private String name;
    private String headIcon;
    private String avatarUrl;
    private String backgroundUrl;
    private String greetingText;
    private String singer;
    private String khName;
    private String guildName;
    /**
     * password and roomPassword are separate fields, and the int isPassword near the end is a
     * third. Nothing here keeps them consistent with one another.
     */
    private String password;
    private String noticeText;
    /**
     * musicName sits here while musicUrl, musicId and the music progress fields are declared
     * elsewhere in the class. All of them are set independently.
     */
    private String musicName;
    private String goodNumber;
    private String photo;
    private String vermicelliName;
    private String kbTxText;
    /**
     * createTime is text with no parsing, so whatever format the setter receives is returned
     * unchanged.
     */
    private String createTime;
    private String content;
    /**
     * city, userLocation and userCity are three independent Strings; none is derived from another.
     */
    private String city;
    private String userLocation;
    private String userCity;
    private String currentIcoUrl;
    private String nickname;
    private String url;
    private String hostUserNickName;
    private String lightBoardName;
    private String chatRoomTypeName;
    /**
     * thirdId and chatRoomThirdId are separate, and nothing copies one into the other.
     */
    private String thirdId;
    private String chatRoomThirdId;
    /**
     * guildNumber is a String while guildId below is an int. They are separate fields, and neither
     * is derived from the other.
     */
    private String guildNumber;
    private String roomPassword;
    /**
     * id is a String here, unlike the int id of ChatInfoBean, so comparing the two needs a
     * conversion. For example, String.valueOf(chatInfo.getId()).equals(getId()) is false when this
     * id is null.
     */
    private String id;
    /**
     * chatRoomId is an int here, so a room id that is not purely numeric cannot be stored in this
     * bean.
     */
    private int chatRoomId;
    private int chatRoomType;
    /**
     * status and chatRoomStatus are separate ints; setting one does not touch the other.
     */
    private int status;
    /**
     * The is-prefixed fields from here on are ints, not booleans. 0 is both the unset default and
     * a settable value, so a check like getIsJoin() == 1 cannot tell a never-set bean from one set
     * to 0.
     */
    private int isComplete;
    private int isClickPause;
    private int commentNum;
    private int zhuanfaNum;
    private int userId;
    /**
     * pos accepts any int, including negatives, with no range check, and nothing in the bean
     * updates it.
     */
    private int pos;
    private int imgWidth;
    private int validDays;
    private int isUse;
    private int chatBtnType;
    private int pageNum;
    private int btnType;
    private int isJoin;
    private int isSignAnchor;
    private int memberStatus;
    private int kbTx;
    private int lightBoardGrade;
    private int lightBoardId;
    private int hostUserSex;
    private int chatRoomStatus;
    private int isPresentUser;
    private int userAge;
    private int isVideo;
    private int praiseNum;
    private int isPraise;
    /**
     * isHasMore and commentLoadingType are plain ints; nothing here updates them when commentList
     * grows or shrinks.
     */
    private int isHasMore;
    private int commentLoadingType;
    private int guildType;
    private int sumMember;
    private int fjGzCount;
    private int fjFstCount;
    private int memberNumber;
    private int heatValue;
    private int sex;
    /**
     * childCount is stored as given and is not kept equal to the size of commentList or any other
     * list in this bean.
     */
    private int childCount;
    private int grade;
    private int isAdmin;
    private int isCare;
    private int isFollowMy;
    private int isFriend;
    private int isHost;
    private int isShield;
    /**
     * type is a bare int code; nothing in this class limits it to particular values.
     */
    private int type;
    private int wheatBit;
    private int isBlanking;
    private int khId;
    private int guildId;
    private int postId;
    private int commentId;
    private int djs;
    private int isOpen;
    private int isWcTj;
    private int cytjType;
    private int hostUserId;
    private int isBannedToPost;
    private int isWheatServing;
    private int imgResources;
    /**
     * giveNumber, consumptionNumber, receiveGiftsNumber and the two ints after them are plain
     * ints. Int arithmetic on them wraps past 2147483647, so Integer.MAX_VALUE + 1 gives
     * -2147483648.
     */
    private int giveNumber;
    private int consumptionNumber;
    private int receiveGiftsNumber;
    private int gearNumber;
    private int directNumber;
    /**
     * btn1 to btn8 are eight separate ints rather than an array. Code cannot loop over them by
     * index, and adding a ninth means a new field plus its accessors.
     */
    private int btn1;
    private int btn2;
    private int btn3;
    private int btn4;
    private int btn5;
    private int btn6;
    private int btn7;
    private int btn8;
    private int wheatServingType;
    private int isCloseMaishangJinbi;
    private int publicScreenStatus;
    /**
     * The three isPk ints are independent, and no setter clears the others, so several can be
     * non-zero at once.
     */
    private int isPkInvite;
    private int isPkClInvite;
    private int isPkTjInvite;
    private int pkDuration;
    /**
     * userOneVal and userTwoVal are doubles on the same bean. Nothing here computes their sum or
     * difference, or which one is larger.
     */
    private double userOneVal;
    private double userTwoVal;
    private int pageView;
    private int musicId;
    /**
     * The doubles from here down hold decimal amounts in binary floating point, so adding many of
     * them can drift. Rounding belongs at display time, and exact decimal sums require converting
     * to BigDecimal.
     */
    private double zsNum;
    /**
     * withdrawServiceChargeScale, serviceCharge, actualAmount and withdrawPoints are each set
     * separately. The bean computes none of them from the others, so they need not add up.
     */
    private double withdrawServiceChargeScale;
    /**
     * minWithdrawPoints is only stored; no setter checks withdrawPoints against it.
     */
    private double minWithdrawPoints;
    private double onePointsEqRmb;
    private double sumPrice;
    private double sumPriceByToDay;
    private double sumSr;
    private double toDayKbSc;
    private double toDayFjLs;
    private double dyzls;
    private double dysc;
    private double dyts;
    private double masonryPrice;
    private double drawDownSumNum;
    private double withdrawPoints;
    private double serviceCharge;
    private double actualAmount;
    private double voiceMinutesGold;
    private double videoMinutesGold;
    private double chatRoomSum;
    private double zbsr;
    private double kbSc;
    private double kbTs;
    private double noGuildSum;
    /**
     * Because the boolean getters are named isLoading() and isExpand(), JavaBeans introspection
     * reports the properties as loading and expand, while the fields are named isLoading and
     * isExpand.
     */
    private boolean isLoading;
    private boolean isExpand;
    /**
     * Further self-typed nested beans. Each is its own DataInfoBean with its own full set of
     * defaults, so a missing nested bean reads null, not an empty bean.
     */
    private DataInfoBean myVermicelliLightBoardInfo;
    private DataInfoBean businessChatRoom;
    private DataInfoBean chatRoomDetails;
    /**
     * Its accessors are the last in the class, far from this declaration. Like onlineNum it reads
     * 0 until set.
     */
    private int onlineUserCount;
    private DataInfoBean adminGuildBtnInfo;
    /**
     * tongjiInfo, toDayInfo, currentWeekInfo, currentMonthInfo and lastMonthInfo are separate
     * nested beans; nothing sums or compares them here.
     */
    private DataInfoBean tongjiInfo;
    private DataInfoBean toDayInfo;
    private DataInfoBean currentWeekInfo;
    private DataInfoBean currentMonthInfo;
    private DataInfoBean lastMonthInfo;
    private DataInfoBean chatRoomUserCurrentRecordsInfo;
    /**
     * Five PersonInfoBean references, null until set. They are independent of hostUserId,
     * hostUserNickName and hostUserSex above, which are kept as their own fields.
     */
    private PersonInfoBean guildLeaderUserInfo;
    private PersonInfoBean hostUserInfo;
    private PersonInfoBean userInfoOne;
    private PersonInfoBean userInfoTwo;
    private PersonInfoBean replyUserInfo;
    /**
     * A single KindInfoBean reference, null until set. ChatInfoBean has its own field of the same
     * name, and nothing links the two.
     */
    private KindInfoBean useInColorNickName;
    /**
     * Initialized to an empty list so getAtInfo() is non-null on a new bean, but setAtInfo(null)
     * can still make it null.
     */
    private ArrayList<PersonInfoBean> atInfo = new ArrayList<>();
    /**
     * Unlike atInfo and commentList, this list has no initializer, so it is null until set.
     */
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;
    /**
     * A list of DataInfoBean, each with its own commentList, so entries can nest to any depth and
     * recursion over them goes as deep as the data does.
     */
    private ArrayList<DataInfoBean> commentList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getKhName() {
        return khName;
    }

    public void setKhName(String khName) {
        this.khName = khName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVermicelliName() {
        return vermicelliName;
    }

    public void setVermicelliName(String vermicelliName) {
        this.vermicelliName = vermicelliName;
    }

    public String getKbTxText() {
        return kbTxText;
    }

    public void setKbTxText(String kbTxText) {
        this.kbTxText = kbTxText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHostUserNickName() {
        return hostUserNickName;
    }

    public void setHostUserNickName(String hostUserNickName) {
        this.hostUserNickName = hostUserNickName;
    }

    public String getLightBoardName() {
        return lightBoardName;
    }

    public void setLightBoardName(String lightBoardName) {
        this.lightBoardName = lightBoardName;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getChatRoomThirdId() {
        return chatRoomThirdId;
    }

    public void setChatRoomThirdId(String chatRoomThirdId) {
        this.chatRoomThirdId = chatRoomThirdId;
    }

    public String getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsClickPause() {
        return isClickPause;
    }

    public void setIsClickPause(int isClickPause) {
        this.isClickPause = isClickPause;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getZhuanfaNum() {
        return zhuanfaNum;
    }

    public void setZhuanfaNum(int zhuanfaNum) {
        this.zhuanfaNum = zhuanfaNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsSignAnchor() {
        return isSignAnchor;
    }

    public void setIsSignAnchor(int isSignAnchor) {
        this.isSignAnchor = isSignAnchor;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public int getKbTx() {
        return kbTx;
    }

    public void setKbTx(int kbTx) {
        this.kbTx = kbTx;
    }

    public int getLightBoardGrade() {
        return lightBoardGrade;
    }

    public void setLightBoardGrade(int lightBoardGrade) {
        this.lightBoardGrade = lightBoardGrade;
    }

    public int getLightBoardId() {
        return lightBoardId;
    }

    public void setLightBoardId(int lightBoardId) {
        this.lightBoardId = lightBoardId;
    }

    public int getHostUserSex() {
        return hostUserSex;
    }

    public void setHostUserSex(int hostUserSex) {
        this.hostUserSex = hostUserSex;
    }

    public int getChatRoomStatus() {
        return chatRoomStatus;
    }

    public void setChatRoomStatus(int chatRoomStatus) {
        this.chatRoomStatus = chatRoomStatus;
    }

    public int getIsPresentUser() {
        return isPresentUser;
    }

    public void setIsPresentUser(int isPresentUser) {
        this.isPresentUser = isPresentUser;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    public int getCommentLoadingType() {
        return commentLoadingType;
    }

    public void setCommentLoadingType(int commentLoadingType) {
        this.commentLoadingType = commentLoadingType;
    }

    public int getGuildType() {
        return guildType;
    }

    public void setGuildType(int guildType) {
        this.guildType = guildType;
    }

    public int getSumMember() {
        return sumMember;
    }

    public void setSumMember(int sumMember) {
        this.sumMember = sumMember;
    }

    public int getFjGzCount() {
        return fjGzCount;
    }

    public void setFjGzCount(int fjGzCount) {
        this.fjGzCount = fjGzCount;
    }

    public int getFjFstCount() {
        return fjFstCount;
    }

    public void setFjFstCount(int fjFstCount) {
        this.fjFstCount = fjFstCount;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsFollowMy() {
        return isFollowMy;
    }

    public void setIsFollowMy(int isFollowMy) {
        this.isFollowMy = isFollowMy;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getKhId() {
        return khId;
    }

    public void setKhId(int khId) {
        this.khId = khId;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getDjs() {
        return djs;
    }

    public void setDjs(int djs) {
        this.djs = djs;
    }

    public int getIsCloseMaishangJinbi() {
        return isCloseMaishangJinbi;
    }

    public void setIsCloseMaishangJinbi(int isCloseMaishangJinbi) {
        this.isCloseMaishangJinbi = isCloseMaishangJinbi;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsWcTj() {
        return isWcTj;
    }

    public void setIsWcTj(int isWcTj) {
        this.isWcTj = isWcTj;
    }

    public int getCytjType() {
        return cytjType;
    }

    public void setCytjType(int cytjType) {
        this.cytjType = cytjType;
    }

    public int getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }

    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getGiveNumber() {
        return giveNumber;
    }

    public void setGiveNumber(int giveNumber) {
        this.giveNumber = giveNumber;
    }

    public int getConsumptionNumber() {
        return consumptionNumber;
    }

    public void setConsumptionNumber(int consumptionNumber) {
        this.consumptionNumber = consumptionNumber;
    }

    public int getReceiveGiftsNumber() {
        return receiveGiftsNumber;
    }

    public void setReceiveGiftsNumber(int receiveGiftsNumber) {
        this.receiveGiftsNumber = receiveGiftsNumber;
    }

    public int getGearNumber() {
        return gearNumber;
    }

    public void setGearNumber(int gearNumber) {
        this.gearNumber = gearNumber;
    }

    public int getDirectNumber() {
        return directNumber;
    }

    public void setDirectNumber(int directNumber) {
        this.directNumber = directNumber;
    }

    public int getBtn1() {
        return btn1;
    }

    public void setBtn1(int btn1) {
        this.btn1 = btn1;
    }

    public int getBtn2() {
        return btn2;
    }

    public void setBtn2(int btn2) {
        this.btn2 = btn2;
    }

    public int getBtn3() {
        return btn3;
    }

    public void setBtn3(int btn3) {
        this.btn3 = btn3;
    }

    public int getBtn4() {
        return btn4;
    }

    public void setBtn4(int btn4) {
        this.btn4 = btn4;
    }

    public int getBtn5() {
        return btn5;
    }

    public void setBtn5(int btn5) {
        this.btn5 = btn5;
    }

    public int getBtn6() {
        return btn6;
    }

    public void setBtn6(int btn6) {
        this.btn6 = btn6;
    }

    public int getBtn7() {
        return btn7;
    }

    public void setBtn7(int btn7) {
        this.btn7 = btn7;
    }

    public int getBtn8() {
        return btn8;
    }

    public void setBtn8(int btn8) {
        this.btn8 = btn8;
    }

    public int getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    public int getPublicScreenStatus() {
        return publicScreenStatus;
    }

    public void setPublicScreenStatus(int publicScreenStatus) {
        this.publicScreenStatus = publicScreenStatus;
    }

    public int getIsPkInvite() {
        return isPkInvite;
    }

    public void setIsPkInvite(int isPkInvite) {
        this.isPkInvite = isPkInvite;
    }

    public int getIsPkClInvite() {
        return isPkClInvite;
    }

    public void setIsPkClInvite(int isPkClInvite) {
        this.isPkClInvite = isPkClInvite;
    }

    public int getIsPkTjInvite() {
        return isPkTjInvite;
    }

    public void setIsPkTjInvite(int isPkTjInvite) {
        this.isPkTjInvite = isPkTjInvite;
    }

    public int getPkDuration() {
        return pkDuration;
    }

    public void setPkDuration(int pkDuration) {
        this.pkDuration = pkDuration;
    }

    /**
     * Comparing these doubles with == after arithmetic can fail; for example 0.1 + 0.2 == 0.3 is
     * false, so comparisons need a tolerance or BigDecimal.
     */
    public double getUserOneVal() {
        return userOneVal;
    }

    public void setUserOneVal(double userOneVal) {
        this.userOneVal = userOneVal;
    }

    public double getUserTwoVal() {
        return userTwoVal;
    }

    public void setUserTwoVal(double userTwoVal) {
        this.userTwoVal = userTwoVal;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public double getZsNum() {
        return zsNum;
    }

    public void setZsNum(double zsNum) {
        this.zsNum = zsNum;
    }

    public double getWithdrawServiceChargeScale() {
        return withdrawServiceChargeScale;
    }

    public void setWithdrawServiceChargeScale(double withdrawServiceChargeScale) {
        this.withdrawServiceChargeScale = withdrawServiceChargeScale;
    }

    public double getMinWithdrawPoints() {
        return minWithdrawPoints;
    }

    public void setMinWithdrawPoints(double minWithdrawPoints) {
        this.minWithdrawPoints = minWithdrawPoints;
    }

    public double getOnePointsEqRmb() {
        return onePointsEqRmb;
    }

    public void setOnePointsEqRmb(double onePointsEqRmb) {
        this.onePointsEqRmb = onePointsEqRmb;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getSumPriceByToDay() {
        return sumPriceByToDay;
    }

    public void setSumPriceByToDay(double sumPriceByToDay) {
        this.sumPriceByToDay = sumPriceByToDay;
    }

    public double getSumSr() {
        return sumSr;
    }

    public void setSumSr(double sumSr) {
        this.sumSr = sumSr;
    }

    public double getToDayKbSc() {
        return toDayKbSc;
    }

    public void setToDayKbSc(double toDayKbSc) {
        this.toDayKbSc = toDayKbSc;
    }

    public double getToDayFjLs() {
        return toDayFjLs;
    }

    public void setToDayFjLs(double toDayFjLs) {
        this.toDayFjLs = toDayFjLs;
    }

    public double getDyzls() {
        return dyzls;
    }

    public void setDyzls(double dyzls) {
        this.dyzls = dyzls;
    }

    public double getDysc() {
        return dysc;
    }

    public void setDysc(double dysc) {
        this.dysc = dysc;
    }

    public double getDyts() {
        return dyts;
    }

    public void setDyts(double dyts) {
        this.dyts = dyts;
    }

    public double getMasonryPrice() {
        return masonryPrice;
    }

    public void setMasonryPrice(double masonryPrice) {
        this.masonryPrice = masonryPrice;
    }

    public double getDrawDownSumNum() {
        return drawDownSumNum;
    }

    public void setDrawDownSumNum(double drawDownSumNum) {
        this.drawDownSumNum = drawDownSumNum;
    }

    public double getWithdrawPoints() {
        return withdrawPoints;
    }

    public void setWithdrawPoints(double withdrawPoints) {
        this.withdrawPoints = withdrawPoints;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public double getChatRoomSum() {
        return chatRoomSum;
    }

    public void setChatRoomSum(double chatRoomSum) {
        this.chatRoomSum = chatRoomSum;
    }

    public double getZbsr() {
        return zbsr;
    }

    public void setZbsr(double zbsr) {
        this.zbsr = zbsr;
    }

    public double getKbSc() {
        return kbSc;
    }

    public void setKbSc(double kbSc) {
        this.kbSc = kbSc;
    }

    public double getKbTs() {
        return kbTs;
    }

    public void setKbTs(double kbTs) {
        this.kbTs = kbTs;
    }

    public double getNoGuildSum() {
        return noGuildSum;
    }

    public void setNoGuildSum(double noGuildSum) {
        this.noGuildSum = noGuildSum;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * setLoading and setExpand write the is-prefixed boolean fields; there is no setIsLoading or
     * setIsExpand.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public DataInfoBean getMyVermicelliLightBoardInfo() {
        return myVermicelliLightBoardInfo;
    }

    public void setMyVermicelliLightBoardInfo(DataInfoBean myVermicelliLightBoardInfo) {
        this.myVermicelliLightBoardInfo = myVermicelliLightBoardInfo;
    }

    public DataInfoBean getBusinessChatRoom() {
        return businessChatRoom;
    }

    public void setBusinessChatRoom(DataInfoBean businessChatRoom) {
        this.businessChatRoom = businessChatRoom;
    }

    public DataInfoBean getChatRoomDetails() {
        return chatRoomDetails;
    }

    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        this.chatRoomDetails = chatRoomDetails;
    }

    public DataInfoBean getAdminGuildBtnInfo() {
        return adminGuildBtnInfo;
    }

    public void setAdminGuildBtnInfo(DataInfoBean adminGuildBtnInfo) {
        this.adminGuildBtnInfo = adminGuildBtnInfo;
    }

    public DataInfoBean getTongjiInfo() {
        return tongjiInfo;
    }

    public void setTongjiInfo(DataInfoBean tongjiInfo) {
        this.tongjiInfo = tongjiInfo;
    }

    public DataInfoBean getToDayInfo() {
        return toDayInfo;
    }

    public void setToDayInfo(DataInfoBean toDayInfo) {
        this.toDayInfo = toDayInfo;
    }

    public DataInfoBean getCurrentWeekInfo() {
        return currentWeekInfo;
    }

    public void setCurrentWeekInfo(DataInfoBean currentWeekInfo) {
        this.currentWeekInfo = currentWeekInfo;
    }

    public DataInfoBean getCurrentMonthInfo() {
        return currentMonthInfo;
    }

    public void setCurrentMonthInfo(DataInfoBean currentMonthInfo) {
        this.currentMonthInfo = currentMonthInfo;
    }

    public DataInfoBean getLastMonthInfo() {
        return lastMonthInfo;
    }

    public void setLastMonthInfo(DataInfoBean lastMonthInfo) {
        this.lastMonthInfo = lastMonthInfo;
    }

    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    public PersonInfoBean getGuildLeaderUserInfo() {
        return guildLeaderUserInfo;
    }

    public void setGuildLeaderUserInfo(PersonInfoBean guildLeaderUserInfo) {
        this.guildLeaderUserInfo = guildLeaderUserInfo;
    }

    public PersonInfoBean getHostUserInfo() {
        return hostUserInfo;
    }

    public void setHostUserInfo(PersonInfoBean hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    public PersonInfoBean getUserInfoOne() {
        return userInfoOne;
    }

    public void setUserInfoOne(PersonInfoBean userInfoOne) {
        this.userInfoOne = userInfoOne;
    }

    public PersonInfoBean getUserInfoTwo() {
        return userInfoTwo;
    }

    public void setUserInfoTwo(PersonInfoBean userInfoTwo) {
        this.userInfoTwo = userInfoTwo;
    }

    public PersonInfoBean getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public KindInfoBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(KindInfoBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    /**
     * Returns the field's own list, not a copy, so adding to it from outside changes this bean.
     */
    public ArrayList<PersonInfoBean> getAtInfo() {
        return atInfo;
    }

    /**
     * Keeps the passed reference, so two beans given the same list share it.
     */
    public void setAtInfo(ArrayList<PersonInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        return currentMaiweiPersonList;
    }

    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /**
     * The returned list is the field itself, so the same sharing holds as for getAtInfo.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * isPassword is declared after the main field block and is not derived from password or
     * roomPassword.
     */
    private int isPassword;

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    /**
     * progressMusic is not checked against maxProgressMusic. A caller computing a fraction in int
     * arithmetic gets truncation, so 30 / 120 gives 0, and dividing by an unset max of 0 throws
     * ArithmeticException.
     */
    private int progressMusic;

    public int getProgressMusic() {
        return progressMusic;
    }

    public void setProgressMusic(int progressMusic) {
        this.progressMusic = progressMusic;
    }

    private int maxProgressMusic;

    public int getMaxProgressMusic() {
        return maxProgressMusic;
    }

    public void setMaxProgressMusic(int maxProgressMusic) {
        this.maxProgressMusic = maxProgressMusic;
    }

    private int musicPlayType;

    public int getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(int musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    /**
     * musicUrl is null until set, and nothing ties it to musicId or musicName.
     */
    private String musicUrl;

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /**
     * The accessors for voiceMinutesGold and videoMinutesGold sit here, far from their field
     * declarations. Both are plain doubles with no rounding.
     */
    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }
}
