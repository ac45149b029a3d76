/*
 * BaseQuickAdapter for Video rows: each bind sets name, size, duration and date, toggles the
 * checked mark from isFlag, hides the divider on the last row, and shows the item's bitmap
 * thumbnail. Taps on the thumbnail and on the row go to the VideoInformation callback set through
 * setVideoInformation.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fileType.Video;

import java.util.List;

public class FileVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    private VideoInformation videoInformation;

    public FileVideoAdapter(int layoutResId, @Nullable List<Video> data) {
        super(layoutResId, data);
    }

    /**
     * VideoMessage gets the tapped item; layoutItem also gets its layout position, read when the
     * tap happens.
     */
    public interface VideoInformation {
        void VideoMessage(Video video);

        void layoutItem(Video item, int layoutPosition);
    }

    public void setVideoInformation(VideoInformation videoInformation) {
        this.videoInformation = videoInformation;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Video item) {
        helper.setText(R.id.iv_file_name, item.getName());
        helper.setText(R.id.tv_file_size, item.getSize());
        helper.setText(R.id.tv_file_time, item.getDuration());
        helper.setText(R.id.tv_time, item.getDate());
        // Each visibility is set in both branches because holders are reused.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        if (item.isFlag()) {
            helper.getView(R.id.iv_un_choose).setVisibility(View.GONE);
            helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_choose).setVisibility(View.GONE);
        }


        // With no bitmap the generic video drawable is set explicitly, so a reused holder does not
        // keep the previous row's thumbnail.
        if (item.getBackground() == null) {
            helper.setImageResource(R.id.iv_file_head, R.drawable.video);
        } else {
            helper.setImageBitmap(R.id.iv_file_head, item.getBackground());
        }
        // Both listeners do nothing until a callback is set.
        helper.setOnClickListener(R.id.iv_file_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoInformation != null) {
                    videoInformation.VideoMessage(item);
                }
            }
        });
        helper.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoInformation!=null){
                    videoInformation.layoutItem(item,helper.getLayoutPosition());
                }
            }
        });

    }


}
