/*
 * Shows a titled toolbar with back navigation over a pager of static pages, one per row of PAGES.
 * The pager uses plain views rather than fragments. instantiateItem inflates the shared guide_page
 * layout, fills its title and text from the row, adds it to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.example.a53kf.android53.module.introduce;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;

/**
 * Function introduction (About → 功能介绍): swipeable static pages, one per part of the app.
 */
public class IntroduceActivity extends BaseActivity {
    /**
     * Rows are {title, description}, and getCount follows the array length, so rows can be added
     * or removed here alone.
     */
    private static final String[][] PAGES = {
            {"会话", "接收访客消息，发送文字、表情、图片、视频、文件和语音；常用语快速回复；发起评价、转接会话、结束会话、将访客加入黑名单。"},
            {"访客", "查看网站的实时访客及其地区、来源、搜索关键词和访问页面；对新访客发起邀请或强制对话；查看访客名片和标签。"},
            {"我的", "账号信息与头像昵称、账号与安全、扫码登录电脑端、消息通知、访客权限、存储空间清理。"}
    };

    private Toolbar toolbar;
    private ViewPager introduce_pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("功能介绍");
        initToolbar(toolbar, null, true);
        introduce_pager = (ViewPager) findViewById(R.id.introduce_pager);
    }

    @Override
    protected void initData() {
        introduce_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_page, container, false);
                ((TextView) page.findViewById(R.id.guide_title)).setText(PAGES[position][0]);
                ((TextView) page.findViewById(R.id.guide_text)).setText(PAGES[position][1]);
                // The adapter must add the page itself, since inflating with attach set to false
                // only uses the container for layout parameters.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the view that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initLister() {

    }
}
