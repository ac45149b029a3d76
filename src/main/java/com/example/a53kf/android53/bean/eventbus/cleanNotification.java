package com.example.a53kf.android53.bean.eventbus;

//清除通知栏
public class cleanNotification {
}
