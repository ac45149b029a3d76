/*
 * Builds a horizontal row of equal-width tabs from a list of CustomTabEntity, each a vertical
 * stack of an icon box (icon plus hidden badge) over a title. The selected index, mCurrentTab,
 * drives updateTabSelection, which swaps the icons and title colours. A tap on another tab updates
 * the selection and then calls onTabSelect; a tap on the current tab only calls onTabReselect. The
 * badge methods and private getters find views purely by child position, so setTabData must run
 * before any of them, and the view order it builds must be kept.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.listener.CustomTabEntity;
import com.example.a53kf.android53.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Bottom tab bar: one equal-width tab per CustomTabEntity with its icon above its title. The
 * selected tab shows the selected icon and the main colour. Each tab has a red badge at the top
 * right of its icon, shown as a count (showMsg) or a plain dot (showDot).
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Holds the entities passed to setTabData; updateTabSelection reads icon ids from it by the
     * same index as the child tabs.
     */
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final int mSelectedColor;
    private final int mUnselectedColor;
    private final float mDensity;
    private OnTabSelectListener mListener;
    /**
     * Starts at 0, so the first tab is shown selected after the first setTabData.
     */
    private int mCurrentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mDensity = getResources().getDisplayMetrics().density;
        mSelectedColor = getResources().getColor(R.color.mainColor);
        mUnselectedColor = getResources().getColor(R.color.text_color);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // The entities are added to this view's own list, so later changes to the caller's list do
        // not reach the tabs until setTabData runs again.
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        // Old tabs are removed so that child i always matches entity i.
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            // Clipping is off here and on iconBox so the badge, pushed outside the icon by
            // negative margins, is still drawn.
            tab.setClipChildren(false);

            // 图标和角标放在同一个容器里，角标贴在图标右上角
            FrameLayout iconBox = new FrameLayout(getContext());
            iconBox.setClipChildren(false);
            ImageView icon = new ImageView(getContext());
            // The icon is a fixed 24dp square; at density 2.75, dp(24) is (int)(66 + 0.5) = 66 px.
            iconBox.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24)));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            // A corner radius of 8dp with the 16dp minimum height set by showMsg gives a round
            // badge for one digit and a pill shape for longer text.
            GradientDrawable badgeBackground = new GradientDrawable();
            badgeBackground.setColor(getResources().getColor(R.color.red));
            badgeBackground.setCornerRadius(dp(8));
            badge.setBackground(badgeBackground);
            // Stays hidden until showMsg or showDot is called.
            badge.setVisibility(GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            // Negative margins shift the badge 8dp right and 4dp up, past the icon's top right
            // corner.
            badgeParams.rightMargin = -dp(8);
            badgeParams.topMargin = -dp(4);
            // The badge must stay the second child of iconBox, because getIcon reads child 0 and
            // getBadge reads child 1.
            iconBox.addView(badge, badgeParams);
            tab.addView(iconBox);

            TextView title = new TextView(getContext());
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setTextSize(11);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(2);
            // The title must stay the second child of the tab, because getTitle reads child 1.
            tab.addView(title, titleParams);

            final int position = i;
            tab.setOnClickListener(v -> {
                // The visuals are updated before the listener call, so the listener already sees
                // the new tab as selected.
                if (mCurrentTab != position) {
                    mCurrentTab = position;
                    updateTabSelection();
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            });
            // Zero width with weight 1 splits the bar's width equally among the tabs.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Applies the selected and unselected icons and colours to the fresh tabs.
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // The loop is bounded by the child count, which equals the entity count after
            // setTabData.
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            getIcon(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            getTitle(i).setTextColor(selected ? mSelectedColor : mUnselectedColor);
        }
    }

    /**
     * Shows the badge of tab position with the count, or "99+" above 99.
     */
    public void showMsg(int position, int num) {
        TextView badge = getBadge(position);
        // For example, 7 shows "7" and 100 shows "99+".
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        // A 16dp minimum square keeps a one-digit badge round; the side padding lets longer text
        // widen it.
        badge.setMinWidth(dp(16));
        badge.setMinHeight(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        resizeBadge(badge, LayoutParams.WRAP_CONTENT);
        badge.setVisibility(VISIBLE);
    }

    /**
     * Shows the badge of tab position as a small dot without text.
     */
    public void showDot(int position) {
        TextView badge = getBadge(position);
        // Clears the text, minimum size and padding that showMsg may have set, so one badge can
        // switch between the two forms.
        badge.setText("");
        badge.setMinWidth(0);
        badge.setMinHeight(0);
        badge.setPadding(0, 0, 0, 0);
        // The badge becomes an 8dp square; GradientDrawable limits the 8dp corner radius to half
        // the size, so it draws a circle.
        resizeBadge(badge, dp(8));
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        // Only hides the badge; its text and size stay until the next showMsg or showDot.
        getBadge(position).setVisibility(GONE);
    }

    /**
     * Moves the badge of tab position from its place at the icon's top right, leftPadding dp to
     * the right and bottomPadding dp up.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = getBadge(position);
        // Translation leaves the layout unchanged and replaces any earlier shift rather than
        // adding to it; for example, leftPadding 2 at density 3 moves the badge 6px right.
        badge.setTranslationX(leftPadding * mDensity);
        badge.setTranslationY(-bottomPadding * mDensity);
    }

    private void resizeBadge(TextView badge, int size) {
        // The cast holds because every badge is added to its FrameLayout with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        params.width = size;
        params.height = size;
        // Setting the params again makes the new size take effect in the next layout.
        badge.setLayoutParams(params);
    }

    private ImageView getIcon(int position) {
        return (ImageView) getIconBox(position).getChildAt(0);
    }

    private TextView getBadge(int position) {
        return (TextView) getIconBox(position).getChildAt(1);
    }

    private TextView getTitle(int position) {
        return (TextView) ((LinearLayout) getChildAt(position)).getChildAt(1);
    }

    private FrameLayout getIconBox(int position) {
        return (FrameLayout) ((LinearLayout) getChildAt(position)).getChildAt(0);
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (value * mDensity + 0.5f);
    }
}
