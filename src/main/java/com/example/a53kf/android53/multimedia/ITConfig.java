package com.example.a53kf.android53.multimedia;

/**
 * Options of the image viewer.
 */
public class ITConfig {
    /**
     * When the full picture is already cached, open it directly without first showing the
     * source view's thumbnail.
     */
    boolean noThumbWhenCached = false;

    public ITConfig noThumbWhenCached() {
        noThumbWhenCached = true;
        return this;
    }
}
