/*
 * BaseQuickAdapter for FileBean rows: each bind sets name, size, time and icon, shows a checked or
 * unchecked mark from item.flag, and hides the divider on the last row. Taps on the row and on the
 * icon go to the fileInformation callback set through SetOnFilekClickItem.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fileType.FileBean;

import java.util.List;

public class DocAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    public DocAdapter(int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);
    }
    private fileInformation file;
    /**
     * layoutItem gets the item and its layout position, read when the tap happens; fileMessage
     * gets only the item.
     */
    public interface fileInformation{
        void fileMessage(FileBean fileBean);
        void layoutItem(FileBean fileBean, int position);
    }
    public void SetOnFilekClickItem(fileInformation onFileClickItem) {
        file = onFileClickItem;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FileBean item) {

        helper.setText(R.id.iv_file_name,item.name);
        helper.setText(R.id.tv_file_size,item.formatSize);
        helper.setText(R.id.tv_time,item.time);
        helper.setImageResource(R.id.iv_file_head,item.iconId);
        // Both visibility branches are set on every bind because holders are reused; the same
        // holds for the two check marks below.
        if (helper.getAdapterPosition() == mData.size()-1){
            helper.getView(R.id.view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view).setVisibility(View.VISIBLE);
        }
        if (item.flag) {
            helper.getView(R.id.iv_un_choose).setVisibility(View.GONE);
            helper.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_un_choose).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_choose).setVisibility(View.GONE);
        }

        // Taps do nothing while no callback has been set.
        helper.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file!=null){
                    file.layoutItem(item,helper.getLayoutPosition());
                }
            }
        });
        helper.setOnClickListener(R.id.iv_file_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file!=null){
                    file.fileMessage(item);
                }
            }
        });


    }
}
