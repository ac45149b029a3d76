/*
 * Lists document files and lets the user open or select them. lazyLoadData asks the presenter for
 * documents, and getFileDoc swaps the received list into the shared mList and redraws the
 * DocAdapter. The adapter reports taps back through fileMessage and layoutItem. Opening a file
 * starts ShowFileAcityivity with the file's name and path. Selecting a file flips the row's flag
 * and posts a SelectFileSize event on the default EventBus.
 */
package com.example.a53kf.android53.module.frament.fileKind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.example.a53kf.android53.Presenter.fragment.FileBaseFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.DocAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.module.Activity.ShowFileAcityivity;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用来加载文档的界面
 */
public class DocumentFragment extends BaseRefreshFragment<FileBaseFragmentView, FileBaseFragmentPresenter, FileBean> implements DocAdapter.fileInformation {

    private List<String> list = new ArrayList<>();
    private DocAdapter docAdapter;
    private FrameLayout frameView;
    private TbsReaderView readerView;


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
        frameView = (FrameLayout) view.findViewById(R.id.frameView);
        list.add("txt");
        list.add("doc");
        list.add("docx");
        list.add("xls");
        list.add("xlsx");
        list.add("ppt");
        list.add("pptx");
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Pull-to-refresh is turned off, so the list is filled only through lazyLoadData.
        mRefresh.setEnabled(false);
    }



    @Override
    protected void lazyLoadData() {

        getPresenter().getDocResult();
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given mList itself, so getFileDoc has to change that list in place, not
        // replace it, for the adapter to see the new rows.
        docAdapter = new DocAdapter(R.layout.layout_doc_file, mList);
        mRecycler.setAdapter(docAdapter);
        // Routes the adapter's item callbacks to fileMessage and layoutItem below.
        docAdapter.SetOnFilekClickItem(this);
    }

    @Override
    public void getFileDoc(List<FileBean> DocList) {
        // Clearing first drops rows from an earlier load, so a repeated call shows only the new
        // list.
        mList.clear();
        mList.addAll(DocList);
        docAdapter.notifyDataSetChanged();

    }


    //跳入文档查看的页面
    @Override
    public void fileMessage(FileBean fileBean) {

        Intent intent = new Intent(getActivity(), ShowFileAcityivity.class);
        intent.putExtra("file_name", fileBean.name);
        intent.putExtra("file_url", fileBean.path);
        startActivity(intent);
    }


    //用来选择文件的操作可以
    @Override
    public void layoutItem(FileBean fileBean, int postion) {

        // The flag is read from the row at postion while the event data comes from fileBean, so
        // both must be the same file. A first tap turns false into true and posts code 1. A second
        // tap turns it back and posts code 2.
        if (!mList.get(postion).flag) {
            mList.get(postion).setFlag(true);
            EventBus.getDefault().post(new SelectFileSize(fileBean.getPath(), fileBean.getSize(), fileBean.name, 1));
        } else {
            mList.get(postion).setFlag(false);
            EventBus.getDefault().post(new SelectFileSize(fileBean.getPath(), fileBean.getSize(), fileBean.name, 2));
        }
        // A full redraw is used so the row shows its new flag.
        docAdapter.notifyDataSetChanged();

    }

}
