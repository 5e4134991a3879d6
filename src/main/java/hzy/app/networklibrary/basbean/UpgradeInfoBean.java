/*
 * Mutable holder for an upgrade record: int versionCode, text versionName and content, a url and
 * an int isForce flag, each with a plain getter and setter.
 */
package hzy.app.networklibrary.basbean;

public class UpgradeInfoBean extends BaseDataBean {


    /**
     * An int, so versions compare numerically, while versionName is free text.
     */
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stored as an int rather than a boolean and reads 0 until set.
     */
    private int isForce;

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
