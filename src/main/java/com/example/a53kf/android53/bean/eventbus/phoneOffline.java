package com.example.a53kf.android53.bean.eventbus;

//手机下线指令
public class phoneOffline {
}
