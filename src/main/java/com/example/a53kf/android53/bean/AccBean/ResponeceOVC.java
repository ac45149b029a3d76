package com.example.a53kf.android53.bean.AccBean;

/**
 * ACC "OVC" reply (online visitor total). Also posted empty on EventBus to make the visitor
 * tab redraw its count.
 */
public class ResponeceOVC {

    private int count;

    public int getCount() {
        return count;
    }
}
