/*
 * Wraps a packageID and a mediaType string with either a TypeVideo or a TypeImage payload. Each
 * constructor fills one payload and leaves the other null. Nothing here ties mediaType to the
 * payload that is set, so readers must null-check both.
 */
package com.example.a53kf.android53.bean.chatBean;

public class TypeMedia {
    private String packageID;
    private String mediaType;
    private TypeImage image;
    private TypeVideo video;


    /**
     * Video form; image stays null. A bare null literal as the third argument is ambiguous between
     * the two constructors and will not compile without a cast.
     */
    public TypeMedia(String packageId, String mediaType, TypeVideo video) {
        this.packageID = packageId;
        this.mediaType = mediaType;
        this.video = video;
    }

    /**
     * Image form; video stays null unless setVideo is called later.
     */
    public TypeMedia(String packageID, String mediaType, TypeImage image) {
        this.packageID = packageID;
        this.mediaType = mediaType;
        this.image = image;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public TypeImage getImage() {
        return image;
    }

    public void setImage(TypeImage image) {
        this.image = image;
    }

    public TypeVideo getVideo() {
        return video;
    }

    public void setVideo(TypeVideo video) {
        this.video = video;
    }

}
