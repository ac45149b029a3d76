/*
 * Shows the first-launch guide as a swipeable pager. Each row of PAGES becomes a GuidePage built
 * from its title and text, and one more page after them is a Fragment3. The page count is the
 * number of rows plus one, so adding a row to PAGES adds a text page before the final one with no
 * other change.
 */
package com.example.a53kf.android53.module.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;

/**
 * First-launch guide: a pager of text pages ending with Fragment3, whose tap saves "isFirstIn" and
 * opens the login screen.
 */
public class GuideActivity extends BaseActivity {
    /**
     * Each row is {title, description}, and the row index is the pager position.
     */
    private static final String[][] PAGES = {
            {"随时随地接待访客", "手机即可接收网站访客消息，文字、图片、语音、视频、文件即时收发"},
            {"访客一目了然", "实时查看在线访客的来源、关键词与访问页面，主动邀请对话"}
    };

    private ViewPager guide_pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        guide_pager = (ViewPager) findViewById(R.id.guide_pager);
    }

    @Override
    protected void initData() {
        guide_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // With two rows, positions 0 and 1 give text pages and position 2, the last one,
                // gives Fragment3.
                if (position < PAGES.length) {
                    return GuidePage.newInstance(PAGES[position][0], PAGES[position][1]);
                }
                return new Fragment3();
            }

            @Override
            public int getCount() {
                return PAGES.length + 1;
            }
        });
    }

    @Override
    protected void initLister() {

    }

    /**
     * One text page of the guide (title and description passed as arguments).
     */
    public static class GuidePage extends Fragment {

        /**
         * Title and text travel in the argument bundle, which the framework keeps when it
         * recreates the fragment, so the page can rebuild its views from getArguments.
         */
        static GuidePage newInstance(String title, String text) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("text", text);
            GuidePage page = new GuidePage();
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated without attaching, because the pager adds the returned view itself.
            View view = inflater.inflate(R.layout.guide_page, container, false);
            ((TextView) view.findViewById(R.id.guide_title)).setText(getArguments().getString("title"));
            ((TextView) view.findViewById(R.id.guide_text)).setText(getArguments().getString("text"));
            return view;
        }
    }
}
