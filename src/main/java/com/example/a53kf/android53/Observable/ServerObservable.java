/*
 * Holds a single global connection observer and a volatile state code. Each notifier writes the
 * code first and then calls the registered observer, if one is set.
 */
package com.example.a53kf.android53.Observable;

public class ServerObservable {
    /**
     * Only one observer is kept, so a later addObserver call replaces the earlier one.
     */
    private static ServerObserver serverObserver;
    /**
     * 0 while connecting, 1 after success, 2 after timeout; volatile so that a write on one thread
     * is seen by readers on others.
     */
    public volatile static int isSocketConnected=0;

    public static  void addObserver(ServerObserver serverOb) {
        serverObserver=serverOb;
    }

    public static void connectSuccessful(){
        isSocketConnected=1;
        if (serverObserver!=null){
            serverObserver.connectSuccessful();
        }
    }
    public static void  connecting(){
        isSocketConnected=0;
        if (serverObserver!=null){
            serverObserver.connecting();
        }
    }
    public static void connectTimeOut(){
        isSocketConnected=2;
        if (serverObserver!=null){
            serverObserver.connectTimeOut();
        }
    }
    /**
     * Drops the observer but leaves isSocketConnected at its last value.
     */
    public static void QuitCleanObservale(){
        if (serverObserver!=null){
            serverObserver=null;
        }

    }

}
