/*
 * BaseAdapter for one page of an emoji grid, 7 columns by 3 rows. Kind 0 reads from EmojiManager
 * and any other kind from NewEmojiManager, starting at mStartIndex. Cell 20, or the cell right
 * after the last emoji, shows the delete icon. Each cell is a new RelativeLayout holding a centred
 * square ImageView.
 */
package com.example.a53kf.android53.adapter.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.manager.EmojiManager;
import com.example.a53kf.android53.manager.NewEmojiManager;
import com.example.a53kf.android53.util.EmotionKit;

public class EmojiAdapter extends BaseAdapter {
    private int mStartIndex;
    private int mEmotionLayoutWidth;
    private int mEmotionLayoutHeight;
    private Context mContext;

    private int mKind = 0;

    private final float mPerWidth;
    private final float mPerHeight;
    private final float mIvSize;

    public EmojiAdapter(Context context, int emotionLayoutWidth, int emotionLayoutHeight, int startIndex, int kind) {
        mContext = context;
        mStartIndex = startIndex;
        mEmotionLayoutWidth = emotionLayoutWidth;
        // The height given is reduced by 111dp before it is split into three rows.
        mEmotionLayoutHeight = emotionLayoutHeight - EmotionKit.dip2px(111);
        mKind = kind;
        mPerWidth = 1.0f * mEmotionLayoutWidth / 7;
        mPerHeight = 1.0f * mEmotionLayoutHeight / 3;
        float ivWidth = mPerWidth * 0.6f;
        float ivHeight = mPerHeight * 0.6f;
        // The icon is 60% of the smaller cell side. With a 1080px width and 600px usable height,
        // cells are 154.3 by 200, which gives 92.6 and 120, so the icon is 92px.
        mIvSize = Math.min(ivWidth, ivHeight);
    }

    @Override
    public int getCount() {
        int count = mKind == 0 ? EmojiManager.getDisplayCount() : NewEmojiManager.getDisplayCount();
        // The +1 leaves room for the delete cell. With 50 emojis and start 40 the page has 11
        // cells: indices 40 to 49, then delete at i 10. With start 20 it is capped at 21: emojis
        // 20 to 39, then delete at i 20.
        return Math.min(count - mStartIndex + 1, 21);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return mStartIndex + i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is not reused; a new cell is built on every call.
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mPerHeight));
        ImageView emojiThumb = new ImageView(mContext);
        if (mKind == 0) {
            int count = EmojiManager.getDisplayCount();
            int index = mStartIndex + i;
            if (i == 20 || index == count)
            {
                emojiThumb.setBackgroundResource(R.drawable.ic_emoji_del);
            } else if (index < count) {
                emojiThumb.setBackground(EmojiManager.getDisplayDrawable(mContext, index));
            }
        } else {
            int count = NewEmojiManager.getDisplayCount();
            int index = mStartIndex + i;
            if (i == 20 || index == count)
            {
                emojiThumb.setBackgroundResource(R.drawable.ic_emoji_del);
            } else if (index < count) {
                emojiThumb.setBackground(NewEmojiManager.getDisplayDrawable(mContext, index));
            }
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = (int) mIvSize;
        layoutParams.height = (int) mIvSize;
        emojiThumb.setLayoutParams(layoutParams);
        rl.setGravity(Gravity.CENTER);
        rl.addView(emojiThumb);
        return rl;
    }
}
