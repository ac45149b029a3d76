package com.example.a53kf.android53.bean.eventbus;

/**
 *修改客户端昵称和头像通知
 */

public class NameHeaderChanger {
}
