/*
 * Runs two searches by source name through searchMoreMessageContract: one returns TalkFriendEntity
 * lists and the other SearchHistoryEntity lists. Each search shows a progress dialog, hides it
 * when the contract calls back, and passes the list to the view together with the name.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.contract.activity.searchMoreMessageContract;
import com.example.a53kf.android53.view.activity.searchMoreMessageView;

import java.util.List;

public class searchMoreMessagePresenter extends BasePresneter<searchMoreMessageView> {
    private searchMoreMessageContract searchMoreMessageContract = new searchMoreMessageContract();
    public void searchMorePeopleList(String souceName){
        getContract().showProgressDialog();

        // Only getMoreInformation is overridden here, so the dialog is hidden only when a result
        // arrives.
        searchMoreMessageContract.searchAccountData(souceName, new searchMoreMessageContract.SearchMoreResult() {
            @Override
            public void getMoreInformation(List<TalkFriendEntity> list, String souceName) {
                getContract().hideProgressDialog();
                getContract().showMoreMessage(list,souceName);
            }
        });
    }
    public void setSearchMoreMessageList(String souceName){
        getContract().showProgressDialog();

        // Same flow as the search above, but for history messages.
        searchMoreMessageContract.searchHistoryMessageData(souceName, new searchMoreMessageContract.SearchMoreTalkResult() {
            @Override
            public void getMoreTalkInformation(List<SearchHistoryEntity> list, String souceName) {
                getContract().hideProgressDialog();
                getContract().showMoreTalkMessage(list,souceName);
            }
        });

    }
}
