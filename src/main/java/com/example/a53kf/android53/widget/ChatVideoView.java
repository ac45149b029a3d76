package com.example.a53kf.android53.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video cover in a chat bubble; shows the upload progress the same way as ChatImageView (the play
 * button is a separate view of the item layout).
 */
public class ChatVideoView extends ChatImageView {

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
