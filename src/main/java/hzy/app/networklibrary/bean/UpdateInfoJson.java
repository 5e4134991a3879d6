/*
 * Serializable holder for a profile update: a voice signature, its duration and a self
 * introduction as strings, plus a list of photo album entries. AppUtil.getUpdateInfoBean fills it
 * from JSON through a Gson that turns JSON null strings into "", while keys missing from the JSON
 * leave the fields untouched.
 */
package hzy.app.networklibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateInfoJson implements Serializable {
    private String voiceSignature;
    private String voiceSignatureDuration;
    private String selfIntroduction;
    /**
     * Starts as an empty list, so getPhotoAlbum returns a list rather than null when the JSON has
     * no photoAlbum key; setPhotoAlbum stores whatever it is given, null included.
     */
    private ArrayList<String> photoAlbum = new ArrayList<>();

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public String getVoiceSignatureDuration() {
        return voiceSignatureDuration;
    }

    public void setVoiceSignatureDuration(String voiceSignatureDuration) {
        this.voiceSignatureDuration = voiceSignatureDuration;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public ArrayList<String> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }
}
