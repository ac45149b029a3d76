package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.adapter.recyclerview.talkOftenAdapter;

/**
 * Phrase row of the often-used phrase list (talkOftenAdapter.TYPE_TWO). collapsed keeps the
 * expand state of its ExpandableTextView across rebinds; target is the keyword to highlight.
 */
public class chatOftenTwo implements MultiItemEntity {

    private String text;
    private String target;
    private boolean collapsed;

    public chatOftenTwo(String text, String target) {
        this.text = text;
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public int getItemType() {
        return talkOftenAdapter.TYPE_TWO;
    }
}
