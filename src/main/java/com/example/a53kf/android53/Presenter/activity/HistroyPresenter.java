/*
 * Loads pages of history conversations from HistroyContract into the view, marks a visitor as
 * read, and deletes entries. The last requested page is kept in page, so a successful delete
 * reloads that same page through getHistoryTalkList. Results of mark-as-read, and errors from
 * delete, are not passed to the view.
 */
package com.example.a53kf.android53.Presenter.activity;

import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.contract.activity.HistroyContract;
import com.example.a53kf.android53.view.activity.HistroyView;

import java.util.List;

public class HistroyPresenter extends BasePresneter<HistroyView> {
    private HistroyContract histroyContract = new HistroyContract();
    /**
     * Set by each getHistoryTalkList call, and still 0 if a delete succeeds before any page was
     * loaded.
     */
    private int page;
    public void getHistoryTalkList(int Page){
        this.page = Page;
        histroyContract.getHistoryConversation(Page, new HistroyContract.getHistoryConversationResult() {
            @Override
            public void ConversationResult(List<TalkFriendEntity> list) {
                // On success the progress dialog is shown and then the list is handed over.
                getContract().showProgressDialog();
                getContract().getHistoryConversation(list);
            }

            @Override
            public void OnError() {
                // On error the view is told there is no history, and the dialog is then shown and
                // hidden straight away.
                getContract().getNoHistoryConversation();
                getContract().showProgressDialog();
                getContract().hideProgressDialog();
            }
        });
    }
    public void markAsRead(String visitorID){
        histroyContract.makeAsRead(visitorID,new HistroyContract.makeHistoryAsReadResult() {

            @Override
            public void successfulResult() {

            }

            @Override
            public void OnError() {

            }
        });
    }
    public void deleteRead(String visitorID,Long time){
        histroyContract.deleteList(visitorID, time, new HistroyContract.makeHistoryAsReadResult() {

            @Override
            public void successfulResult() {
                // Reloads the remembered page, so the view receives the list again after the
                // delete.
                getHistoryTalkList(page);
            }

            @Override
            public void OnError() {

            }
        });
    }
}
