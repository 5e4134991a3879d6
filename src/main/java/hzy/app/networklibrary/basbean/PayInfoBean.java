/*
 * Holds the string parameters of one payment request, each with a plain getter and setter and no
 * checks. A payInfo field of the same type lets these parameters sit one level down. A reader may
 * therefore find them either on this object or on getPayInfo(), which is null until set.
 */
package hzy.app.networklibrary.basbean;

public class PayInfoBean extends BaseDataBean {
    private PayInfoBean payInfo;
    private String key;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * timeStamp is a String, so it is passed on as text with no numeric parsing or range check.
     */
    private String timeStamp;
    private String packageValue;
    private String sign;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
