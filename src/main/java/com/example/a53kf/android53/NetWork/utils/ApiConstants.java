package com.example.a53kf.android53.NetWork.utils;

/**
 * API相关常量值配置
 */
public class ApiConstants {
    /**
     * 登陆接口
     */
    public static final String LOGIN_SAAS = "https://newsaas.chatvendor.example/";
    /**
     * 扫码登陆接口
     */
    public static final String SCAN_SAAS = "https://api.saas.chatvendor.example/";
    /**
     * 忘记密码接口
     */
    public static final String MODIFY_PWD = "https://kf.chatvendor.example";
    /**
     * 文件上传接口
     */
    public static final String UPLOAD = "https://upload.api.chatvendor.example/";
    /**
     * 图片上传接口
     */
    public static final String UPLOAD_IMAGE = "https://img.upload.api.chatvendor.example";
    /**
     * 意见反馈接口
     */
    public static final String TICKLING = "https://saasmanage.chatvendor.example";
}
