/*
 * Callback set for the three connection states that ServerObservable reports.
 */
package com.example.a53kf.android53.Observable;

//用来跟踪服务器连接是否正常的观察者类
public interface ServerObserver {
    public void connectSuccessful();
    public void  connecting();
    public void connectTimeOut();

}
