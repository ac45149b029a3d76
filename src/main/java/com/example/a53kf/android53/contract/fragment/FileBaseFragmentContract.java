/*
 * Loads local files of one kind at a time through FileManager for the chat attachment picker and
 * reports them through a callback interface for that kind. Every method follows the same path. The
 * FileManager call runs on an RxJava io thread, and the single emitted list is delivered on the
 * Android main thread. A non-empty list goes to the result method; an empty list or any error goes
 * to OnError. getPicList adds a map step that groups images by folder into PictureBean headers
 * with PictureTwo children for a multi-item list.
 */
package com.example.a53kf.android53.contract.fragment;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.ImgFolderBean;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.PictureBean;
import com.example.a53kf.android53.bean.fileType.PictureTwo;
import com.example.a53kf.android53.bean.fileType.Video;
import com.example.a53kf.android53.util.FileManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天添加文件读取本地文件
 */
public class FileBaseFragmentContract {
    /**
     * Lists files through getFilesByType(0). getRestList calls the same FileManager method with 2,
     * so the two lists differ only in that argument.
     */
    public void getDocList(final FileDocResult fileResult){
        Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> e) throws Exception {
                List<FileBean> list=FileManager.getInstance(GlobalApplication.getContext()).getFilesByType(0);
                // In RxJava 2, a null passed to onNext becomes a NullPointerException error, so a
                // null result from FileManager ends in onError and then OnError.
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<FileBean> value) {
                // A null or empty list goes to OnError, so OnError also means nothing was found. A
                // thrown exception reaches onError, which also calls OnError.
                if (value!=null&&value.size()!=0){
                    fileResult.DocResult(value);
                }else {
                    fileResult.OnError();
                }
            }

            @Override
            public void onError(Throwable e) {
                fileResult.OnError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds one PictureBean per image folder, named after the folder, whose sub-items are the
     * images in that folder's directory. A folder with no images still yields a PictureBean with
     * no children. Only a result with no folders at all is reported as OnError.
     */
    public void getPicList(final FileResult multiItemEntity){

        Observable.create(new ObservableOnSubscribe<List<ImgFolderBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImgFolderBean>> e) throws Exception {
                List<ImgFolderBean> list=FileManager.getInstance(GlobalApplication.getContext()).getImageFolders();
                e.onNext(list);
            }
        }).map(new Function<List<ImgFolderBean>, List<MultiItemEntity>>() {
            @Override
            public List<MultiItemEntity> apply(List<ImgFolderBean> imgFolderBean) throws Exception {
                List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
                for (int i=0;i<imgFolderBean.size();i++){
                    ImgFolderBean bean=imgFolderBean.get(i);
                    PictureBean pictureBean = new PictureBean(bean.getName());
                    List<PictureTwo> list=FileManager.getInstance(GlobalApplication.getContext())
                            .getImgListByDir(bean.getDir());
                    for (int j=0;j<list.size();j++){
                        // Each image is rebuilt as a new PictureTwo from its path, name, time and
                        // flag, so the adapter items are separate objects from those FileManager
                        // returned.
                        pictureBean.addSubItem(new PictureTwo(list.get(j).getPath(),
                                list.get(j).getName(),
                                list.get(j).getTime(),
                                list.get(j).isFlag()));
                    }
                    multiItemEntityList.add(pictureBean);
                }
                // Group order follows getImageFolders, and image order within a group follows
                // getImgListByDir.
                return multiItemEntityList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MultiItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<MultiItemEntity> value) {
                // An exception thrown in the map step skips this method and arrives at onError
                // below instead.
                if (value!=null&&value.size()!=0){
                    multiItemEntity.PicResult(value);
                }else {
                    multiItemEntity.OnError();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged here and reported through OnError.
                Log.i("----异常",e.toString());
                multiItemEntity.OnError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Lists videos from FileManager.getVideos and hands a non-empty list to VideoResult, with the
     * same threading as the other loaders.
     */
    public void getVideoList(final FileVideoResult fileResult){
        Observable.create(new ObservableOnSubscribe<List<Video>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Video>> e) throws Exception {
                List<Video> list=FileManager.getInstance(GlobalApplication.getContext()).getVideos();
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Video>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Video> value) {
                if (value!=null&&value.size()!=0){
                    fileResult.VideoResult(value);
                }else {
                    fileResult.OnError();
                }
            }

            @Override
            public void onError(Throwable e) {
                fileResult.OnError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Lists audio files from FileManager.getMusics and hands a non-empty list to MusicResult.
     */
    public void getMusicList(final FileMusicResult fileResult){
        Observable.create(new ObservableOnSubscribe<List<Music>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Music>> e) throws Exception {
                List<Music> list=FileManager.getInstance(GlobalApplication.getContext()).getMusics();
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Music>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Music> value) {
                if (value!=null&&value.size()!=0){
                    fileResult.MusicResult(value);
                }else {
                    fileResult.OnError();
                }
            }

            @Override
            public void onError(Throwable e) {
                fileResult.OnError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same as getDocList except for the type argument 2 and the RestResult callback.
     */
    public void getRestList(final FileRestResult fileResult){
        Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> e) throws Exception {
                List<FileBean> list=FileManager.getInstance(GlobalApplication.getContext()).getFilesByType(2);
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<FileBean> value) {
                if (value!=null&&value.size()!=0){
                    fileResult.RestResult(value);
                }else {
                    fileResult.OnError();
                }
            }

            @Override
            public void onError(Throwable e) {
                fileResult.OnError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Callback for getPicList. PicResult receives PictureBean group headers, each carrying its
     * PictureTwo images as sub-items.
     */
    public interface FileResult{
        void PicResult(List<MultiItemEntity> list);
        void OnError();
    }
    /**
     * Each callback interface pairs a result method with an OnError that takes no argument, so a
     * receiver cannot tell an empty scan from a failure.
     */
    public interface FileDocResult{
        void DocResult(List<FileBean> files);
        void OnError();
    }
    public interface FileVideoResult{
        void VideoResult(List<Video> videos);
        void OnError();
    }
    public interface FileMusicResult{
        void MusicResult(List<Music> musics);
        void OnError();
    }

    public interface FileRestResult{
        void RestResult(List<FileBean> files);
        void OnError();
    }
}
