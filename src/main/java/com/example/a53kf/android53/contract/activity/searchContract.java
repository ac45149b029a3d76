/*
 * Searches the local database for conversations whose visitor name or message text contains a
 * search term, and hands both result lists to a SearchAccountResult callback. The work runs on an
 * RxJava io thread. A query-builder lookup on CreatTalkBean and ChatMessage builds
 * TalkFriendEntity rows. A raw SQL join is then mapped onto SearchHistoryEntity objects by
 * SelectSQL, which copies cursor columns into fields of the same name by reflection. Results reach
 * the callback on the Android main thread.
 */
package com.example.a53kf.android53.contract.activity;

import android.database.Cursor;
import android.util.Log;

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
 * desc= 首页搜索   -->数据库操作
 */

public class searchContract {

    private boolean isFirst = false;

    //按访客名称和聊天内容搜索
    public void searchAccountData(final String target, final SearchAccountResult searchResult) {
        // Both lists are filled on the io thread before onNext is emitted and are read only in
        // onNext on the main thread; each call creates its own pair, so separate searches do not
        // share them.
        final List<TalkFriendEntity> vistor = new ArrayList<>();
        final List<SearchHistoryEntity> vistorHistory = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<CreatTalkBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CreatTalkBean>> e) throws Exception {
                // Matches visitor names containing target anywhere, newest conversation first; a %
                // or _ inside target also acts as a LIKE wildcard.
                List<CreatTalkBean> talkBeans = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorName.like("%" + target + "%")).orderDesc(CreatTalkBeanDao.Properties.Time).list();
                List<TalkFriendEntity> list = new ArrayList<>();
                for (int i = 0; i < talkBeans.size(); i++) {
                    // num stays 0, so every conversation reads from offset 0 and reports 0 unread.
                    int num = 0;
                    CreatTalkBean creatTalkBean = talkBeans.get(i);
                    // Loads at most the 10 newest messages of this visitor under Configs.id6d;
                    // only index 0, the newest, is used below.
                    List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession()
                            .getChatMessageDao().queryBuilder()
                            .where(ChatMessageDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID()), ChatMessageDao.Properties.Id6d.eq(Configs.id6d))
                            .orderDesc(ChatMessageDao.Properties.Time).offset(num).limit(10).list();

                    // Conversations without any matching message are left out of the visitor list,
                    // so it can be shorter than talkBeans.
                    if (chatMessages.isEmpty()) continue;
                    TalkFriendEntity talkList = new TalkFriendEntity();
                    talkList.set_id(creatTalkBean.getId());
                    talkList.setCompanyid(creatTalkBean.getCompanyId());
                    talkList.setIsleave(creatTalkBean.getIsleave());
                    talkList.setMsg(chatMessages.get(0).getMsg());
                    talkList.setTime(String.valueOf(chatMessages.get(0).getTime()));
                    talkList.setType(chatMessages.get(0).getType());
                    talkList.setSent(chatMessages.get(0).getIsSent());
                    talkList.setError(chatMessages.get(0).getIsError());
                    talkList.setNotread(num);
                    talkList.setVisitorIP(creatTalkBean.getVisitorIP());
                    talkList.setVisitorID(creatTalkBean.getVisitorID());
                    talkList.setNickname(creatTalkBean.getVisitorName());
                    talkList.setHeadimg(creatTalkBean.getHeadType());
                    talkList.setPhoneHead(creatTalkBean.getPhoneType());
                    talkList.setIsleave(creatTalkBean.getIsleave());
                    list.add(talkList);
                }
                vistor.clear();
                vistor.addAll(list);

                // Groups matching text messages (TYPE = 1) by visitor, one row per visitor, with
                // count holding the number of matching messages and MSG and TIME taken from one
                // row of that group; the target and the stored UserId are passed as bound
                // parameters.
                List<SearchHistoryEntity> searchList = SelectSQL("select count(*) as count,message.VISITOR_ID,message.MSG,message.COMPANY_ID,message.TIME,creat_talk.VISITOR_IP," +
                        "creat_talk.ISLEAVE,creat_talk.VISITOR_NAME,creat_talk.HEAD_TYPE ,creat_talk.PHONE_TYPE from message left join creat_talk on message.VISITOR_ID=creat_talk.VISITOR_ID " +
                        "where message.MSG like ? and message.ID6D =? and  TYPE =1 group by message.VISITOR_ID order by message.TIME Desc ", new String[]{"%" + target + "%", String.valueOf(((Integer) SPUtils.get("UserId", 521)).intValue())}, new SearchHistoryEntity());

                vistorHistory.clear();
                vistorHistory.addAll(searchList);
                // The observer does not read the emitted list; emitting it only signals that both
                // lists are ready.
                e.onNext(talkBeans);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CreatTalkBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CreatTalkBean> value) {
                        // Called even when both lists are empty.
                        searchResult.haveAccountData(vistor, vistorHistory, target);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown inside subscribe, such as a database error, arrives
                        // here instead of at haveAccountData.
                        searchResult.NoHaveAccountData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //根据不同的sql选择器 来通过反射 赋值
    public synchronized <T> List<T> SelectSQL(String SQL, String[] parameters, T t) {
        // Runs SQL with bound parameters and builds one new instance of t's class per row; t only
        // supplies the type, so that class needs a public no-argument constructor. The method is
        // synchronized on this object, so calls through one searchContract run one at a time.
        Cursor cursor = null;
        List<T> list = new ArrayList<T>();
        try {
            cursor = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getDatabase().rawQuery(SQL, parameters);
            // A null cursor, an empty result set or an exception before the first row all give an
            // empty list.
            if (cursor == null) {
                return list;
            }
            if (cursor != null && cursor.getCount() > 0) {
                // Only fields declared in the class itself are filled, not inherited ones, and a
                // field is set only when a result column has exactly its name (getColumnIndex
                // returns -1 otherwise); e.g. a column TIME holding "1500" becomes 1500L in a long
                // field named TIME.
                Field[] fields = t.getClass().getDeclaredFields();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    T tempT = (T) Class.forName(t.getClass().getName()).newInstance();
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        boolean accessFlag = field.isAccessible();
                        field.setAccessible(true);
                        int ic = cursor.getColumnIndex(field.getName());
                        if (ic != -1) {
                            // Every column is read as text and converted by field type; a NULL
                            // column gives null for String and Object and false for Boolean, while
                            // the int, long and Double conversions throw on it.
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
                                // Fields of any other type are set to null.
                                field.set(tempT, null);
                            }
                        }
                        // Restores the field's original accessibility after each set.
                        field.setAccessible(accessFlag);

                    }
                    list.add(tempT);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure is only logged; rows added before it are still returned.
            Log.i("----", e.toString());
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on both success and failure.
                cursor.close();
            }

        }
        return list;
    }


    /**
     * Result callbacks for a history-message search, carrying the matched rows and the search
     * text.
     */
    public interface SearchHistoryMessageResult {
        void NohaveHistoryMessageData();

        void haveHistoryMessageData(List<TalkFriendEntity> mlist, String text);
    }

    /**
     * Result callbacks for searchAccountData; haveAccountData gets the visitor list, the grouped
     * message-text matches and the original search term.
     */
    public interface SearchAccountResult {
        void NoHaveAccountData();

        void haveAccountData(List<TalkFriendEntity> vistor, List<SearchHistoryEntity> vistorHistory, String search);
    }
}
