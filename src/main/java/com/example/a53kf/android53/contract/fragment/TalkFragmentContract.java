/*
 * Backs the conversation list screen with local greenDAO reads and writes, plus two status
 * requests over Retrofit. Every method builds an RxJava chain that runs its database or network
 * work on the io scheduler and hands results to the caller's callback on the Android main thread.
 * The database methods limit their queries to the current user by matching the Id6d column against
 * the stored UserId. They use two tables: CreatTalkBean rows for conversations and ChatMessage
 * rows for their messages. The methods share no fields, so calls are independent, and the
 * callbacks are the only link back to the caller.
 */
package com.example.a53kf.android53.contract.fragment;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.NetWork.utils.RetrofitHelper;
import com.example.a53kf.android53.base.BaseNetworkResult;
import com.example.a53kf.android53.base.MySubscriber;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The class holds no state, and no chain keeps its Disposable, so callers have no handle to cancel
 * a chain once it has started.
 */
public class TalkFragmentContract {
    //初始化界面ChatList数据
    public void getRecentConversation(getRecentConversationResult  getRecentConversationResult){
        // The first stage loads the candidate conversations: rows whose Id6d equals the stored
        // UserId and that also have Isleave == 1 or IsHaveRead == true, because greenDAO ANDs the
        // where clause with the whereOr group. Rows come newest first by Time, and that order
        // carries through to the final list. The (int) cast means UserId must be stored as an
        // Integer; 521 is the default passed to SPUtils.get.
        Observable.create(new ObservableOnSubscribe<List<CreatTalkBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CreatTalkBean>> e) throws Exception {
               List<CreatTalkBean> talkBeans =  DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))))
                       .whereOr(CreatTalkBeanDao.Properties.Isleave.eq(1),
                               CreatTalkBeanDao.Properties.IsHaveRead.eq(true))
                        .orderDesc(CreatTalkBeanDao.Properties.Time)
                        .list();
               // Only onNext is emitted, never onComplete. An exception thrown by the query inside
               // subscribe is passed to the observer's onError.
               e.onNext(talkBeans);
            }
        }).map(new Function<List<CreatTalkBean>, List<TalkFriendEntity>>() {
            @Override
            public List<TalkFriendEntity> apply(List<CreatTalkBean> creatTalkBeans) throws Exception {
                // Each conversation becomes at most one TalkFriendEntity. Conversations with no
                // messages, or with only type 12 messages, are dropped.
                List<TalkFriendEntity>  list =   new ArrayList<>();
                for(int i =0; i<creatTalkBeans.size(); i++){
                    int num = 0;
                    CreatTalkBean  creatTalkBean = creatTalkBeans.get(i);
                    // These are the visitor's messages under the current user, newest first, so
                    // after filtering, index 0 is the latest message shown in the list.
                    List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID()))
                            .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                            .orderDesc(ChatMessageDao.Properties.Time)
                            .list();
                    // A conversation with no stored message is skipped entirely, even though the
                    // first query matched it.
                    if(chatMessages.size()!=0){
                        // The flag is set when the conversation has no visitor name (null or
                        // empty), so that a name can be filled in from one of its messages.
                        boolean ifHvaeName = false;
                        if(creatTalkBean.getVisitorName()==null){
                            ifHvaeName = true;
                        }else if(creatTalkBean.getVisitorName().equals("")){
                            ifHvaeName = true;
                        }
                        for(int j =0; j<chatMessages.size(); j++){
                            ChatMessage talk = chatMessages.get(j);
                            // Unread messages are counted before type 12 filtering, so type 12
                            // messages still add to the badge. Example: the newest message A is
                            // type 12 and unread, and the older B is read; num ends at 1, and B is
                            // the message shown.
                            if(!talk.getIsRead()){
                                num++;
                            }
                            // The name comes from the newest message that carries a non-null name
                            // and is written back to the conversation row at once. Clearing the
                            // flag stops older messages from overwriting it.
                            if(ifHvaeName&&talk.getVisitorName()!=null){
                                ifHvaeName = false;
                                creatTalkBean.setVisitorName(talk.getVisitorName());
                                DaoManager.instance(GlobalApplication.getContext())
                                        .getDaoSession().update(creatTalkBean);
                            }
                            // Type 12 messages are removed from the list in place, and j-- stops
                            // the element that shifts into slot j from being skipped. Example:
                            // types [12, 12, 1] remove index 0 twice, then keep the 1.
                            if(talk.getType().equals("12")){
                                chatMessages.remove(j);
                                j--;
                            }

                        }
                        // 只剩类型12的消息时不显示该会话
                        if(chatMessages.size()==0){
                            continue;
                        }
                        // Identity, avatar, IP, name and flags come from the conversation row;
                        // text, time, type and sent and error state come from the newest remaining
                        // message.
                        TalkFriendEntity talkList = new TalkFriendEntity();
                        talkList.set_id(creatTalkBean.getId());
                        talkList.setCompanyid(creatTalkBean.getCompanyId());
                        talkList.setMsg(chatMessages.get(0).getMsg());
                        talkList.setTime(String.valueOf(chatMessages.get(0).getTime()));
                        talkList.setType(chatMessages.get(0).getType());
                        talkList.setNotread(num);
                        talkList.setHeadimg(creatTalkBean.getHeadType());
                        talkList.setPhoneHead(creatTalkBean.getPhoneType());
                        talkList.setVisitorIP(creatTalkBean.getVisitorIP());
                        talkList.setVisitorID(creatTalkBean.getVisitorID());
                        talkList.setNickname(creatTalkBean.getVisitorName());
                        talkList.setSent(chatMessages.get(0).getIsSent());
                        talkList.setError(chatMessages.get(0).getIsError());
                        talkList.setNewMessage(creatTalkBean.getNewMessage());
                        if(chatMessages.get(0).getIsLeave()) {
                            talkList.setLeaveText(chatMessages.get(0).getIsLeave());
                        }else {
                            talkList.setLeaveText(false);
                        }
                        // When the conversation has IsLeaveText set, the entity reports Isleave as
                        // 2 whatever the stored value; otherwise the stored Isleave is copied.
                        // remarkNewMessage makes the same 1-to-2 change in the database.
                        if(creatTalkBean.getIsLeaveText()){
                            talkList.setIsleave(2);
                        }else {
                            talkList.setIsleave(creatTalkBean.getIsleave());
                        }
                        list.add(talkList);
                    }
                }
                // The list may be empty when every candidate was dropped, and the observer treats
                // that like a failure.
                return list;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TalkFriendEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<TalkFriendEntity> value) {
                        // An empty result goes to OnError, the same callback used for database
                        // errors, so callers see "no conversations" and "failure" alike.
                        if(value != null){
                            if(value.size()!=0){
                                getRecentConversationResult.ConversationResult(value);
                            }else {
                                getRecentConversationResult.OnError();
                            }

                        }else {
                            getRecentConversationResult.OnError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Database errors are logged and reported through OnError.
                        Log.i("----e",e.toString());
                        getRecentConversationResult.OnError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
    //chatLIst点击事件，取消小红点
    public void makeAsRead(String visitorId,makeAsReadResult makeAsReadResult){
        // Marks every message of the visitor under the current user as read, then signals the
        // callback. Only ChatMessage rows change; the conversation's NewMessage and IsHaveRead
        // flags stay as they are, unlike in remarkNewMessage. The emitted string only triggers
        // onNext, and its value is ignored.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getChatMessageDao().queryBuilder()
                        .where(ChatMessageDao.Properties.VisitorID.eq(visitorId))
                        .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                        .list();
                for(int i = 0; i<chatMessages.size(); i++){
                    ChatMessage chatMessage = chatMessages.get(i);
                    if(!chatMessage.getIsRead()){
                        chatMessage.setIsRead(true);
                    }
                    // Each message is written back with its own update, including messages that
                    // were already read. With no matching messages the loop does nothing, and
                    // success is still reported.
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao().update(chatMessage);
                }
                e.onNext("爱你");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        makeAsReadResult.successfulResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        makeAsReadResult.successfulResult();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //删除会话及其聊天记录
    public void deleteList(String visitorId, Long key, makeAsReadResult makeAsReadResult){
        // Removes the conversation row by primary key and then the visitor's messages for the
        // current user. The message delete filters on VisitorID and Id6d.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                // unique() throws if more than one conversation matches the visitor and user,
                // which sends the chain to onError before anything is deleted. If no row matches,
                // it returns null and the else branch runs.
                CreatTalkBean  talkBean = DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorId))
                        .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521)))).unique();
                // Only a conversation whose Isleave is 1 first sends an IM message built for this
                // visitor through IMClient. It then deletes the same rows as the other branch.
                if(talkBean != null && talkBean.getIsleave() == 1){
                    IMMessage imMessage = MessageManager.buildsendIULNMessage(visitorId);
                    IMClient.writeAndFlush(imMessage);
                    // The conversation is deleted by the key argument, not by the id of the row
                    // looked up above, so the caller must pass that conversation's primary key.
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getCreatTalkBeanDao().deleteByKey(key);
                    // executeDeleteWithoutDetachingEntities runs a SQL delete. It does not remove
                    // ChatMessage objects already cached in the session's identity scope.
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(visitorId))
                            .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }else {
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getCreatTalkBeanDao().deleteByKey(key);
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(visitorId))
                            .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();

                }
                e.onNext("爱你");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        makeAsReadResult.successfulResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike makeAsRead, errors reach OnError.
                        makeAsReadResult.OnError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //一键清除所有未读
    public void oneReadClean(makeAsReadResult makeAsReadResult){
        // Two steps run in order on the io thread. First every unread message of the current user
        // becomes read; then the map clears NewMessage and IsHaveRead on every conversation that
        // had either flag set.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The query already keeps only rows with IsRead == false, so every row found is
                // set to read and updated.
                List<ChatMessage>chatMessages = DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getChatMessageDao()
                        .queryBuilder()
                        .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                        .where(ChatMessageDao.Properties.IsRead.eq(false))
                        .list();
                for(int i =0; i<chatMessages.size();i++){
                    ChatMessage chatMessage = chatMessages.get(i);
                    if(!chatMessage.getIsRead()){
                        chatMessage.setIsRead(true);
                    }
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao().update(chatMessage);
                }
                e.onNext("爱你");
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // whereOr is ANDed with the Id6d condition, so only the current user's
                // conversations with NewMessage or IsHaveRead set are loaded, and both flags are
                // cleared on each one.
                List<CreatTalkBean>  creatTalkBeans =  DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getCreatTalkBeanDao()
                        .queryBuilder()
                        .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))))
                        .whereOr(CreatTalkBeanDao.Properties.NewMessage.eq(true),
                                CreatTalkBeanDao.Properties.IsHaveRead.eq(true))
                        .list();
                for(CreatTalkBean creatTalkBean1 :creatTalkBeans){
                    creatTalkBean1.setNewMessage(false);
                    creatTalkBean1.setIsHaveRead(false);
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getCreatTalkBeanDao().update(creatTalkBean1);
                }
                // The returned string only triggers onNext, and its value is not used.
                return "爱的就是你";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        makeAsReadResult.successfulResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from either step ends up here. No transaction is opened in
                        // this method, so updates already made before the failure remain.
                        makeAsReadResult.OnError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //清除会话的新消息标记，并将该访客的消息设为已读
    public void remarkNewMessage(String visitorId){
        // Clears the conversation's flags, then marks its unread messages as read. This method
        // takes no callback, and the subscriber ignores every result and error.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The conversation is looked up by VisitorID within the Id6d scope.
                CreatTalkBean  talkBean = DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorId))
                        .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521)))).unique();
                // A missing conversation still emits, so the message step in map runs anyway.
                if(talkBean == null){
                    e.onNext("爱你");
                    return;
                }
                // This check must stay before IsLeaveText is cleared below. Example: IsLeaveText
                // true with Isleave 1 becomes Isleave 2 with IsLeaveText false. Other Isleave
                // values stay unchanged.
                if(talkBean.getIsLeaveText()){
                   if(talkBean.getIsleave() == 1){
                       talkBean.setIsleave(2);
                   }
                }
                if(talkBean.getNewMessage()){
                    talkBean.setNewMessage(false);
                }
                if(talkBean.getIsLeaveText()){
                    talkBean.setIsLeaveText(false);
                }
                if(talkBean.getIsHaveRead()){
                    talkBean.setIsHaveRead(false);
                }
                // The row is written back once, after all flag changes, even when none of the
                // flags changed.
                DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().update(talkBean);
                e.onNext("爱你");
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // This step runs only after the conversation update, because map receives the item
                // emitted above. It uses the same unread filter as oneReadClean, but for one
                // visitor.
                List<ChatMessage>chatMessages = DaoManager.instance(GlobalApplication.getContext())
                        .getDaoSession().getChatMessageDao()
                        .queryBuilder()
                        .where(ChatMessageDao.Properties.VisitorID.eq(visitorId))
                        .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int)SPUtils.get("UserId", 521))))
                        .where(ChatMessageDao.Properties.IsRead.eq(false))
                        .list();
                for (int i = 0; i < chatMessages.size(); i++) {
                    ChatMessage chatMessage = chatMessages.get(i);
                    chatMessage.setIsRead(true);
                    DaoManager.instance(GlobalApplication.getContext())
                            .getDaoSession().getChatMessageDao()
                            .update(chatMessage);
                }
                return "爱";
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {

                    }

                    // Errors from either step end here without a log or a callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //设置状态为在线
    public void getOnlineState(BaseNetworkResult baseNetworkResult){
        // Sends the stored UserId, the action SET, the stored CompanyId and a state value of 1 to
        // the getOnline endpoint. getOfflineState differs only in sending 2.
        Observable<ResponseBody> observable = RetrofitHelper.getState()
                .getOnline(String.valueOf((int)SPUtils.get("UserId", 521)),
                        "SET",
                        String.valueOf(SPUtils.get("CompanyId", 521)),
                        "1");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody re) {
                        // ResponseBody.string() consumes the body, so it can be read only once. An
                        // IOException goes to onError.
                        try {
                            String result = re.string();
                            Log.i("在线对话",result);
                            // The callback receives the raw response text; nothing is parsed here.
                            baseNetworkResult.Successful(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        baseNetworkResult.showError(responeThrowable);
                    }
                });

    }
    /**
     * Makes the same request as getOnlineState but with state value 2, and does not log the
     * response.
     */
    public void getOfflineState(BaseNetworkResult baseNetworkResult){
        Observable<ResponseBody> observable = RetrofitHelper.getState()
                .getOnline(String.valueOf((int)SPUtils.get("UserId", 521)),
                        "SET",
                        String.valueOf(SPUtils.get("CompanyId", 521)),
                        "2");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody re) {

                        try {
                            String result = re.string();
                            baseNetworkResult.Successful(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        baseNetworkResult.showError(responeThrowable);
                    }
                });

    }
    /**
     * Callback for getRecentConversation; both of its methods are called on the Android main
     * thread.
     */
    public interface getRecentConversationResult{
        /**
         * Receives a non-empty list ordered newest conversation first.
         */
        void ConversationResult(List<TalkFriendEntity>  list);
        /**
         * Called both for a database error and for an empty result.
         */
        void OnError();
    }
    /**
     * Shared by makeAsRead, deleteList and oneReadClean. deleteList and oneReadClean call OnError
     * on failure; makeAsRead only calls successfulResult.
     */
    public interface makeAsReadResult{
        /**
         * Runs on the main thread after the database work has finished.
         */
        void successfulResult();
        void OnError();
    }

}
