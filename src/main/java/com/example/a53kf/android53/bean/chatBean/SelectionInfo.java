/*
 * Public fields with no accessors or checks: two int bounds and a String.
 */
package com.example.a53kf.android53.bean.chatBean;

public class SelectionInfo {

    public int mStart;
    public int mEnd;

    public String mSelectionContent;

}
