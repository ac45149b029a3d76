package com.example.a53kf.android53.matisse.internal.entity;

/**
 * Why an item cannot be picked; the picker shows the message to the user.
 */
public class IncapableCause {
    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
