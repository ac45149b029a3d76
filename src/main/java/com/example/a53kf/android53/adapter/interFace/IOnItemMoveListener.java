/*
 * A single callback that reports an item moving from one position to another.
 */
package com.example.a53kf.android53.adapter.interFace;


public interface IOnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);

}
