/*
 * Tracks message ids for duplicate detection and resending on the IM connection. Received ids go
 * into upStreamCache so repeats can be detected. Sent messages go into downStreamCache together
 * with a send time and count in msgSendTime. A background task rewrites unacknowledged messages
 * through IMClient. When retries run out, it marks the linked local ChatMessage row, found through
 * typeMsgs, as failed. Every public static method calls singleton() first so that the caches and
 * the timer exist.
 */
package com.example.a53kf.android53.im_services;

import android.util.Log;
import android.util.Pair;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存消息处理
 */
public class MessageCache {



    /**
     * 缓存已收到的消息 据此判断是否是重复的消息
     */
    private static   Cache<String , String> upStreamCache ;

    /**
     * 缓存已发送的消息 用于不受ack确认时的重发操作
     */
    private static   Cache<String , IMMessage> downStreamCache ;


    /**
     * 重发列表  PackageId，(发送时间, 重发次数)
     */
    private static ConcurrentMap<String, Pair<Long, Integer> > msgSendTime =new ConcurrentHashMap<>() ;

    /**
     * Maps a package number to the local ChatMessage _id. An entry is removed as soon as it is
     * looked up.
     */
    private static ConcurrentMap<String,Long> typeMsgs= new ConcurrentHashMap<>() ;




    private static ScheduledExecutorService executor;

    /**
     * The handle of the scheduled resend task.
     */
    private static volatile ScheduledFuture reSend ;


    private static volatile MessageCache singleton;


    /**
     * Each construction replaces the static caches and starts another schedule, which is why
     * callers go through singleton().
     */
    public MessageCache(){
        // Keeps at most 30 sent messages, each expiring 5 minutes after last access. For an
        // evicted message the resend loop logs the miss and drops its msgSendTime entry.
        downStreamCache= CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(30)
                .build();
        // Holds up to 120 received ids, each dropped 5 minutes after its last access.
        upStreamCache=CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(120)
                .build();
        executor = Executors.newSingleThreadScheduledExecutor();
        // The first scan runs after 10 seconds, then every 15 seconds.
        reSend = executor.scheduleAtFixedRate(()->{
            for(Map.Entry<String,Pair<Long, Integer>> entry:msgSendTime.entrySet()){
                IMMessage message =downStreamCache.getIfPresent(entry.getKey());

                if(message != null){
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    long timeSent = entry.getValue().first;
                    int times =entry.getValue().second;

                    // timeSent is never updated. For example, a message sent at time t is resent
                    // at the first scan at or after t+10s, and again at each later scan until
                    // times reaches 3. The scan after that gives up.
                    if(currentTime - timeSent >= 10000 ) {

                        if(times < 3 ){
                            msgSendTime.put(entry.getKey(),new Pair<>(timeSent,times+1));
                            IMClient.writeAndFlush(message);
                        }else{
                            // This drops the message from both resend stores. If a row id was
                            // recorded, that chat row is saved with its error flag set and a
                            // VanishProgressBarEvent is posted.
                            invalidateDownstreamMsg(entry.getKey());
                            long id = MessageCache.ifTypeMsgPresent(entry.getKey());
                            if (id >= 0) {
                                ChatMessage chatMessage = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().
                                        queryBuilder(ChatMessage.class).where(ChatMessageDao.Properties._id.eq(id)).unique();
                                if(chatMessage != null){
                                    EventBus.getDefault().post(new MessageDispatchHandler.VanishProgressBarEvent(entry.getKey(),true));
                                    chatMessage.setIsError(true);
                                    DaoManager.instance(GlobalApplication.getContext())
                                            .getDaoSession()
                                            .getChatMessageDao().save(chatMessage);
                                }
                            }

                        }
                    }
                }else{
                    // The message was evicted or expired from downStreamCache, so its resend entry
                    // is dropped as well.
                    Logger.e("MessageCache NullPointerException");
                    removeReSendPair(entry.getKey());
                }
            }

        },10,15,TimeUnit.SECONDS);

    }


    /**
     * This uses double-checked locking on a volatile field so that only one instance is created
     * across threads.
     */
    public static MessageCache singleton() {
        if (singleton == null) {
            synchronized (MessageCache.class) {
                if (singleton == null) {
                    singleton = new MessageCache();
                }
            }
        }
        return singleton;
    }
    //****************************************downStreamCache

    private  static void putDownStreamCache(String packageID,IMMessage message){
        downStreamCache.put(packageID,message);
    }

    private  static void invalidateDownStreamCache(String packageId){
        if(downStreamCache.getIfPresent(packageId) != null){
            downStreamCache.invalidate(packageId);
        }
    }




    //****************************************upStreamCache

    private static boolean ifPresentUpStreamCache(String packageID){
        singleton();
        return upStreamCache.getIfPresent(packageID)!=null;
    }


    //****************************************

    public static boolean ifPresentUpStreamMsg(String packageId){
        singleton();
        Log.i("服务器缓存消息",""+ upStreamCache.size() );

        if (ifPresentUpStreamCache(packageId)) {
            return true;
        } else {
            upStreamCache.put(packageId,packageId);
            return false;
        }
    }

    /**
     * This only checks and does not record the id, unlike ifPresentUpStreamMsg.
     */
    public static boolean ifPresentUp(String packageId){
        singleton();
        Log.i("服务器缓存消息",""+ upStreamCache.size() );
      return ifPresentUpStreamCache(packageId);
    }

//****************************************

    private static void putReSendPair(String  packageId,Pair<Long,Integer> msg){
        msgSendTime.put(packageId,msg);
    }

    private static void removeReSendPair(String packageId){
        msgSendTime.remove(packageId);
    }

    //****************************************



    public static void putDownstreamMsg(String packageID,IMMessage message){
        singleton();
        putDownStreamCache(packageID,message);
        // Each new send starts with the current time and zero resends.
        putReSendPair(packageID,new Pair<Long,Integer>(Calendar.getInstance().getTimeInMillis(),0));
    }

    /**
     * Removing both entries stops the resend loop for this package.
     */
    public static void invalidateDownstreamMsg(String packageId){
        singleton();
        removeReSendPair(packageId);
        invalidateDownStreamCache(packageId);

    }

//****************************************

    public static void putTypeMsg(String packetNumber,long id){
        singleton();
        // Only the first id stored for a packet number is kept; later calls are ignored.
        if(!typeMsgs.containsKey(packetNumber)){
            typeMsgs.put(packetNumber,id);
        }
    }

    public static  long ifTypeMsgPresent(String packetNumber){
        // This returns -1 when no id is stored. The finally block removes the entry either way, so
        // a second call for the same packet also returns -1.
        try{
            singleton();
            if(!typeMsgs.containsKey(packetNumber)){
                return -1l;
            }else{
                return typeMsgs.get(packetNumber);
            }
        }finally {
            typeMsgs.remove(packetNumber);
        }

    }
}
