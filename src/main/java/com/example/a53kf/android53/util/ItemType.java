/*
 * Left and right variants of each message kind sit on neighbouring ids, numbered 1 to 15 without
 * gaps; a new type needs an unused number.
 */
package com.example.a53kf.android53.util;

/**
 * View types of the chat list rows (BRVAH item types); all distinct.
 */
public class ItemType {
    public static final int TEXT_LEFT = 1;
    public static final int TEXT_RIGHT = 2;
    public static final int IMG_LEFT = 3;
    public static final int IMG_RIGHT = 4;
    /**
     * TIMESTAMP breaks the pairing, so left ids are not all odd and a row's side cannot be told by
     * parity.
     */
    public static final int TIMESTAMP = 5;
    public static final int VOICE_LEFT = 6;
    public static final int VOICE_RIGHT = 7;
    public static final int VIDEO_LEFT = 8;
    public static final int VIDEO_RIGHT = 9;
    public static final int FILE_LEFT = 10;
    public static final int FILE_RIGHT = 11;
    public static final int SHOPPING_LEFT = 12;
    public static final int SHOPPING_RIGHT = 13;
    public static final int SYSTEM = 14;
    public static final int CHAT_PUSH = 15;
}
