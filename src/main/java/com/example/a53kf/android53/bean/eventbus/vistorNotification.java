package com.example.a53kf.android53.bean.eventbus;

//新咨询提醒刷新
public class vistorNotification {
}
