/*
 * Builds a vertical panel of a ViewPager, a page-dot row and a two-icon tab bar. selectTab
 * rebuilds every grid page and the dots for the chosen emoji set, and the pager's page listener
 * moves the highlighted dot. A grid tap either inserts that emoji's text into the attached
 * EditText, replacing any selection, and notifies IEmotionSelectedListener, or sends a backspace.
 * setHeightAndWidth sets the pager height and the size the grids get; attachEditText must run
 * before any grid tap.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.a53kf.android53.adapter.recyclerview.EmojiAdapter;
import com.example.a53kf.android53.base.IEmotionSelectedListener;
import com.example.a53kf.android53.manager.EmojiManager;
import com.example.a53kf.android53.manager.NewEmojiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel under the chat input. Tab 0 shows the EmojiManager set, tab 1 the NewEmojiManager
 * set; each is a ViewPager of 7 x 3 EmojiAdapter grids (20 emoji and a delete key per page) with
 * page dots under it and the tab bar at the bottom. A tapped emoji is inserted at the cursor of
 * the attached EditText and reported to the listener; the delete key deletes before the cursor.
 */
public class ExpressLayout extends LinearLayout {

    /**
     * Emoji per grid page; page start indices step by this value, and grid position 20 is the
     * delete key.
     */
    private static final int EMOJI_PER_PAGE = 20;
    /** Height that EmojiAdapter keeps free under the grid rows (dots and tab bar), in dp. */
    private static final int RESERVED_HEIGHT = 111;
    private static final int TAB_BAR_HEIGHT = 45;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final LinearLayout mTabBar;
    private final float mDensity;
    private EditText mEditText;
    private IEmotionSelectedListener mListener;
    /**
     * Panel size in px from setHeightAndWidth, passed to each EmojiAdapter; it is 0 until that
     * call.
     */
    private int mWidth;
    private int mHeight;
    /**
     * The tab on show, reused when setHeightAndWidth rebuilds the pages.
     */
    private int mTab;

    public ExpressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mDensity = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        // Height starts at 0 and is set by setHeightAndWidth.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        // Weight 1 with zero height gives the dot row whatever height is left after the pager and
        // the tab bar.
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mTabBar = new LinearLayout(context);
        mTabBar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TAB_BAR_HEIGHT)));
        for (int i = 0; i < 2; i++) {
            ImageView tabIcon = new ImageView(context);
            // Each tab shows the first display drawable of its own emoji set.
            tabIcon.setImageDrawable(i == 0 ? EmojiManager.getDisplayDrawable(context, 0)
                    : NewEmojiManager.getDisplayDrawable(context, 0));
            int padding = dp(10);
            tabIcon.setPadding(padding, padding, padding, padding);
            final int tab = i;
            tabIcon.setOnClickListener(v -> selectTab(tab));
            mTabBar.addView(tabIcon, new LayoutParams(dp(60), LayoutParams.MATCH_PARENT));
        }
        // Keeps the dots in step with swipes; selectTab itself resets them to page 0.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void attachEditText(EditText editText) {
        mEditText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Size of the panel in px; the grids are laid out for it.
     */
    public void setHeightAndWidth(int width, int height) {
        mWidth = width;
        mHeight = height;
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        // For example, a height of 800px at density 2 gives 800 - dp(111) = 800 - 222 = 578px to
        // the pager; the rest goes to the dots and the tab bar.
        params.height = height - dp(RESERVED_HEIGHT);
        mViewPager.setLayoutParams(params);
        // The adapters take the size when they are created, so the pages are rebuilt for the new
        // size.
        selectTab(mTab);
    }

    /**
     * Shows the emoji set of tab (0 or 1) from its first page.
     */
    public void selectTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            // The selected tab icon gets a white background; the others get none.
            mTabBar.getChildAt(i).setBackgroundColor(i == tab ? Color.WHITE : Color.TRANSPARENT);
        }
        final int count = tab == 0 ? EmojiManager.getDisplayCount() : NewEmojiManager.getDisplayCount();
        final List<View> pages = new ArrayList<>();
        // One page per 20 emoji, rounded up; for example, a count of 50 gives pages starting at 0,
        // 20 and 40.
        for (int start = 0; start < count; start += EMOJI_PER_PAGE) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            gridView.setGravity(Gravity.CENTER);
            gridView.setSelector(android.R.color.transparent);
            // Each page's adapter gets the panel size, the index of its first emoji and the tab.
            gridView.setAdapter(new EmojiAdapter(getContext(), mWidth, mHeight, start, tab));
            final int startIndex = start;
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                int index = startIndex + position;
                // Position 20 deletes on any page, and on the last page the cell right after the
                // last emoji also deletes. With a count of 50, position 10 on the third page gives
                // index 50 and deletes, while position 11 and later do nothing.
                if (position == EMOJI_PER_PAGE || index == count) {
                    deleteEmoji();
                } else if (index < count) {
                    insertEmoji(tab == 0 ? EmojiManager.getDisplayText(index) : NewEmojiManager.getDisplayText(index));
                }
            });
            pages.add(gridView);
        }
        // A new adapter is set on each call, so the pager returns to its first page.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pages are themselves the keys, so an identity check matches each key to its
                // view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages stay in the list, so a removed grid can be added again when the user
                // swipes back.
                container.removeView((View) object);
            }
        });
        mDots.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            // Each dot gets its own drawable so that updateDots can colour the dots one by one.
            dot.setBackground(background);
            LayoutParams params = new LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            mDots.addView(dot, params);
        }
        // Matches the pager, which starts on page 0 with its new adapter.
        updateDots(0);
    }

    private void updateDots(int page) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((GradientDrawable) mDots.getChildAt(i).getBackground())
                    .setColor(i == page ? Color.parseColor("#999999") : Color.parseColor("#DDDDDD"));
        }
    }

    private void insertEmoji(String emoji) {
        // Selection is -1 when the EditText has none, and clamping then inserts at the start; the
        // min and max below put a backwards selection in order.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        // Replaces any selected text; with no selection, start equals end and the emoji is simply
        // inserted.
        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
        if (mListener != null) {
            mListener.onEmojiSelected(emoji);
        }
    }

    private void deleteEmoji() {
        // 模拟退格键，一个表情（代理对）会被整体删除
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Sending both down and up makes one full key press, so the EditText's own key handling
        // performs the deletion.
        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }
}
