/*
 * Shows sample-text rows in two layouts, choosing each row's layout from the item type that
 * MyfontSizeItem reports. Each row renders the item's text at the item's own size, so the list
 * previews how every size looks.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.setBean.MyfontSizeItem;

import java.util.List;

/**
 * 字体设置
 */

public class fontSizeAdapter extends BaseMultiItemQuickAdapter<MyfontSizeItem, BaseViewHolder> {
    public fontSizeAdapter(List<MyfontSizeItem> data) {
        super(data);
        // Types LEFT and RIGHT must equal the item types the MyfontSizeItem entries report.
        // convert switches on the same values, and any other type binds nothing.
        addItemType(MyfontSizeItem.LEFT, R.layout.font_left_item);
        addItemType(MyfontSizeItem.RIGHT, R.layout.font_right_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyfontSizeItem item) {
        // The view type is the one registered in the constructor; setTextSize(float) treats the
        // value as sp, so a size of 16 renders as 16sp text.
        switch (helper.getItemViewType()) {
            case MyfontSizeItem.LEFT:
                helper.setText(R.id.left_size, item.getData().getText());
                ((TextView)helper.getView(R.id.left_size)).setTextSize(item.getData().getSize());
                break;
            case MyfontSizeItem.RIGHT:
                helper.setText(R.id.right_size, item.getData().getText());
                ((TextView)helper.getView(R.id.right_size)).setTextSize(item.getData().getSize());
                break;
        }
    }
}
