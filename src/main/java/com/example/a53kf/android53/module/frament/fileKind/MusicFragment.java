/*
 * Lists music files and lets the user open or select them, in the same load, open and select flow
 * as the other fragments in this package. lazyLoadData requests music from the presenter, and
 * getFileMusic copies the result into mList for the MusicAdapter. The adapter calls MusicMessage
 * to open a file in ShowFileAcityivity, or layoutItem to toggle its selection and post a
 * SelectFileSize event. The fragment also binds an error view and makes it visible once loading
 * ends.
 */
package com.example.a53kf.android53.module.frament.fileKind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.a53kf.android53.Presenter.fragment.FileBaseFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.MusicAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.module.Activity.ShowFileAcityivity;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends BaseRefreshFragment<FileBaseFragmentView, FileBaseFragmentPresenter, Music> implements MusicAdapter.MusicInformation {
    private MusicAdapter musicAdapter;
    private RelativeLayout no;

    @Override
    protected FileBaseFragmentPresenter createPresenter() {
        return new FileBaseFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_document;
    }

    @Override
    public void initView(View view) {
        // Held so hideProgressDialog can show it; it stays null until this line runs.
        no = (RelativeLayout) view.findViewById(R.id.ic_error);

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Pull-to-refresh is off, so data arrives only through lazyLoadData.
        mRefresh.setEnabled(false);
    }


    @Override
    protected void lazyLoadData() {

        getPresenter().getMusicResult();
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows use the video item layout. The adapter shares mList, so updates must edit that list
        // in place.
        musicAdapter = new MusicAdapter(R.layout.item_layout_video, mList);
        musicAdapter.setMusicInformation(this);
        mRecycler.setAdapter(musicAdapter);
    }

    @Override
    public void getFileMusic(List<Music> MusicList) {
        // Clearing first means a repeated load replaces the rows instead of appending to them.
        mList.clear();
        mList.addAll(MusicList);
        musicAdapter.notifyDataSetChanged();

    }


    //加载结束后显示错误视图
    @Override
    public void hideProgressDialog() {
        // The view is shown each time the progress dialog is hidden. The null check skips this if
        // initView has not bound the view yet.
        if (no != null) {
            visible(no);
        }
    }

    @Override
    public void MusicMessage(Music music) {
        Intent intent = new Intent(getActivity(), ShowFileAcityivity.class);
        intent.putExtra("file_name", music.getName());
        intent.putExtra("file_url", music.getPath());
        startActivity(intent);
    }

    @Override
    public void layoutItem(Music music, int postion) {
        // Toggles the row's flag. False to true posts code 1 with the byte size from getbSize, and
        // true to false posts code 2.
        if (!mList.get(postion).isFlag()) {
            mList.get(postion).setFlag(true);
            EventBus.getDefault().post(new SelectFileSize(music.getPath(), music.getbSize(), music.getName(), 1));

        } else {
            mList.get(postion).setFlag(false);
            EventBus.getDefault().post(new SelectFileSize(music.getPath(), music.getbSize(), music.getName(), 2));

        }
        musicAdapter.notifyDataSetChanged();

    }


}
