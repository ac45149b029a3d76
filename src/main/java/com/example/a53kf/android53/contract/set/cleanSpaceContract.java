package com.example.a53kf.android53.contract.set;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Storage cleaning: measures the space the app uses, deletes the agent's chat records (older than
 * seven days, or all) and empties the caches. The work runs on an io thread; every callback comes
 * on the main thread.
 */
public class cleanSpaceContract {
    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Space used by the app's private data directory (files, databases, caches, preferences) and
     * its external cache.
     */
    public void totalSize(Context context, fileSizeResult fileSizeResult) {
        Observable.fromCallable(() -> sizeOf(context.getFilesDir().getParentFile()) + sizeOf(context.getExternalCacheDir()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> fileSizeResult.filesize(Filestool.getFormatSize(size), size), Throwable::printStackTrace);
    }

    /**
     * Deletes this agent's messages that are more than seven days old.
     */
    public void cleanSevenSpace(deleteSevenResult deleteSevenResult) {
        Observable.fromCallable(() -> {
            long before = System.currentTimeMillis() - SEVEN_DAYS;
            ChatMessageDao dao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
            dao.queryBuilder()
                    .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))),
                            ChatMessageDao.Properties.Time.lt(before))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Cached entities of deleted rows must not come back from the identity scope.
            dao.detachAll();
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> deleteSevenResult.sevenSuccessful(), Throwable::printStackTrace);
    }

    /**
     * Deletes all of this agent's messages.
     */
    public void cleanAllChat(deleteSearchAllResult deleteSearchAllResult) {
        Observable.fromCallable(() -> {
            ChatMessageDao dao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
            dao.queryBuilder()
                    .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            dao.detachAll();
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> deleteSearchAllResult.allSuccessful(), Throwable::printStackTrace);
    }

    /**
     * Empties the image cache and the internal and external cache directories.
     */
    public void clearAllCache(Context context, deleteCacheAllResult deleteCacheAllResult) {
        Observable.fromCallable(() -> {
            Glide.get(context).clearDiskCache();
            deleteContents(context.getCacheDir());
            deleteContents(context.getExternalCacheDir());
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    Glide.get(context).clearMemory();
                    deleteCacheAllResult.cacheSuccessful();
                }, Throwable::printStackTrace);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    public interface fileSizeResult {
        void filesize(String totalSize, Long fileSize);
    }

    public interface deleteSevenResult {
        void sevenSuccessful();
    }

    public interface deleteSearchAllResult {
        void allSuccessful();
    }

    public interface deleteCacheAllResult {
        void cacheSuccessful();
    }
}
