// Stand-in for PictureSelector 2.x's LocalMedia: one chosen file.
package cn.luck.picture.lib.entity;

public class LocalMedia {
    /**
     * Strings start empty in this stub, whereas PictureSelector's LocalMedia leaves unset ones
     * null.
     */
    private String path = "";
    private String cutPath = "";
    private String pictureType = "";
    private boolean isCut;

    public LocalMedia() {
    }

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }
}
