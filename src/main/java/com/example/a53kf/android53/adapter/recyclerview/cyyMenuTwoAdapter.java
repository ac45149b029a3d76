/*
 * Binds a list of talkSecondBean entries to rows that each show a title and a collapsible content
 * text, tinting the bean's text value wherever it occurs in either. Tapping a row's arrow icon
 * flips the bean's show flag and rebinds only that row, so the expanded or collapsed state lives
 * in the data rather than in the recycled view. Tapping the row body hands the bean's content to
 * the listener registered through addItemSelectedListener, if one is set.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.talkSecondBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用语适配器
 * 二级
 */

public class cyyMenuTwoAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount reads its size on every call, so changes the
     * caller makes to this list appear after a notify call.
     */
    private List<talkSecondBean> mDate;
    //设置接口监听二级列表点击的item
    public interface onItemSelectedListener {
        /**
         * 二级列表item被点击，传出其内容
         */
        void onSecondItemSelected(String ItemName);
    }

    //声明接口
    private onItemSelectedListener mSelectedListenerList;

    //设置监听
    public void addItemSelectedListener(onItemSelectedListener mSelectedListener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        mSelectedListenerList = mSelectedListener;
    }


    public cyyMenuTwoAdapter(Context mContext, List<talkSecondBean> mDate) {
        this.mContext = mContext;
        this.mDate = mDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cyy_two_menu_layout, parent, false);
        cyyMenuTwoViewHolder cyyMenuViewHolde = new cyyMenuTwoViewHolder(view);
        return cyyMenuViewHolde;
    }

    private class cyyMenuTwoViewHolder extends RecyclerView.ViewHolder {
        private TextView second_title, tv_content;
        private RelativeLayout second_rl;
        private ImageView iv_hide_show;

        public cyyMenuTwoViewHolder(View itemView) {
            super(itemView);
            second_title = (TextView) itemView.findViewById(R.id.second_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            second_rl = (RelativeLayout) itemView.findViewById(R.id.second_rl);
            iv_hide_show = (ImageView) itemView.findViewById(R.id.iv_hide_show);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        cyyMenuTwoViewHolder cyyMenuViewHolde = (cyyMenuTwoViewHolder) holder;
        final talkSecondBean dataBean = mDate.get(position);
        cyyMenuViewHolde.second_title.setText(MatchName(dataBean.getTitle(), dataBean.getText()));
        cyyMenuViewHolde.tv_content.setText(MatchName(dataBean.getContent(), dataBean.getText()));
        //合并与展开
        cyyMenuViewHolde.iv_hide_show.setOnClickListener(view -> {
            // The flag is kept on the bean so that a recycled holder shows each row's own state;
            // notifyItemChanged runs onBindViewHolder again for this position, which applies the
            // branch below.
            dataBean.setShow(!dataBean.isShow());
            notifyItemChanged(position);
        });

        // Both branches set the icon and the visibility, so a reused holder never keeps the
        // previous row's state.
        if (dataBean.isShow()) {
            cyyMenuViewHolde.iv_hide_show.setImageResource(R.mipmap.chat_cyy_close);
            cyyMenuViewHolde.tv_content.setVisibility(View.VISIBLE);
        } else {
            cyyMenuViewHolde.iv_hide_show.setImageResource(R.mipmap.chat_cyy_close_green);
            cyyMenuViewHolde.tv_content.setVisibility(View.GONE);
        }
        cyyMenuViewHolde.second_rl.setOnClickListener(v -> {
            if (mSelectedListenerList != null) {
                // Passes the full content, not the title, whether or not the content is currently
                // expanded.
                mSelectedListenerList.onSecondItemSelected(dataBean.getContent());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDate.size();
    }


    /**
     * 关键字改变颜色
     */
    private static SpannableStringBuilder MatchName(String fulltext, String tofind) {

        // Pattern.quote makes the match literal, and CASE_INSENSITIVE without UNICODE_CASE folds
        // only ASCII letters; for fulltext "abcABC" and tofind "bc", spans cover 1 to 3 and 4 to
        // 6.
        SpannableStringBuilder style = new SpannableStringBuilder(fulltext);
        // 编译正则表达式，关键字按字面匹配
        Pattern p = Pattern.compile(Pattern.quote(tofind), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(fulltext);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (m.find()) {
            // A new span object is needed for each match, because setting the same span object
            // again moves it instead of adding a second.
            CharacterStyle span = new ForegroundColorSpan(Color.rgb(23, 152, 252));
            style.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

}
