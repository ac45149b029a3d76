package com.example.a53kf.android53.bean.eventbus;

/**
 * 登录PC后eventbus
 */

public class LoginPC {
}
