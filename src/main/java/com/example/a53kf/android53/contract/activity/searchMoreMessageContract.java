/*
 * Searches the local chat database for the current agent and hands the matches to callbacks on the
 * Android main thread. searchAccountData matches conversations by visitor name and attaches each
 * one's newest message as a preview. searchHistoryMessageData matches message text and groups the
 * hits per visitor through a raw SQL join. Both run their query on an RxJava io thread, then
 * deliver one list plus the original search text to their callback interface. SelectSQL maps raw
 * cursor rows onto a bean by column name; it is synchronized, so raw searches on one instance run
 * one at a time.
 */
package com.example.a53kf.android53.contract.activity;

import android.database.Cursor;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天搜索更多
 */
public class searchMoreMessageContract {
    /**
     * The query wraps target in % on both sides, so it matches anywhere in the visitor name: "li"
     * finds "Alice". A % or _ typed by the user also acts as a LIKE wildcard. Conversations are
     * limited to Configs.id6d and ordered newest first, and that order carries into the result
     * list. onError is empty, so a failed query never reaches searchResult.
     */
    public void searchAccountData(final String target, final SearchMoreResult searchResult){
        final List<TalkFriendEntity>vistor=new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<TalkFriendEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TalkFriendEntity>> e) throws Exception {
                List<CreatTalkBean> talkBeans=DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                        .getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorName.like("%"+target+"%"))
                        .where(CreatTalkBeanDao.Properties.Id6d.eq(Configs.id6d))
                        .orderDesc(CreatTalkBeanDao.Properties.Time).list();
                List<TalkFriendEntity> list=new ArrayList<>();
                for (int i=0;i< talkBeans.size();i++){
                    // num is never changed, so every result reports zero unread messages.
                    int num=0;
                    CreatTalkBean creatTalkBean= talkBeans.get(i);
                    // These are the messages of this visitor, newest first, filtered by the stored
                    // UserId rather than by Configs.id6d. The preview fields below read only index
                    // 0. A matched conversation without such a message is left out of the results.
                    List<ChatMessage> chatMessages= DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                            .getChatMessageDao().queryBuilder().where(ChatMessageDao.Properties.VisitorID
                                    .eq(creatTalkBean.getVisitorID()))
                            .where(ChatMessageDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId",521))))
                            .orderDesc(ChatMessageDao.Properties.Time).list();
                    if (chatMessages.isEmpty()) continue;
                    TalkFriendEntity talkList=new TalkFriendEntity();
                    talkList.setCompanyid(creatTalkBean.getCompanyId());
                    talkList.setIsleave(creatTalkBean.getIsleave());
                    talkList.setMsg(chatMessages.get(0).getMsg());
                    // The time is passed on as the plain string form of the stored value, with no
                    // formatting.
                    talkList.setTime(String.valueOf(chatMessages.get(0).getTime()));
                    talkList.setType(chatMessages.get(0).getType());
                    talkList.setNotread(num);
                    talkList.setVisitorIP(creatTalkBean.getVisitorIP());
                    talkList.setVisitorID(creatTalkBean.getVisitorID());
                    talkList.setNickname(creatTalkBean.getVisitorName());
                    talkList.setSent(chatMessages.get(0).getIsSent());
                    talkList.setPhoneHead(creatTalkBean.getPhoneType());
                    talkList.setError(chatMessages.get(0).getIsError());
                    talkList.setHeadimg(creatTalkBean.getHeadType());
                    list.add(talkList);
                }
                vistor.clear();
                vistor.addAll(list);
                // Exactly one list is emitted and onComplete is never signalled, so onNext is the
                // only signal the caller gets.
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TalkFriendEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TalkFriendEntity> value) {
                // Runs on the main thread because of observeOn. target is returned unchanged so
                // the receiver can tie the list to the search text that produced it.
                searchResult.getMoreInformation(value,target);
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
     * Finds messages whose text contains target, limited to TYPE 1 rows and to the stored UserId,
     * and returns one SearchHistoryEntity per visitor. As in searchAccountData, the empty onError
     * drops failures silently.
     */
    public void searchHistoryMessageData(final String target, final SearchMoreTalkResult searchResult){
        final List<SearchHistoryEntity>vistorHistory=new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryEntity>> e) throws Exception {
                // count(*) gives the number of matching messages per visitor: three hits from one
                // visitor yield one row with count 3. MSG and TIME are neither grouped nor
                // aggregated, so SQLite takes them from one row of the group, not necessarily the
                // newest. The LEFT JOIN keeps visitors that have no creat_talk row, with the
                // joined columns null. The search text and user id are bound through ?
                // placeholders rather than concatenated into the SQL.
                List<SearchHistoryEntity> searchList=SelectSQL("select count(*) as count,message.VISITOR_ID,message.MSG," +
                        "message.COMPANY_ID,message.TIME,creat_talk.VISITOR_IP,creat_talk.HEAD_TYPE," +
                        "creat_talk.VISITOR_NAME,creat_talk.PHONE_TYPE,creat_talk.ISLEAVE  from message " +
                        "left join creat_talk on message.VISITOR_ID=creat_talk.VISITOR_ID " +
                        "where message.MSG like ? and message.ID6D =? and  TYPE =1 group by message.VISITOR_ID ",
                        new String[]{"%"+target+"%",String.valueOf((int) SPUtils.get("UserId",521))},
                        new SearchHistoryEntity()
                );
                vistorHistory.clear();
                vistorHistory.addAll(searchList);
                e.onNext(searchList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchHistoryEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SearchHistoryEntity> value) {
                searchResult.getMoreTalkInformation(value,target);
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
     * 自定义sql查询
     */
    public synchronized <T> List<T> SelectSQL(String SQL, String[] parameters, T t) {
        // t only supplies the target class. Each row gets a new instance, and each declared field
        // is filled from the column whose name equals the field name exactly. Values are read as
        // strings and converted by field type, so a column value "3" becomes 3 for an int field.
        Cursor cursor = null;
        List<T> list = new ArrayList<T>();
        try {
            cursor = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getDatabase().rawQuery(SQL, parameters);
            // An empty result skips the reflection work and returns the empty list.
            if (cursor != null && cursor.getCount() > 0) {
                Field[] fields = t.getClass().getDeclaredFields();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Needs an accessible no-argument constructor; if creation fails, the
                    // exception ends the loop.
                    T tempT = (T) Class.forName(t.getClass().getName()).newInstance();
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        boolean accessFlag = field.isAccessible();
                        field.setAccessible(true);
                        int ic = cursor.getColumnIndex(field.getName());
                        // getColumnIndex returns -1 when no column has this name, and the field
                        // then keeps its default value.
                        if (ic != -1) {
                            // A SQL NULL arrives as null. Boolean.valueOf(null) gives false, but
                            // the int, long and Double conversions throw. The read then stops, and
                            // that row and all later rows are lost.
                            String vlaue = cursor.getString(ic);
                            if (field.getType().equals(String.class)) {
                                field.set(tempT, vlaue);
                            } else if (field.getType().equals(int.class)) {
                                field.set(tempT, Integer.valueOf(vlaue));
                            } else if (field.getType().equals(Boolean.class)) {
                                field.set(tempT, Boolean.valueOf(vlaue));
                            } else if (field.getType().equals(long.class)) {
                                field.set(tempT, Long.valueOf(vlaue));
                            } else if (field.getType().equals(Double.class)) {
                                field.set(tempT, Double.valueOf(vlaue));
                            } else if (field.getType().equals(Object.class)) {
                                field.set(tempT, vlaue);
                            } else {
                                // Any other type is set to null. For a primitive such as boolean
                                // or float, that set throws and also ends the read.
                                field.set(tempT, null);
                            }
                        }
                        // Restores the field's previous accessibility before moving to the next
                        // field.
                        field.setAccessible(accessFlag);
                    }
                    list.add(tempT);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // 出错时返回已读取的结果
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * 聊天信息结果回调
     */
    public interface SearchMoreResult{
        /**
         * Receives the conversations found by searchAccountData, newest first, together with the
         * search text.
         */
        void getMoreInformation(List<TalkFriendEntity> talkList,String target);
    }

    /**
     * 聊天记录回调
     */
    public interface SearchMoreTalkResult{
        /**
         * Receives one SearchHistoryEntity per visitor from searchHistoryMessageData, together
         * with the search text.
         */
        void getMoreTalkInformation(List<SearchHistoryEntity> historyList,String target);
    }

}
