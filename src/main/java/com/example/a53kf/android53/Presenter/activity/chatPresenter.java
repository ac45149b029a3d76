/*
 * Backs the chat screen with two kinds of work. Requests made through chatContract return their
 * results to the view. IM messages are built by MessageManager and written straight to IMClient.
 * Record loading, unread counts, phrase search and common expressions report back through view
 * callbacks. The message-sending methods return nothing and send nothing to the view.
 */
package com.example.a53kf.android53.Presenter.activity;

import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.phrase;
import com.example.a53kf.android53.contract.activity.chatContract;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.chatView;
import com.google.gson.Gson;

import java.util.List;

public class chatPresenter extends BasePresneter<chatView> {
    private chatContract chatContract = new chatContract();

    public void getChatRecords(int page, String visitorID){
        chatContract.getChattingRecords(page, visitorID, new BaseNetworkResult<List<ChatMessage>>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void Successful(List<ChatMessage> chatMessages) {
                // On success the progress dialog is shown and then the page of records goes to the
                // view; errors from this request reach no view callback.
                getContract().showProgressDialog();
                getContract().getChatRecords(chatMessages);
            }
        });


    }
    public void getChatUnderRead(){
        chatContract.getUnderReadNum(new BaseNetworkResult<Integer>() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void Successful(Integer integer) {
                // The unread count is forwarded as received; errors from this request are not
                // reported.
                getContract().getUnderNotRead(integer);

            }
        });
    }
    public void remarkNewMessage(String visitorID){
        // Fire-and-forget: no result comes back to the view.
        chatContract.remarkNewMessage(visitorID);
    }
    public void searchOftenTalk(final List<phrase.DataBeanX> list,final String limit){
        // The contract calls back with a list and a limit, and both go to showOftenNetWorkResult.
        chatContract.searchOftenTalk(list, limit, new chatContract.searchResult() {
            @Override
            public void giveOftenResult(List<phrase.DataBeanX> list, String limit) {
                getContract().showOftenNetWorkResult(list,limit);
            }
        });
    }
    public void SendTextMessage(Object messageInfo,long timestamp,String package_id) {
        // messageInfo is serialized to JSON and wrapped, together with the timestamp and
        // package_id, into one IMMessage, which is then written and flushed.
        IMMessage imMessage = MessageManager.buildTypeMessage(new Gson().toJson(messageInfo),timestamp,package_id);
        IMClient.writeAndFlush(imMessage);
    }
    public void getTransferList() {
        // Only writes the request; nothing is returned to the caller.
        IMMessage imMessage = MessageManager.buildTransMessage();
        IMClient.writeAndFlush(imMessage);
    }
    public void sendIvot(String touristID,long timestamp,String package_id){
        // Ivot carries the tourist ID, timestamp and package_id, while IULN carries only the
        // tourist ID.
        IMMessage imMessage = MessageManager.buildsendIvotMessage(touristID,timestamp,package_id);
        IMClient.writeAndFlush(imMessage);

    }
    public void sendIULN(String touristID){
        IMMessage imMessage = MessageManager.buildsendIULNMessage(touristID);
        IMClient.writeAndFlush(imMessage);

    }
    public void getCommonCyy() {
        chatContract.getCommonexpression(new BaseNetworkResult() {
            @Override
            public void showError(ExceptionHandle.ResponeThrowable e) {
                // Any error is shown to the user as no network: a toast first, then noNet on the
                // view.
                ToastUtils.makeText(GlobalApplication.getContext(), "当前无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
                getContract().noNet();
            }

            @Override
            public void Successful(Object response){
                // The untyped response is cast to phrase, so any other response type throws
                // ClassCastException.
                com.example.a53kf.android53.bean.chatBean.phrase p = (phrase) response;

                // An empty data list calls noPhraselist instead of phraselist.
                if (p.getData().size() == 0){
                    getContract().noPhraselist();
                    return;
                }

                getContract().phraselist(p.getData());


            }
        });


    }
}
