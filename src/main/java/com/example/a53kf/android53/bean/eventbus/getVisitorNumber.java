/*
 * Has one private string field and no constructor or methods besides the default.
 */
package com.example.a53kf.android53.bean.eventbus;

//获取访客最新人数
public class getVisitorNumber {
    private String num;
}
