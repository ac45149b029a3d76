/*
 * Reads and changes the local chat history that is kept with greenDAO and scoped to the logged-in
 * user's id from SPUtils. getHistoryConversation builds list rows for finished conversations from
 * the conversation table and the newest remaining message of each. makeAsRead marks a visitor's
 * messages as read. deleteList removes a visitor's conversation and messages, first sending an IM
 * message when the conversation's isleave is 1. All database work runs on the RxJava io scheduler,
 * and results come back to the main thread through the two callback interfaces at the end.
 */
package com.example.a53kf.android53.contract.activity;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：<历史消息记录的Contract>
 */
public class HistroyContract {


    /**
     * Loads a page of history rows, emitting one list and never completing; an empty result is
     * reported as OnError rather than as an empty list.
     */
    public void getHistoryConversation(int page, final getHistoryConversationResult getRecentConversationResult) {
        Observable
                .create(new ObservableOnSubscribe<List<CreatTalkBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CreatTalkBean>> e) throws Exception {
                        // Selects this user's conversations with Isleave 2 and IsHaveRead false,
                        // newest first; page is applied directly as a row offset (page 1 skips one
                        // row), then at most 20 rows are taken.
                        List<CreatTalkBean> talkBeans = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().
                                where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521)))).
                                where(CreatTalkBeanDao.Properties.Isleave.eq(2)).where(CreatTalkBeanDao.Properties.IsHaveRead.eq(false)).orderDesc(CreatTalkBeanDao.Properties.Time).
                                offset(page).limit(20).
                                list();

                        // Only onNext is emitted, so the chain's onComplete never runs; any
                        // exception thrown by the query goes to onError instead.
                        e.onNext(talkBeans);
                    }
                }).map(new Function<List<CreatTalkBean>, List<TalkFriendEntity>>() {
            @Override
            public List<TalkFriendEntity> apply(List<CreatTalkBean> creatTalkBeans) throws Exception {
                // Runs on the io thread because map follows create before subscribeOn, so the
                // per-conversation queries below also stay off the main thread.
                List<TalkFriendEntity> list = new ArrayList<>();
                for (int i = 0; i < creatTalkBeans.size(); i++) {
                    CreatTalkBean creatTalkBean = creatTalkBeans.get(i);

                    // For each conversation, fetches the visitor's messages for this user that are
                    // not marked IsEndTalk, newest first, so index 0 is the latest message.
                    List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().
                            queryBuilder().
                            where(ChatMessageDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID())).
                            where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521)))).
                            where(ChatMessageDao.Properties.IsEndTalk.notEq(true)).
                            orderDesc(ChatMessageDao.Properties.Time).
                            list();
                    if (chatMessages.size() != 0) {
                        // Walks backward so that removing index j does not shift the messages
                        // still to be checked; every message whose type is "12" is dropped.
                        for (int j = chatMessages.size() - 1; j >= 0; j--) {
                            ChatMessage talk = chatMessages.get(j);
                            if (talk.getType().equals("12")) {

                                chatMessages.remove(j);
                            }

                        }
                        // A conversation with no messages left, because it had none or all were
                        // type "12", produces no row.
                        if (chatMessages.size() == 0) {
                            continue;
                        }
                        // The row takes its identity and visitor fields from the conversation, and
                        // its text, time, type, sent and error flags from the newest remaining
                        // message.
                        TalkFriendEntity talkList = new TalkFriendEntity();
                        talkList.set_id(creatTalkBean.getId());
                        talkList.setCompanyid(creatTalkBean.getCompanyId());
                        talkList.setIsleave(creatTalkBean.getIsleave());
                        talkList.setMsg(chatMessages.get(0).getMsg());
                        talkList.setTime(String.valueOf(chatMessages.get(0).getTime()));
                        talkList.setType(chatMessages.get(0).getType());
                        // History rows always show zero unread, whatever the messages' IsRead
                        // flags.
                        talkList.setNotread(0);
                        // Both branches store the same value as getIsLeave, so leaveText simply
                        // mirrors the newest message's leave flag.
                        if (chatMessages.get(0).getIsLeave()) {
                            talkList.setLeaveText(chatMessages.get(0).getIsLeave());
                        } else {
                            talkList.setLeaveText(false);
                        }

                        talkList.setHeadimg(creatTalkBean.getHeadType());
                        talkList.setPhoneHead(creatTalkBean.getPhoneType());
                        talkList.setVisitorIP(creatTalkBean.getVisitorIP());
                        talkList.setVisitorID(creatTalkBean.getVisitorID());
                        talkList.setNickname(creatTalkBean.getVisitorName());
                        talkList.setSent(chatMessages.get(0).getIsSent());
                        talkList.setError(chatMessages.get(0).getIsError());
                        list.add(talkList);
                    }

                }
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
                        // Both a null and an empty list take the OnError path, so callers cannot
                        // tell "no history" from a query failure.
                        if (value == null || value.size() == 0) {
                            getRecentConversationResult.OnError();
                        } else {
                            getRecentConversationResult.ConversationResult(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Query errors are logged and reported through OnError.
                        Log.i("----e", e.toString());
                        getRecentConversationResult.OnError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据客户Id去查出客户的聊天消息未读都标为已读
     */
    public void makeAsRead(String visitorId, makeHistoryAsReadResult makeHistoryAsReadResult) {

        // Loads every unread message of this visitor for the current user, sets IsRead to true and
        // updates each one separately on the io thread; the subscriber ignores the result and any
        // error.
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext())
                                .getDaoSession()
                                .getChatMessageDao()
                                .queryBuilder()
                                .where(ChatMessageDao.Properties.VisitorID.eq(visitorId))
                                .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))))
                                .where(ChatMessageDao.Properties.IsRead.eq(false)).
                                        list();
                        for (int i = 0; i < chatMessages.size(); i++) {
                            ChatMessage chatMessage = chatMessages.get(i);
                            chatMessage.setIsRead(true);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().update(chatMessage);

                        }
                        // The emitted string only signals completion and is not read by the
                        // subscriber.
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

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除用户最近会话及该用户的聊天消息
     */
    public void deleteList(final String visitorId, final Long key, final makeHistoryAsReadResult makeHistoryAsReadResult) {
        // Deletes on the io thread and calls successfulResult after onNext, or OnError if anything
        // in subscribe throws.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // unique() expects at most one conversation per visitor: it throws when several
                // match and returns null when none match, and either case ends in OnError.
                CreatTalkBean talkBean = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().
                        where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorId)).
                        unique();
                // For a conversation with isleave 1, an IM message built for this visitor is
                // written to the IM connection before the local rows are removed; otherwise only
                // the local rows go.
                if (talkBean.getIsleave() == 1) {
                    IMMessage imMessage = MessageManager.buildsendIULNMessage(visitorId);
                    IMClient.writeAndFlush(imMessage);
                    // The conversation row is deleted by the caller's key, not by the row just
                    // queried, so the two must refer to the same conversation.
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().deleteByKey(key);

                    // Deletes every message of this visitor in one statement, without filtering by
                    // the current user; entities already loaded stay in greenDAO's session cache.
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(visitorId)).buildDelete().executeDeleteWithoutDetachingEntities();
                } else {
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().deleteByKey(key);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(visitorId)).buildDelete().executeDeleteWithoutDetachingEntities();
                }


                // Reaching onNext means both deletes ran; the string value itself is ignored.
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
                        makeHistoryAsReadResult.successfulResult();
                    }

                    // Errors are reported through OnError.
                    @Override
                    public void onError(Throwable e) {
                        makeHistoryAsReadResult.OnError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Result of getHistoryConversation: ConversationResult receives a non-empty list, and OnError
     * covers both an empty list and a failure.
     */
    public interface getHistoryConversationResult {
        void ConversationResult(List<TalkFriendEntity> list);

        void OnError();
    }

    /**
     * Result of deleteList; makeAsRead takes this type but never calls it.
     */
    public interface makeHistoryAsReadResult {
        void successfulResult();

        void OnError();
    }
}
