/*
 * Describes one tab by its title and the drawable resource ids for its selected and unselected
 * states.
 */
package com.example.a53kf.android53.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();
    @DrawableRes int getTabSelectedIcon();

    @DrawableRes int getTabUnselectedIcon();
}
