package com.example.a53kf.android53.manager;

import android.content.Context;

import com.example.a53kf.android53.bean.chatBean.DaoMaster;
import com.example.a53kf.android53.bean.chatBean.DaoSession;

/**
 * Singleton that opens the app's SQLite database through greenDAO (DaoMaster.DevOpenHelper) and
 * hands out one shared {@link DaoSession}. The close methods run on logout; the next
 * getDaoSession() opens the database again.
 */
public class DaoManager {
    private static final String DB_NAME = "chat.db";

    private static volatile DaoManager manager;

    private final Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DaoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DaoManager instance(Context context) {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager(context);
                }
            }
        }
        return manager;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
                daoMaster = new DaoMaster(helper.getWritableDb());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /** Closes the database and drops the session. */
    public synchronized void closeConnection() {
        closeHelper();
        closeDaoSession();
    }

    public synchronized void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // 数据库已关闭，DaoMaster 不能再用
        daoMaster = null;
    }

    public synchronized void closeDaoSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }
}
