package com.example.a53kf.android53.bean.loginBean;

/**
 * Reply of "send SMS code to phone". The app only needs the call to succeed, so no field is read.
 */
public class SendPhone {
}
