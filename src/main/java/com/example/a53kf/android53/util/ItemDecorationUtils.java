package com.example.a53kf.android53.util;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * List divider: the theme's android:listDivider between items, for a vertical or horizontal
 * LinearLayoutManager.
 */
public class ItemDecorationUtils extends DividerItemDecoration {

    public ItemDecorationUtils(Context context, int orientation) {
        super(context, orientation);
    }
}
