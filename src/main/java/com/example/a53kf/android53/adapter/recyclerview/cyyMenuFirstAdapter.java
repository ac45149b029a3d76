/*
 * Lists first-level phrase groups, one row per entry, showing each group name with every match of
 * the entry's text highlighted. A single index, mSelectionNum, marks the selected row, which gets
 * the selected state, blue text and underlined highlights. A tap only reports the row's position
 * to the listener. The selection moves only when the caller then calls setSelectedNum, which
 * redraws the whole list.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.phrase;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class cyyMenuFirstAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first row is selected before any call to setSelectedNum.
     */
    private int mSelectionNum;
    private Context mContext;
    private List<phrase.DataBeanX> mList;
    /**
     * Holds a single listener, and addItemSelectedListener replaces any earlier one.
     */
    private onItemSelectedListener mSelectedListenerList;


    public cyyMenuFirstAdapter(Context context, List<phrase.DataBeanX> list) {
        this.mContext = context;
        this.mList = list;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cyy_one_menu_layout, parent, false);
        cyyMenuViewHolder cyyMenuViewHolde = new cyyMenuViewHolder(view);
        return cyyMenuViewHolde;
    }

    public void addItemSelectedListener(onItemSelectedListener onItemSelectedListener) {
        this.mSelectedListenerList =onItemSelectedListener;

    }

    /**
     * Out-of-range values are ignored, so with 3 items, 3 and -1 leave the selection as it is. The
     * full refresh redraws both the old and the new selected row.
     */
    public void setSelectedNum(int selectedNum) {
        if(selectedNum<getItemCount()&&selectedNum>=0){
            mSelectionNum=selectedNum;
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        phrase.DataBeanX bean = mList.get(position);
        cyyMenuViewHolder cyyMenuViewHolde = (cyyMenuViewHolder) holder;
        // The group name is the text to display, and getText() is what gets highlighted inside it.
        cyyMenuViewHolde.mTextView.setText(MatchName(bean.getGroup_name(),bean.getText(),position));
        if(mSelectionNum == position){
            cyyMenuViewHolde.mOneMenu.setSelected(true);
            cyyMenuViewHolde.mTextView.setTextColor(Color.parseColor("#1798fc"));
        }else {
            cyyMenuViewHolde.mOneMenu.setSelected(false);
            cyyMenuViewHolde.mTextView.setTextColor(Color.parseColor("#666666"));
        }

    }

    // Highlights every case-insensitive match of target inside text
    private SpannableStringBuilder MatchName(String text, String target,int postion) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        if (target != null) {
            // target is quoted before compiling, so characters like '.' or '(' are matched
            // literally. An empty target gives
            // only zero-length matches, so nothing is highlighted.
            Pattern pattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            // Each match gets its own span. For example, text "Order help" with target "or" gives
            // one span over "Or", from 0 to 2.
            while (matcher.find()) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // This is the same blue as the selected row's text, since 23, 152 and 252
                        // are 0x17, 0x98 and 0xfc.
                        ds.setColor(Color.argb(255, 23, 152, 252));
                        // postion is fixed at bind time, while mSelectionNum is read when drawing,
                        // so the underline follows the current selection; setSelectedNum also
                        // rebinds every row.
                        if (mSelectionNum == postion){
                            ds.setUnderlineText(true);
                        }else {
                            ds.setUnderlineText(false);
                        }
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class cyyMenuViewHolder extends RecyclerView.ViewHolder{
        private TextView mTextView;
        private LinearLayout mOneMenu;

        public cyyMenuViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.one_menu_textview);
            mOneMenu = (LinearLayout) itemView.findViewById(R.id.first_menu_item);
            mOneMenu.setOnClickListener(v -> {
                // Read at tap time, so it reflects moves since binding and can be
                // RecyclerView.NO_POSITION (-1) for a removed row. The value is forwarded without
                // a check.
                int postion = getAdapterPosition();
                notifyItemSelected(postion);
            });

        }
    }
    private void notifyItemSelected(int postion) {
        if(mSelectedListenerList!=null){
            mSelectedListenerList.onFirstItemSelected(postion);
        }
    }
    public interface onItemSelectedListener{
        public void onFirstItemSelected(int position);
    }

}
