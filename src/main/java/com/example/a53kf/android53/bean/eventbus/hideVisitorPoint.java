package com.example.a53kf.android53.bean.eventbus;

//隐藏visitor的new
public class hideVisitorPoint {
}
