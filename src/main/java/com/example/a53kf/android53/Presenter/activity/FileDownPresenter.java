/*
 * Starts a file download through FileDownContract and relays its success, progress and failure
 * callbacks to the view. The saved name gets a file type from Filestool appended. Each callback
 * forwards only while getContract() returns non-null, so a result that arrives with no view is
 * dropped.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.contract.activity.FileDownContract;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.view.activity.FileDownView;

public class FileDownPresenter extends BasePresneter<FileDownView> {
    private FileDownContract fileDownContract = new FileDownContract();

    public void startDown(String fileUrl,String saveDir,String fileName){
        // The type gets a leading dot, so a fileName of "a" and a type of "pdf" give "a.pdf" as
        // the saved name.
        String type = "."+ Filestool.getFileTypela(fileUrl);
        fileDownContract.downLoad(fileUrl, saveDir, fileName+type, new FileDownContract.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String savepath) {
                if (getContract()!=null){
                    getContract().onDownloadSuccess(savepath);
                }
            }

            @Override
            public void onDownloading(int progress,long allTotal) {
                if (getContract()!=null){
                    getContract().onDownloading(progress,allTotal);
                }
            }

            @Override
            public void onDownloadFailed() {
                if (getContract()!=null){
                    getContract().onDownloadFailed();
                }
            }
        });
    }
}
