/*
 * Groups request parameter holders as static nested classes, each a set of private String fields
 * with one plain getter and setter per field. The outer class holds no state, and no nested class
 * refers to another or to the outer class, so each can be built on its own, for example new
 * BaseRequestBody.TixianInfo(), and filled field by field. Nothing is validated or converted: a
 * numeric-looking or flag-like value is stored and handed back exactly as set. A field that is
 * never set stays null.
 */
package hzy.app.networklibrary.base;

public class BaseRequestBody {
    /**
     * One holder for many unrelated parameters; the class ties no fields together, so nothing
     * checks that, for example, pkId is set when pkDuration is.
     */
    public static class ChatRoomInfo {
    // room
    private String wheatServingType;

    /**
     * Like every accessor in this file, the getter returns the stored reference and the setter
     * overwrites it with no check, so passing null clears a value.
     */
    public String getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(String wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

        /**
         * Id fields are Strings too, so an id is passed exactly as the caller formats it, for
         * example "105" rather than the number 105.
         */
        private String toUserId;
        private String chatRoomId;
        private String giftId;
        /**
         * With Gson's reflective mapping, setNum("3") produces "num":"3", a JSON string, not the
         * number 3; nothing here checks that the text is numeric.
         */
        private String num;
        /**
         * Held as a plain String for as long as this object lives; getPassword hands back the same
         * reference that was set.
         */
        private String password;
        private String name;
        private String avatarUrl;
        private String backgroundUrl;
        private String cytjType;
        private String ptContent;
        private String noticeText;
        private String chatRoomType;
        private String khId;
        private String wheatBit;
        private String lightBoardId;
        private String toChatRoomId;
        private String vermicelliName;
        private String kbTx;
        private String kbTxText;
        /**
         * The is-prefixed fields are Strings, not booleans, so whatever text the caller sets is
         * kept as is, and null means never set.
         */
        private String isPkInvite;
        private String isPkClInvite;
        private String isPkTjInvite;
        private String content;
        private String megaphoneId;
        /**
         * A duration held as text; no unit, range or parse is applied here.
         */
        private String pkDuration;
        private String isPull;
        private String pkId;
        /**
         * A field of its own, unrelated to the status fields of JiazuInfo or UpdateUserInfo even
         * though the name is shared.
         */
        private String status;
        private String goodNumberId;
        private String greetingText;
        private String mwIsForbidden;

        /**
         * Under Gson's default naming each field name becomes the JSON key, so renaming a field
         * such as toUserId changes the key in the output unless a naming annotation is added.
         */
        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getCytjType() {
            return cytjType;
        }

        public void setCytjType(String cytjType) {
            this.cytjType = cytjType;
        }

        public String getPtContent() {
            return ptContent;
        }

        public void setPtContent(String ptContent) {
            this.ptContent = ptContent;
        }

        public String getNoticeText() {
            return noticeText;
        }

        public void setNoticeText(String noticeText) {
            this.noticeText = noticeText;
        }

        public String getChatRoomType() {
            return chatRoomType;
        }

        public void setChatRoomType(String chatRoomType) {
            this.chatRoomType = chatRoomType;
        }

        public String getKhId() {
            return khId;
        }

        public void setKhId(String khId) {
            this.khId = khId;
        }

        public String getWheatBit() {
            return wheatBit;
        }

        public void setWheatBit(String wheatBit) {
            this.wheatBit = wheatBit;
        }

        public String getLightBoardId() {
            return lightBoardId;
        }

        public void setLightBoardId(String lightBoardId) {
            this.lightBoardId = lightBoardId;
        }

        public String getToChatRoomId() {
            return toChatRoomId;
        }

        public void setToChatRoomId(String toChatRoomId) {
            this.toChatRoomId = toChatRoomId;
        }

        public String getVermicelliName() {
            return vermicelliName;
        }

        public void setVermicelliName(String vermicelliName) {
            this.vermicelliName = vermicelliName;
        }

        public String getKbTx() {
            return kbTx;
        }

        public void setKbTx(String kbTx) {
            this.kbTx = kbTx;
        }

        public String getKbTxText() {
            return kbTxText;
        }

        public void setKbTxText(String kbTxText) {
            this.kbTxText = kbTxText;
        }

        public String getIsPkInvite() {
            return isPkInvite;
        }

        public void setIsPkInvite(String isPkInvite) {
            this.isPkInvite = isPkInvite;
        }

        public String getIsPkClInvite() {
            return isPkClInvite;
        }

        public void setIsPkClInvite(String isPkClInvite) {
            this.isPkClInvite = isPkClInvite;
        }

        public String getIsPkTjInvite() {
            return isPkTjInvite;
        }

        public void setIsPkTjInvite(String isPkTjInvite) {
            this.isPkTjInvite = isPkTjInvite;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMegaphoneId() {
            return megaphoneId;
        }

        public void setMegaphoneId(String megaphoneId) {
            this.megaphoneId = megaphoneId;
        }

        public String getPkDuration() {
            return pkDuration;
        }

        public void setPkDuration(String pkDuration) {
            this.pkDuration = pkDuration;
        }

        public String getIsPull() {
            return isPull;
        }

        public void setIsPull(String isPull) {
            this.isPull = isPull;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGoodNumberId() {
            return goodNumberId;
        }

        public void setGoodNumberId(String goodNumberId) {
            this.goodNumberId = goodNumberId;
        }

        public String getGreetingText() {
            return greetingText;
        }

        public void setGreetingText(String greetingText) {
            this.greetingText = greetingText;
        }

        public String getMwIsForbidden() {
            return mwIsForbidden;
        }

        public void setMwIsForbidden(String mwIsForbidden) {
            this.mwIsForbidden = mwIsForbidden;
        }
    }

    /**
     * Holds the bank fields and the alipayName and alipayAccount fields side by side; nothing
     * enforces that only one group is filled, so a caller may set both and both are kept.
     */
    public static class TixianInfo {
        private String bankUserName;
        private String bankCardNumber;
        private String bankOfDeposit;
        private String bankPhone;
        /**
         * An amount kept as text, for example "100" stays exactly those characters; no rounding or
         * range check happens here.
         */
        private String withdrawPoints;
        private String alipayName;
        private String alipayAccount;
        /**
         * Shares the name num with ChatRoomInfo but is a separate field of a separate class, so
         * setting one never affects the other.
         */
        private String num;

        public String getBankUserName() {
            return bankUserName;
        }

        public void setBankUserName(String bankUserName) {
            this.bankUserName = bankUserName;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public String getBankOfDeposit() {
            return bankOfDeposit;
        }

        public void setBankOfDeposit(String bankOfDeposit) {
            this.bankOfDeposit = bankOfDeposit;
        }

        public String getBankPhone() {
            return bankPhone;
        }

        public void setBankPhone(String bankPhone) {
            this.bankPhone = bankPhone;
        }

        public String getWithdrawPoints() {
            return withdrawPoints;
        }

        public void setWithdrawPoints(String withdrawPoints) {
            this.withdrawPoints = withdrawPoints;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public void setAlipayName(String alipayName) {
            this.alipayName = alipayName;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * A small holder whose id and status are generic names; which record they refer to is decided
     * by the code that fills it, not by this class.
     */
    public static class JiazuInfo {
        private String guildId;
        private String gxId;
        private String giftId;
        private String toUserId;
        /**
         * A flag held as a String like the others, so it carries whatever text is set rather than
         * a true or false value.
         */
        private String isSignAnchor;
        private String id;
        /**
         * Independent of the status fields in ChatRoomInfo and UpdateUserInfo; each nested class
         * keeps its own copy.
         */
        private String status;

        public String getGuildId() {
            return guildId;
        }

        public void setGuildId(String guildId) {
            this.guildId = guildId;
        }

        public String getGxId() {
            return gxId;
        }

        public void setGxId(String gxId) {
            this.gxId = gxId;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getIsSignAnchor() {
            return isSignAnchor;
        }

        public void setIsSignAnchor(String isSignAnchor) {
            this.isSignAnchor = isSignAnchor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Three free-text values; msgType is not limited to a fixed set here, so any type text is
     * accepted.
     */
    public static class DeleteChatInfo {
        private String receiveUserId;
        private String msgType;
        private String content;

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Location and profile values in one holder; a caller may fill only the location part, only
     * the profile part, or both.
     */
    public static class UpdateUserInfo {
        /**
         * Coordinates are Strings, so they keep the precision the caller formats, for example
         * "31.230416" stays exactly those characters.
         */
        private String latitude;
        private String longitude;
        private String province;
        private String city;
        private String area;
        /**
         * Independent of the coordinates: setting latitude or longitude does not set this flag,
         * and the flag does not check that coordinates are present.
         */
        private String isUpdateLocation;
        private String status;
        /**
         * Spelled passWord, unlike ChatRoomInfo.password; under Gson's default naming the JSON
         * keys differ as well, so the two are not interchangeable.
         */
        private String passWord;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getIsUpdateLocation() {
            return isUpdateLocation;
        }

        public void setIsUpdateLocation(String isUpdateLocation) {
            this.isUpdateLocation = isUpdateLocation;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }
    
        /**
         * Declared after the other accessors; its position in the class does not change how it is
         * read or written.
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        private String personalSignature;

        public String getPersonalSignature() {
            return personalSignature;
        }

        public void setPersonalSignature(String personalSignature) {
            this.personalSignature = personalSignature;
        }
}

    /**
     * A single-field holder; recodeCode is kept exactly as set and stays null when unset.
     */
    public static class GuanzhuInfo {
        private String recodeCode;

        public String getRecodeCode() {
            return recodeCode;
        }

        public void setRecodeCode(String recodeCode) {
            this.recodeCode = recodeCode;
        }
    }

    /**
     * All four values are free-form strings chosen by the caller; nothing here checks that they
     * form a valid combination.
     */
    public static class ChongzhiVipInfo {
        private String goodsId;
        private String payChannelType;
        /**
         * A quantity as text, for example "2"; zero or negative text is not rejected here.
         */
        private String buyNum;
        private String orderType;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getPayChannelType() {
            return payChannelType;
        }

        public void setPayChannelType(String payChannelType) {
            this.payChannelType = payChannelType;
        }

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }
}
