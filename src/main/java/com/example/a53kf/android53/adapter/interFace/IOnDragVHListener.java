/*
 * Two no-argument callbacks, fired when an item is selected and when it finishes.
 */
package com.example.a53kf.android53.adapter.interFace;


public interface IOnDragVHListener {

    void onItemSelected();

    void onItemFinish();

}
