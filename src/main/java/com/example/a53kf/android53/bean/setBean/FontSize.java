package com.example.a53kf.android53.bean.setBean;

/**
 * Sample row of the font size screen: the sample text and its size in sp.
 */
public class FontSize {

    private String text;
    private float size;

    public FontSize(String text, float size) {
        this.text = text;
        this.size = size;
    }

    public String getText() {
        return text;
    }

    public float getSize() {
        return size;
    }
}
