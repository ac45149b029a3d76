package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.adapter.recyclerview.talkOftenAdapter;

/**
 * Phrase group row of the often-used phrase list (talkOftenAdapter.TYPE_ONE); its phrases
 * (chatOftenTwo) expand under it. target is the search keyword to highlight.
 */
public class chatOftenOne extends AbstractExpandableItem<chatOftenTwo> implements MultiItemEntity {

    private String text;
    private String target;

    public chatOftenOne(String text, String target) {
        this.text = text;
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return talkOftenAdapter.TYPE_ONE;
    }
}
