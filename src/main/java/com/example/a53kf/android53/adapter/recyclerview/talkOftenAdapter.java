/*
 * Binds a two-type list of common phrases in a RecyclerView and colours every occurrence of each
 * item's target term blue. Type-one rows put the highlighted text in a plain text view. Type-two
 * rows use an ExpandableTextView. That view's expand state is written back to the item when it
 * changes, so it is kept across rebinding. A click on that view passes its current text to the
 * registered TalkOftenClick. The convert method casts each item by its view type, so every item's
 * class must match the type it reports.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.chatOftenOne;
import com.example.a53kf.android53.bean.chatBean.chatOftenTwo;
import com.example.a53kf.android53.widget.ExpandableTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class talkOftenAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * Optional click receiver; while it is null, clicks on type-two rows do nothing.
     */
    private talkOftenAdapter.TalkOftenClick talkOftenClick;
    private String text;

    /**
     * The constructor maps these values to layouts, so an item reporting 0 or 1 as its type gets
     * the matching layout and branch in convert.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;

    public talkOftenAdapter(Context mContext, List<MultiItemEntity> data) {
        super(data);
        this.mContext = mContext;
        addItemType(TYPE_ONE, R.layout.item_often_one);
        addItemType(TYPE_TWO, R.layout.item_often_two);
    }

    public void setTalkOftenClick(TalkOftenClick talkOftenClick) {
        this.talkOftenClick = talkOftenClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The cast in each branch assumes chatOftenOne for TYPE_ONE and chatOftenTwo for TYPE_TWO;
        // any other view type binds nothing.
        switch (helper.getItemViewType()) {
            case TYPE_ONE:
                helper.setText(R.id.tv_often_one, MatchName(((chatOftenOne) item).getText(), ((chatOftenOne) item).getTarget()));
                if (((chatOftenOne) item).isExpanded()) {
                    AnimationUtils.loadAnimation(mContext, R.anim.arrow_in);
                } else {
                    AnimationUtils.loadAnimation(mContext, R.anim.arrow_out);
                }
                break;
            case TYPE_TWO:
                ((ExpandableTextView) helper.getView(R.id.expandable_text)).setText(MatchName(((chatOftenTwo) item).getText(), ((chatOftenTwo) item).getTarget()), ((chatOftenTwo) item).isCollapsed());
                ((ExpandableTextView) helper.getView(R.id.expandable_text)).setListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpanded) {
                        ((chatOftenTwo) item).setCollapsed(isExpanded);
                    }
                });
                // The text is read from the view at click time, not from the item, so the callback
                // gets exactly what the row displays.
                helper.getView(R.id.expandable_text).setOnClickListener(view1 -> {
                    if (talkOftenClick != null) {
                        talkOftenClick.text(((ExpandableTextView) helper.getView(R.id.expandable_text)).getText());
                    }
                });
                break;
        }

    }

    /**
     * Implemented by the screen that hosts the list to receive a tapped phrase.
     */
    public interface TalkOftenClick {
        void text(String text);
    }

    /**
     * target is matched literally and case-insensitively.
     */
    private static SpannableStringBuilder MatchName(String text, String target) {
        CharacterStyle span;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // With target "hi" and text "Hi, hi", the loop finds two matches and colours ranges 0 to 2
        // and 4 to 6.
        Pattern p = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        // 循环模式，每次循环都设置一次匹配到的值的样式效果
        while (m.find()) {
            // A new span is created for each match because setting an already attached span object
            // again would move it instead of adding a second range.
            span = new ForegroundColorSpan(Color.rgb(23, 152, 252));
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match uncoloured.
            builder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
