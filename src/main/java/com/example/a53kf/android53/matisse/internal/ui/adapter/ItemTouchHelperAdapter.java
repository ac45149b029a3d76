/*
 * Callbacks for removing an item at a position or moving it between two positions.
 */
package com.example.a53kf.android53.matisse.internal.ui.adapter;

public interface ItemTouchHelperAdapter {

    void onItemDissmiss(int position);
    void onItemMove(int fromPosition, int toPosition);
}
