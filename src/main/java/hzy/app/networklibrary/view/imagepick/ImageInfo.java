/*
 * Plain serializable holder for one image: a large-image URL, a thumbnail URL, and four ints for a
 * view's x, y, width and height, each with a plain getter and setter and no checks. Implementing
 * Serializable lets an instance be put into a Bundle or Intent as a Serializable extra.
 */
package hzy.app.networklibrary.view.imagepick;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String bigImageUrl;
    private String thumbnailUrl;
    /**
     * The four view ints stay 0 until set; the class fixes no unit or coordinate space, so writer
     * and reader must agree on one.
     */
    private int imageViewX;
    private int imageViewY;
    private int imageViewWidth;
    private int imageViewHeight;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getImageViewX() {
        return imageViewX;
    }

    public void setImageViewX(int imageViewX) {
        this.imageViewX = imageViewX;
    }

    public int getImageViewY() {
        return imageViewY;
    }

    public void setImageViewY(int imageViewY) {
        this.imageViewY = imageViewY;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }
}
