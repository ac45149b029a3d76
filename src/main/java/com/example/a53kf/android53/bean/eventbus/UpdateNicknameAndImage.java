package com.example.a53kf.android53.bean.eventbus;

//修改昵称或头像
public class UpdateNicknameAndImage {
}
