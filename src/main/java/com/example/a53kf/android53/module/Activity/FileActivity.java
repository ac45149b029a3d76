/*
 * Screen for picking files to send, split into five tabbed fragments (documents, pictures, video,
 * music, other) on a ViewPager. Each selection or deselection arrives as a SelectFileSize EventBus
 * event, and the activity keeps the chosen entries in a list. After every change it recomputes the
 * total size for display and the count shown on the send button. Pressing send posts a sendFile
 * event carrying the list and closes the screen, while the other button just closes it.
 */
package com.example.a53kf.android53.module.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.eventbus.sendFile;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.module.frament.fileKind.DocumentFragment;
import com.example.a53kf.android53.module.frament.fileKind.MusicFragment;
import com.example.a53kf.android53.module.frament.fileKind.PictureFragment;
import com.example.a53kf.android53.module.frament.fileKind.RestFragament;
import com.example.a53kf.android53.module.frament.fileKind.VideoFragment;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FileActivity extends BaseActivity {

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TextView btn_select;
    private Button btn_num;
    /**
     * Current selection, changed only by the event handlers and posted as a whole on send.
     */
    private List<SelectFileSize> mList = new ArrayList<>();
    private ArrayList<Fragment> mFragments;
    private MyPagerAdapter pagerAdapter;
    /**
     * Scratch total used while summing, set back to 0 after each recompute so the next sum starts
     * from zero.
     */
    private long size = 0;
    private TextView file_size;

    /**
     * Titles are matched to mFragments by index, so both must keep the same order.
     */
    private final String[] mTitles = {"文档", "图片", "视频", "音乐", "其他"};

    @Override
    protected int getLayoutId() {
        return R.layout.send_file_activity;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        // Registered here and unregistered in onDestroy, so selection events are only handled
        // while the screen exists.
        EventBus.getDefault().register(this);
        file_size = (TextView) findViewById(R.id.file_size);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btn_num = (Button) findViewById(R.id.btn_num);
        btn_select = (TextView) findViewById(R.id.btn_select);

    }

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new DocumentFragment());
        mFragments.add(new PictureFragment());
        mFragments.add(new VideoFragment());
        mFragments.add(new MusicFragment());
        mFragments.add(new RestFragament());
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initLister() {
        // A limit of 5 with five pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager);

        btn_num.setOnClickListener(view -> {
            // The list is sent as it stands when the button is pressed, even when it is empty.
            EventBus.getDefault().post(new sendFile(mList));
            finish();
        });
        btn_select.setOnClickListener(view -> {
            finish();
        });
    }

    @Subscribe
    public void OnEvent(SelectFileSize select) {
        // A type of 1 adds the entry, and any other value is treated as a removal.
        if (select.getType() == 1) {
            addDataSize(select);
        } else {
            delDataSize(select);
        }
    }

    /**
     * Appends the entry, then sums the sizes of the whole list, so entries of 100 and 200 bytes
     * give 300 before formatting.
     */
    public void addDataSize(SelectFileSize select) {
        mList.add(select);

        for (int i = 0; i < mList.size(); i++) {
            SelectFileSize selectFileSize = mList.get(i);
            long fileSize = selectFileSize.getSize();
            size = size + fileSize;
        }
        String showSize = Filestool.getFormatSize(size);
        size = 0;
        file_size.setText(showSize);
        // This local count shadows the size field and is used only for the button label.
        int size = mList.size();
        btn_num.setText("发送(" + size + ")");
    }

    /**
     * Removes entries whose path matches the event, then recomputes the total and count the same
     * way as addDataSize.
     */
    public void delDataSize(SelectFileSize select) {
        // Walking backwards means a removal shifts only entries that have already been checked, so
        // a repeated path is not skipped.
        for (int j = mList.size() - 1; j >= 0; j--) {
            SelectFileSize selectFileSize = mList.get(j);
            if (select.getPath().equals(selectFileSize.getPath())) {
                mList.remove(selectFileSize);
            }
        }

        for (int i = 0; i < mList.size(); i++) {
            SelectFileSize selectFileSize = mList.get(i);
            long fileSize = selectFileSize.getSize();
            size = size + fileSize;
        }
        String showSize = Filestool.getFormatSize(size);
        size = 0;
        file_size.setText(showSize);
        btn_num.setText("发送(" + mList.size() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes mTitles directly, which holds because getCount returns the
            // number of fragments, five here.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
