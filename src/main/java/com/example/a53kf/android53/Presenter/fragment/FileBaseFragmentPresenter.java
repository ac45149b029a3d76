/*
 * Requests five lists from one FileBaseFragmentContract (two of FileBean, and one each of Video,
 * Music and MultiItemEntity) and hands each one to the view. Every public method passes the
 * contract an anonymous callback. On success the callback calls showProgressDialog and then the
 * matching getFile… method on the view. On error it only calls hideProgressDialog. Both branches
 * first check getContract() for null, so a result that arrives while no view is set is dropped.
 */
package com.example.a53kf.android53.Presenter.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.Video;
import com.example.a53kf.android53.contract.fragment.FileBaseFragmentContract;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.List;

/**
 * 文件基础类Fragment使用的Presenter
 */

public class FileBaseFragmentPresenter extends BasePresneter<FileBaseFragmentView> {
    /**
     * One contract instance is created with the presenter and reused by all five requests.
     */
    private FileBaseFragmentContract fileContract=new FileBaseFragmentContract();


    /**
     * The list goes to getFileDoc. On error the view gets no list, only hideProgressDialog.
     */
    public void getDocResult(){
        fileContract.getDocList(new FileBaseFragmentContract.FileDocResult() {
            @Override
            public void DocResult(List<FileBean> result) {
                if (getContract()!=null){
                    getContract().showProgressDialog();
                    getContract().getFileDoc(result);
                }
            }

            @Override
            public void OnError() {
                if (getContract()!=null){
                    getContract().hideProgressDialog();
                }
            }
        });
    }

    /**
     * Same flow as getDocResult, but it goes through getRestList and delivers FileBean items to
     * getFileRest.
     */
    public void getRestResult(){
        fileContract.getRestList(new FileBaseFragmentContract.FileRestResult() {
            @Override
            public void RestResult(List<FileBean> result) {
                if (getContract()!=null){
                    getContract().showProgressDialog();
                    getContract().getFileRest(result);
                }
            }

            @Override
            public void OnError() {
                if (getContract()!=null){
                    getContract().hideProgressDialog();
                }
            }
        });
    }
    /**
     * The FileVideoResult callback types its list as Video rather than FileBean, and the items go
     * to getFileVideo.
     */
    public void getVideoResult(){
        fileContract.getVideoList(new FileBaseFragmentContract.FileVideoResult() {
            @Override
            public void VideoResult(List<Video> result) {
                if (getContract()!=null){
                    getContract().showProgressDialog();
                    getContract().getFileVideo(result);
                }
            }

            @Override
            public void OnError() {
                if (getContract()!=null){
                    getContract().hideProgressDialog();
                }
            }
        });
    }
    /**
     * Music items arrive through FileMusicResult and go to getFileMusic.
     */
    public void getMusicResult(){
        fileContract.getMusicList(new FileBaseFragmentContract.FileMusicResult() {
            @Override
            public void MusicResult(List<Music> result) {
                if (getContract()!=null){
                    getContract().showProgressDialog();
                    getContract().getFileMusic(result);
                }
            }

            @Override
            public void OnError() {
                if (getContract()!=null){
                    getContract().hideProgressDialog();
                }
            }
        });
    }
    /**
     * The picture list arrives as MultiItemEntity items, the adapter library's multi-type entry
     * interface, through the FileResult callback and goes to getFilePic.
     */
    public void getPictureResult(){
        fileContract.getPicList(new FileBaseFragmentContract.FileResult() {
            @Override
            public void PicResult(List<MultiItemEntity> result) {
                if (getContract()!=null){
                    getContract().showProgressDialog();
                    getContract().getFilePic(result);
                }
            }

            @Override
            public void OnError() {
                if (getContract()!=null){
                    getContract().hideProgressDialog();
                }
            }
        });
    }
}
