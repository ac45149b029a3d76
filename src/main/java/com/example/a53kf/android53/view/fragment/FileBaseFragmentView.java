/*
 * Extends BaseView with five callbacks, one per file category, and each one receives a list.
 */
package com.example.a53kf.android53.view.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.Video;

import java.util.List;

public interface FileBaseFragmentView extends BaseView {
    /**
     * Pictures arrive as MultiItemEntity, the item type of BaseRecyclerViewAdapterHelper's
     * multi-type adapters, unlike the concrete bean lists of the other four.
     */
    void getFilePic(List<MultiItemEntity> list);

    void getFileVideo(List<Video> list);

    void getFileMusic(List<Music> list);

    /**
     * The doc and rest categories share FileBean as their element type.
     */
    void getFileDoc(List<FileBean> list);

    void getFileRest(List<FileBean> list);
}
