/*
 * Lets a storage screen show how much space the app uses and clear chat history or cache. Each
 * action delegates to cleanSpaceContract. The clearing actions wrap the call in a progress dialog,
 * which the completion callback hides before notifying the view. The size callback turns the app's
 * byte count into a whole-number percentage of the external storage volume.
 */
package com.example.a53kf.android53.Presenter.set;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;

import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.set.cleanSpaceContract;
import com.example.a53kf.android53.view.set.cleanSpaceView;

public class cleanSpacePresenter extends BasePresneter<cleanSpaceView> {

    /**
     * Performs the size calculation and the deletions; each call takes a one-method callback
     * interface.
     */
    public cleanSpaceContract cc = new cleanSpaceContract();

    /**
     * 获取APP占用的储存空间
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getSpaceSize(Context context){
        cc.totalSize(context, new cleanSpaceContract.fileSizeResult() {
            @Override
            public void filesize(String totalSize, Long fileSize) {
                // StatFs.getTotalBytes needs API 18, which is why the method requires
                // JELLY_BEAN_MR2. The percentage is measured against the external storage volume,
                // not internal storage.
                StatFs sf =  new StatFs(Environment.getExternalStorageDirectory().getPath());
                // Multiplying before dividing keeps whole percents, but integer math truncates:
                // 150 MB used of 32,000 MB gives 15000/32000 = 0 percent.
                getContract().spaceSize(totalSize,String.valueOf(fileSize*100/sf.getTotalBytes()));
            }
        });
    }

    /**
     *  清除七天之前的聊天记录
     */
    public void cleanSevenSpace(){
        // The dialog is shown before the delete starts and is hidden only inside the completion
        // callback.
        getContract().showProgressDialog();
        cc.cleanSevenSpace(new cleanSpaceContract.deleteSevenResult() {
            @Override
            public void sevenSuccessful() {
                getContract().hideProgressDialog();
                getContract().cleanSevenChat();
            }
        });
    }

    /**
     *  清除所有聊天记录
     */
    public void cleanAllSpace(){
        getContract().showProgressDialog();
        cc.cleanAllChat(new cleanSpaceContract.deleteSearchAllResult() {
            @Override
            public void allSuccessful() {
                getContract().hideProgressDialog();
                getContract().cleanAllChat();
            }
        });
    }

    /**
     *  清除所有缓存
     */
    public void cleanaAllCache(Context context){
        // Same dialog pattern as the chat deletions, but this call needs a Context to reach the
        // app's cache.
        getContract().showProgressDialog();
        cc.clearAllCache(context, new cleanSpaceContract.deleteCacheAllResult() {
            @Override
            public void cacheSuccessful() {
                getContract().hideProgressDialog();
                getContract().cleanCacheChat();
            }
        });
    }
}
