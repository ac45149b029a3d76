/*
 * Lists the files returned by the presenter's getRestResult, reusing DocAdapter and the document
 * row layout from DocumentFragment. getFileRest puts the result into mList. fileMessage opens a
 * file in ShowFileAcityivity by its name and path. layoutItem toggles a row's flag and posts a
 * SelectFileSize event.
 */
package com.example.a53kf.android53.module.frament.fileKind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.a53kf.android53.Presenter.fragment.FileBaseFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.DocAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.module.Activity.ShowFileAcityivity;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RestFragament extends BaseRefreshFragment<FileBaseFragmentView, FileBaseFragmentPresenter, FileBean> implements DocAdapter.fileInformation {

    private DocAdapter docAdapter;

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

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Pull-to-refresh is off, so the list loads only through lazyLoadData.
        mRefresh.setEnabled(false);
    }


    @Override
    protected void lazyLoadData() {

        getPresenter().getRestResult();
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mList, so getFileRest clears and refills it in place and then
        // notifies.
        docAdapter = new DocAdapter(R.layout.layout_doc_file, mList);
        mRecycler.setAdapter(docAdapter);
        // Sends the adapter's open and select callbacks to the methods below.
        docAdapter.SetOnFilekClickItem(this);
    }

    @Override
    public void getFileRest(List<FileBean> RestList) {
        mList.clear();
        mList.addAll(RestList);
        docAdapter.notifyDataSetChanged();

    }


    @Override
    public void fileMessage(FileBean fileBean) {
        Intent intent = new Intent(getActivity(), ShowFileAcityivity.class);
        intent.putExtra("file_name", fileBean.name);
        intent.putExtra("file_url", fileBean.path);
        startActivity(intent);
    }

    @Override
    public void layoutItem(FileBean fileBean, int postion) {
        // The flag comes from the row at postion and the event data from fileBean. Code 1 marks a
        // new selection and code 2 a removal, and the full redraw shows the row with its new flag.
        if (!mList.get(postion).flag) {
            mList.get(postion).setFlag(true);
            EventBus.getDefault().post(new SelectFileSize(fileBean.getPath(), fileBean.getSize(), fileBean.name, 1));
        } else {
            mList.get(postion).setFlag(false);
            EventBus.getDefault().post(new SelectFileSize(fileBean.getPath(), fileBean.getSize(), fileBean.name, 2));
        }
        docAdapter.notifyDataSetChanged();

    }

}
