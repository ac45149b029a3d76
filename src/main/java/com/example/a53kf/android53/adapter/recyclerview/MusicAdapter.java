/*
 * Binds Music items into flat list rows showing name, size, duration, time, a fixed voice icon and
 * a chosen or unchosen indicator driven by the item's flag. Clicks on the icon and on the row are
 * passed to the MusicInformation listener. The adapter does not change the flag itself, so the
 * caller must update the item and refresh for the indicator to change.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fileType.Music;

import java.util.List;

/**
 * 描述：音频列表适配器
 */
public class MusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {
    /**
     * Null until setMusicInformation is called; clicks are ignored while it is null.
     */
    private MusicInformation musicInformation;

    public MusicAdapter(int layoutResId, @Nullable List<Music> data) {
        super(layoutResId, data);
    }

    public void setMusicInformation(MusicInformation musicInformation) {
        this.musicInformation = musicInformation;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Music item) {
        helper.setText(R.id.iv_file_name, item.getName());
        helper.setText(R.id.tv_file_size, item.getSize());
        helper.setText(R.id.tv_file_time, item.getDuration());
        helper.setText(R.id.tv_time, item.getTime());
        helper.setImageResource(R.id.iv_file_head, R.drawable.voice);
        // Hides the divider only on the last row; with 5 items, position 4 hides it and positions
        // 0 to 3 show it. Both branches are needed because holders are recycled.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        // Exactly one of the two indicators is visible, chosen by the item's flag.
        if (item.isFlag()) {
            helper.getView(R.id.iv_un_choose).setVisibility(View.GONE);
            helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_choose).setVisibility(View.GONE);
        }
        // An icon click passes the bound item to MusicMessage.
        helper.setOnClickListener(R.id.iv_file_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicInformation != null) {
                    musicInformation.MusicMessage(item);
                }
            }
        });
        helper.setOnClickListener(R.id.rl_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicInformation != null) {
                    // The layout position is read at click time, not at bind time.
                    musicInformation.layoutItem(item, helper.getLayoutPosition());
                }
            }
        });

    }

    public interface MusicInformation {
        void MusicMessage(Music music);

        void layoutItem(Music music, int position);
    }
}
