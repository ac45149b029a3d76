package com.example.a53kf.android53.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the chat screen's message list (it is the list BaseRefreshActivity binds as
 * mRecycler).
 */
public class MsgRecyclerView extends RecyclerView {

    public MsgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
