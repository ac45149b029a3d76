package com.example.a53kf.android53.matisse.internal.entity;

/**
 * Where photos taken from the picker are stored: in public storage or not, and the FileProvider
 * authority that shares them.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
