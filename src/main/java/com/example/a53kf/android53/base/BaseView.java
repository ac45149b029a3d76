package com.example.a53kf.android53.base;

/**
 * Minimal view contract: presenters show or hide progress through it.
 */
public interface BaseView {
    void showProgressDialog();
    void hideProgressDialog();
}
