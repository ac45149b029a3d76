/*
 * Holds one bottom-bar tab as fixed data: the three constructor values come back unchanged from
 * the CustomTabEntity getters, with the two ints being the icon resource ids as passed in.
 */
package com.example.a53kf.android53.bean.mainBean;

import com.example.a53kf.android53.listener.CustomTabEntity;

/**
 * One tab of the main bottom bar: title and the selected / unselected icon resources.
 */
public class BottomTab implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    public BottomTab(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
