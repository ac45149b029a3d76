package com.example.a53kf.android53.bean.eventbus;

//visitor主页显示新缩略图
public class showVisitorPoint {
}
