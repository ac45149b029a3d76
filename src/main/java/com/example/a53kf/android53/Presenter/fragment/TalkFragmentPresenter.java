/*
 * Drives the recent-conversation list and the online/offline state switch. getRecentlyTalk is the
 * single refresh path. Mark-as-read, delete and one-key clean all call it again from their success
 * callbacks, so the view receives a fresh list after each change. remarkNewMessage has no callback
 * and triggers no refresh. The two state switches wrap a request in startLoading/StopLoading and
 * treat any reply containing "N" as failure. makeTalk bypasses the contract and writes an
 * IMMessage to IMClient.
 */
package com.example.a53kf.android53.Presenter.fragment;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.contract.fragment.TalkFragmentContract;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.TalkFragmentView;

import java.util.List;

public class TalkFragmentPresenter extends BasePresneter<TalkFragmentView> {
    /**
     * One contract instance serves every request of this presenter.
     */
    private TalkFragmentContract tallkContract = new TalkFragmentContract();

    //最近对话顾客
    public void getRecentlyTalk() {
        tallkContract.getRecentConversation(new TalkFragmentContract.getRecentConversationResult() {
            @Override
            public void ConversationResult(List<TalkFriendEntity> result) {
                if (getContract() != null) {
                    getContract().showProgressDialog();
                    getContract().getRecentConversation(result);
                }
            }

            @Override
            public void OnError() {
                // On error the view is first told there is no conversation. Then
                // showProgressDialog and hideProgressDialog run back to back, so hide is the last
                // dialog call.
                if (getContract() != null) {
                    getContract().getNoTalkConversation();
                    getContract().showProgressDialog();
                    getContract().hideProgressDialog();
                }
            }
        });
    }

    //顾客标记为已读
    public void markAsRead(final String VisitorID) {
        // A successful mark reloads the whole list through getRecentlyTalk. Failure makes no view
        // call at all.
        tallkContract.makeAsRead(VisitorID, new TalkFragmentContract.makeAsReadResult() {
            @Override
            public void successfulResult() {
                getRecentlyTalk();
            }

            @Override
            public void OnError() {

            }
        });


    }

    //删除对话
    public void deleteRead(String visitorID, Long time) {
        // time is passed through unchanged as a boxed Long. Success reloads the list and failure
        // is ignored.
        tallkContract.deleteList(visitorID, time, new TalkFragmentContract.makeAsReadResult() {
            @Override
            public void successfulResult() {
                getRecentlyTalk();
            }

            @Override
            public void OnError() {

            }
        });
    }

    //标记为不读
    public void remarkNewMessage(String visitorID) {
        // No result callback, so the list is not refreshed after this call.
        tallkContract.remarkNewMessage(visitorID);
    }

    //一键清理
    public void oneReadClean() {
        // Success reloads the list. Failure shows a "clean failed" toast through the application
        // context, whether or not a view is attached.
        tallkContract.oneReadClean(new TalkFragmentContract.makeAsReadResult() {
            @Override
            public void successfulResult() {
                getRecentlyTalk();
            }

            @Override
            public void OnError() {
                ToastUtils.makeText(GlobalApplication.getContext(), "清理失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //切换至在线
    public void switchOnline() {
        // startLoading runs without a null check, so a view must be set before calling. The
        // callbacks do check, and each branch pairs StopLoading with its outcome.
        getContract().startLoading();
        tallkContract.getOnlineState(new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() != null) {
                    getContract().StopLoading();
                    getContract().stateFail();
                }
            }

            @Override
            public void Successful(Object o) {
                String reuslstString = (String) o;
                // This is a substring test, not equality: a reply of "N" fails, and so does any
                // reply with an N anywhere in it. Any other reply is handed unchanged to
                // SwitchOnline.
                if (reuslstString.contains("N")) {
                    if (getContract() != null) {
                        getContract().StopLoading();
                        getContract().stateFail();
                    }
                } else {
                    if (getContract() != null) {
                        getContract().StopLoading();
                        getContract().SwitchOnline(reuslstString);
                    }
                }
            }
        });
    }


    //切换至离线
    public void switchoffline() {
        getContract().startLoading();
        tallkContract.getOfflineState(new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable responeThrowable) {
                if (getContract() != null) {
                    getContract().StopLoading();
                    getContract().stateFail();
                }
            }

            @Override
            public void Successful(Object o) {
                String reuslstString = (String) o;
                // Same "N" rule as switchOnline, but success calls Switchtoffline without passing
                // the reply on.
                if (reuslstString.contains("N")) {
                    if (getContract() != null) {
                        getContract().StopLoading();
                        getContract().stateFail();
                    }
                } else {
                    if (getContract() != null) {
                        getContract().StopLoading();
                        getContract().Switchtoffline();
                    }
                }
            }
        });
    }

    //续发消息
    public void makeTalk(String id) {
        // Builds a reissue message for the id with MessageManager and writes it to IMClient rather
        // than ACCCilent. Nothing is reported back to the view.
        final IMMessage imMessage = MessageManager.buildReissueMessage(id);
        IMClient.writeAndFlush(imMessage);
    }
}
