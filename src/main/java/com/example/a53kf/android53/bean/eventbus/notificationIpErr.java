package com.example.a53kf.android53.bean.eventbus;

//IP异常通知
public class notificationIpErr {
}
