/*
 * Shows the visitor-details panel as a dialog below a 48dp top strip, with three tabs in a sliding
 * tab bar. onCreateView finds the views, plays a slide-in animation and builds the fragment list
 * before the pager adapter is attached, because the adapter reads mFragments for its count and
 * pages. onStart then sizes the window to the screen height minus that strip and the status bar.
 * onDestroy posts a visitorDestroy event so that listeners learn the panel has closed.
 */
package com.example.a53kf.android53.module.frament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.eventbus.visitorDestroy;
import com.example.a53kf.android53.widget.SlidingTabLayout;
import com.example.a53kf.android53.widget.VistorHeightViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyDialogFragment extends DialogFragment {

    private LinearLayout pop_vistor;
    private LinearLayout dialog_ll;
    private ArrayList<Fragment> mFragments;
    private SlidingTabLayout mSlidingTabLayout;
    private VistorHeightViewPager mViewPager;
    private PopMyPagerAdapter pagerAdapter;
    private LinearLayout outside_ll;

    /**
     * Indexed by page position, so its order must match the order of the fragments added in
     * initData.
     */
    private String[] mTitles = {
            "访问信息",
            "访客名片",
            "标签"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_vistor_information, container);
        initView(view);
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the content down from 1000px above its resting place to 0 over 500ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(dialog_ll, "translationY", -1000f, 0f).setDuration(500));
        animatorSet.start();
        // Must run before initSlidingTabLayoutAndViewPager, because the adapter's getCount and
        // getItem read mFragments.
        initData();
        initSlidingTabLayoutAndViewPager();
        initListener();
        return view;
    }


    private void initView(View view) {
        pop_vistor = (LinearLayout) view.findViewById(R.id.pop_vistor);
        dialog_ll = (LinearLayout) view.findViewById(R.id.dialog_ll);
        outside_ll = (LinearLayout) view.findViewById(R.id.outside_ll);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.pop_chat_slidingTabLayout);
        mViewPager = (VistorHeightViewPager) view.findViewById(R.id.pop_viewPager);
    }

    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new accessInformation());
        mFragments.add(new vistorInformation());
        mFragments.add(new tagInformation());
    }

    private void initSlidingTabLayoutAndViewPager() {
        pagerAdapter = new PopMyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so all tab fragments stay alive while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Attached after the adapter is set, so the tab bar can build one tab from each page
        // title.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        outside_ll.setOnClickListener(v -> {
            // Taps on the area outside the content dismiss the dialog only while it is visible.
            if (isVisible()) {
                dismiss();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the pager for a new layout pass when the page changes, so it can measure
                // again for the selected page.
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // A fully transparent background removes the default dialog frame around the layout.
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.TOP;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, with a 1920px screen, density 3 (48dp = 144px) and a 72px status bar, the
        // height is 1920 - 144 - 72 = 1704px.
        params.height = getScreenHeight(getActivity()) - dp2px(getActivity(), 48) - getStatusBarHeight();
        Log.i("-----view", getScreenHeight(getActivity()) + "");
        Log.i("-----view11", ViewGroup.LayoutParams.WRAP_CONTENT + "");
        // Leaves whatever is behind the dialog undimmed.
        params.dimAmount = 0.0f;
        // Together with TOP gravity, this pushes the window down by the same 48dp subtracted from
        // the height.
        params.y = dp2px(getActivity(), 48);
        win.setAttributes(params);
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private class PopMyPagerAdapter extends FragmentPagerAdapter {

        public PopMyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * dp转像素
     */
    public static int dp2px(Context context, float dpValue) {
        // The scale is the density: 1.0 at mdpi and 3.0 at xxhdpi.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 48dp at density 3.0 gives 144.5, which the cast
        // cuts to 144.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // Returns the display height in pixels through the deprecated Display.getHeight.
        return display.getHeight();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Resources resources = getActivity().getResources();
        // Looks up the platform's own status_bar_height dimension by name in the "android"
        // package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy, while the fragment still exists.
        EventBus.getDefault().post(new visitorDestroy());
        super.onDestroy();
    }
}
