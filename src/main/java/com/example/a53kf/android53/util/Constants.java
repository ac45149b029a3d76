package com.example.a53kf.android53.util;

/**
 * Fixed paths. sPath_notify_voice is the folder of the tip sounds, relative to the external storage
 * root (Filestool.getSDPath()); it ends with a separator so a file name can be appended directly.
 */
public class Constants {
    public static final String sPath_notify_voice = "KF/notify_voice/";
}
