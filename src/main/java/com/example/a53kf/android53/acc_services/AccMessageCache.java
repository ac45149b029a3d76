/*
 * Keeps static, process-wide state for reliable delivery. Sent packets wait in downStreamCache by
 * package id until their receipt arrives, and msgSendTime records each packet's first send time
 * and resend count. A single-thread task resends overdue packets and drops them after three
 * resends. upStreamCache remembers received package ids so a repeated packet is handled once. Each
 * public method calls singleton() first, so the caches and the task exist before use.
 */
package com.example.a53kf.android53.acc_services;

import android.util.Log;
import android.util.Pair;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AccMessageCache {
    /**
     * Packets sent and awaiting receipt, keyed by package id. Holds at most 30, each expiring 5
     * minutes after last access.
     */
    private static Cache<String, ACCMessage> downStreamCache;
    /**
     * Ids of received packets, used only as a seen-set. Holds at most 120 with the same 5-minute
     * access expiry.
     */
    private static Cache<String, String> upStreamCache;
    //缓存每条消息发送时间及重发次数
    private static ConcurrentMap<String, Pair<Long, Integer>> msgSendTime = new ConcurrentHashMap<>();
    private static ScheduledExecutorService executor;
    /**
     * Handle to the periodic resend task started in the constructor.
     */
    private static volatile ScheduledFuture reSend;
    private static volatile AccMessageCache singleton;

    public AccMessageCache() {
        // 发往服务器的消息，五分钟记录数量30条
        downStreamCache = CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(30)
                .build();
        // 服务器发来的消息，五分钟记录120条
        upStreamCache = CacheBuilder.newBuilder()
                .concurrencyLevel(5)
                .expireAfterAccess(5, TimeUnit.MINUTES)
                .maximumSize(120)
                .build();
        executor = Executors.newSingleThreadScheduledExecutor();
        // First run 10 seconds after creation, then every 15 seconds.
        reSend = executor.scheduleAtFixedRate(() -> {
            for (Map.Entry<String, Pair<Long, Integer>> item : msgSendTime.entrySet()) {
                ACCMessage message;
                // A packet gone from the cache (received its receipt, evicted or expired) loses
                // its timer entry too.
                if ((message = downStreamCache.getIfPresent(item.getKey())) != null) {
                    long cur = Calendar.getInstance().getTimeInMillis();
                    long timeStamp = item.getValue().first;
                    int times = item.getValue().second;
                    // The stored time stays the first send time, so once 10 seconds pass every run
                    // resends. For example, runs at 12s, 27s and 42s resend with counts 1, 2 and
                    // 3, and the run at 57s drops the packet.
                    if (cur - timeStamp >= 10 * 1000) { //每条消息10秒后重发至3遍后丢弃
                        if (times < 3) {
                            msgSendTime.put(item.getKey(), new Pair<Long, Integer>(timeStamp, times + 1));
                            ACCCilent.writeAndFlush(message);
                        } else {
                            invalidateDownstreamMsg(item.getKey());
                        }
                    }
                } else {
                    removeReSendPair(item.getKey());
                }
            }
        }, 10, 15, TimeUnit.SECONDS);
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build only one
     * instance.
     */
    public static AccMessageCache singleton() {
        if (singleton == null) {
            synchronized (AccMessageCache.class) {
                if (singleton == null) {
                    singleton = new AccMessageCache();
                }
            }
        }
        return singleton;
    }


    // 将消息加入缓存
    public static void putDownstreamMsg(String key, ACCMessage message) {
        singleton();
        putDownStreamCache(key, message);
        // The count starts at 0, and the time is when the packet was queued.
        putReSendPair(key, new Pair<>(Calendar.getInstance().getTimeInMillis(), 0));
    }

    /**
     * 将数据添加到发往服务器的缓存容器
     *
     * @param key
     * @param message
     */
    private static void putDownStreamCache(String key, ACCMessage message) {
        downStreamCache.put(key, message);
    }

    /**
     * 将时间戳数据添加到检测容器
     *
     * @param key
     * @param p
     */
    private static void putReSendPair(String key, Pair<Long, Integer> p) {
        msgSendTime.put(key, p);
    }


    // 将消息从缓存中清除
    public static void invalidateDownstreamMsg(final String key) {
        singleton();
        // The timer entry is removed first, then the cached packet. Called when a type-2 receipt
        // arrives or after the last resend.
        removeReSendPair(key);
        invalidateDownStreamCache(key);
    }


    /**
     * 删除该数据
     *
     * @param key
     */
    private static void invalidateDownStreamCache(String key) {
        if (downStreamCache.getIfPresent(key) != null)
            downStreamCache.invalidate(key);
    }

    /**
     * 将检测容器及数据通过key 删除
     *
     * @param key
     */
    private static void removeReSendPair(String key) {
        msgSendTime.remove(key);
    }


    /**
     * 检测上游的数据是否存在
     *
     * @param key key
     * @return 上游消息缓存中是否存在该消息
     */
    private static boolean ifPresentUpStreamCache(String key) {
        singleton();
        return upStreamCache.getIfPresent(key) != null;
    }

    /**
     * 判断消息是否存在，不存在则加入缓存
     *
     * @param id
     * @return
     */
    public static boolean ifPresentUpStreamMsg(final String id) {
        // The first call for an id stores it and returns false. Later calls return true while it
        // stays cached, and each of those reads restarts its 5-minute access expiry.
        if (ifPresentUpStreamCache(id)) {
            return true;
        } else {
            upStreamCache.put(id, id);
            return false;
        }
    }

    public static boolean ifPresentUp(final String id){
        // Read-only variant: logs the cache size and checks the id without recording it.
        singleton();
        Log.i("服务器缓存消息",upStreamCache.size()+"");
        return ifPresentUpStreamCache(id);

    }

}
