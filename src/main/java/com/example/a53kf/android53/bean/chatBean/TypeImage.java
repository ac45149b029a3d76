/*
 * Holds an image's original URL, width, height and size, all as Strings. The one constructor sets
 * all four together, and setters can change them one at a time. There is no no-argument
 * constructor, so every instance starts from four explicit values, any of which may be null.
 * Width, height and size stay text, so code that does arithmetic on them must parse them first and
 * handle text that is not a number.
 */
package com.example.a53kf.android53.bean.chatBean;

public class TypeImage {
    private String image_original_url;
    private String image_original_width;
    private String image_original_height;
    private String image_original_size;

    /**
     * Arguments go in the order url, width, height, size. All four are Strings, so swapping width
     * and height still compiles.
     */
    public TypeImage(String image_original_url, String image_original_width, String image_original_height, String image_original_size) {
        this.image_original_url = image_original_url;
        this.image_original_width = image_original_width;
        this.image_original_height = image_original_height;
        this.image_original_size = image_original_size;
    }

    public String getImage_original_url() {
        return image_original_url;
    }

    public void setImage_original_url(String image_original_url) {
        this.image_original_url = image_original_url;
    }

    public String getImage_original_width() {
        return image_original_width;
    }

    public void setImage_original_width(String image_original_width) {
        this.image_original_width = image_original_width;
    }

    public String getImage_original_height() {
        return image_original_height;
    }

    public void setImage_original_height(String image_original_height) {
        this.image_original_height = image_original_height;
    }

    public String getImage_original_size() {
        return image_original_size;
    }

    public void setImage_original_size(String image_original_size) {
        this.image_original_size = image_original_size;
    }

}
