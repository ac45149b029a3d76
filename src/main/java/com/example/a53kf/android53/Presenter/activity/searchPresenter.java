/*
 * Searches by source name through searchContract and shows either two result lists or an empty
 * state. The progress dialog shown at the start is hidden in both outcomes before the view is
 * updated.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.contract.activity.searchContract;
import com.example.a53kf.android53.view.activity.searchView;

import java.util.List;

public class searchPresenter extends BasePresneter<searchView> {
    private searchContract searchContract = new searchContract();
    public void SearchAccountList(String Source){
        getContract().showProgressDialog();
        searchContract.searchAccountData(Source, new searchContract.SearchAccountResult() {
            @Override
            public void haveAccountData(List<TalkFriendEntity> list, List<SearchHistoryEntity> list2,String sourceName) {
                getContract().hideProgressDialog();
                // The TalkFriendEntity list and the SearchHistoryEntity list go to the view
                // together, along with the searched name.
                getContract().showHistoryMessageList(list,list2,sourceName);

            }

            @Override
            public void NoHaveAccountData() {
                getContract().hideProgressDialog();
                // The empty state is used when the contract reports no account data.
                getContract().showNoAccountList();

            }
        });
    }
}
