/*
 * Receives decoded IMMessage packets on a Netty channel and turns them into local chat state. It
 * answers protocol packets itself (acknowledgements, heartbeats), drops packets MessageCache has
 * already seen, and hands each JSON command to dispatchEvent. dispatchEvent writes CreatTalkBean
 * rows (one per visitor conversation) and ChatMessage rows (one per chat line) through DaoManager,
 * saves settings through SPUtils, and posts EventBus events for the UI. channelActive sends the
 * login packet and registers on the default EventBus, and channelInactive or exceptionCaught
 * unregister it. So onIMMessageEvent, which re-enters dispatchEvent on an EventBus background
 * thread, only receives posts while a channel is up. State is shared through SPUtils preferences,
 * Configs static fields and the single DaoManager session.
 */
package com.example.a53kf.android53.im_services;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.CmdBean.ImIULN;
import com.example.a53kf.android53.bean.CmdBean.ImLGN;
import com.example.a53kf.android53.bean.CmdBean.LastMsg;
import com.example.a53kf.android53.bean.CmdBean.ReponseTOSWH;
import com.example.a53kf.android53.bean.CmdBean.ResponseCINFO;
import com.example.a53kf.android53.bean.CmdBean.ResponseIABC;
import com.example.a53kf.android53.bean.CmdBean.ResponseIBLK;
import com.example.a53kf.android53.bean.CmdBean.ResponseICRM;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIP;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIR;
import com.example.a53kf.android53.bean.CmdBean.ResponseIFIL;
import com.example.a53kf.android53.bean.CmdBean.ResponseILOK;
import com.example.a53kf.android53.bean.CmdBean.ResponseINIP;
import com.example.a53kf.android53.bean.CmdBean.ResponseIRHT;
import com.example.a53kf.android53.bean.CmdBean.ResponseISWI;
import com.example.a53kf.android53.bean.CmdBean.ResponseISWO;
import com.example.a53kf.android53.bean.CmdBean.ResponseIVOT;
import com.example.a53kf.android53.bean.CmdBean.ResponsePIOL;
import com.example.a53kf.android53.bean.CmdBean.ResponseTOQST;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.chatBean.TranBean;
import com.example.a53kf.android53.bean.chatBean.TypeImage;
import com.example.a53kf.android53.bean.chatBean.TypeShopping;
import com.example.a53kf.android53.bean.eventbus.LoginBanneridShow;
import com.example.a53kf.android53.bean.eventbus.NameHeaderChanger;
import com.example.a53kf.android53.bean.eventbus.PcOffline;
import com.example.a53kf.android53.bean.eventbus.PcOnline;
import com.example.a53kf.android53.bean.eventbus.UpdateNicknameAndImage;
import com.example.a53kf.android53.bean.eventbus.changeName;
import com.example.a53kf.android53.bean.eventbus.cleanNotification;
import com.example.a53kf.android53.bean.eventbus.getOnline;
import com.example.a53kf.android53.bean.eventbus.receiveNotification;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.PatternUtil;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sharable lets one instance sit in more than one pipeline, and the class holds no per-connection
 * fields. The only per-instance state is its EventBus registration, which is tied to the channel
 * lifecycle callbacks below.
 */
@ChannelHandler.Sharable
public class MessageDispatchHandler extends SimpleChannelInboundHandler {

    /**
     * Runs once the TCP connection is up, before any channelRead, so the login packet is the first
     * thing the client writes on the new channel.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // The login reply arrives later as an LGN command and is handled by the LGN branch of
        // dispatchEvent, which rebuilds the conversation list from the server's view.
        ctx.channel().writeAndFlush(MessageManager.buildLoginMessage());
        // Registering only after the channel is active means IMMessageEvent posts made while no
        // connection exists are not delivered to this handler.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering on inactive balances the register in channelActive, so a later reconnect can
     * register again without EventBus reporting the subscriber as already registered.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The super call forwards the exception to the next handler in the pipeline before this
     * handler detaches itself from EventBus and closes the channel. Closing then leads Netty to
     * fire channelInactive for the same channel.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        EventBus.getDefault().unregister(this);
        Channel channel = ctx.channel();
        channel.close();
    }

    /**
     * Netty's IdleStateHandler emits IdleStateEvent; any other user event only passes through the
     * super call and is ignored here.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleState idleStateEvent = ((IdleStateEvent) evt).state();
            // Reader idle means nothing arrived from the server within the configured time, so the
            // client tears down and reconnects through IMClient instead of waiting on a silent
            // socket.
            if (idleStateEvent.equals(IdleState.READER_IDLE)) {
                Logger.d("netty读超时");
                // Writer idle, the next branch, is only logged, because a lack of outgoing traffic
                // does not show that the link is dead; all idle reconnects the same way as reader
                // idle.
                IMClient.reConnect();
            } else if (idleStateEvent.equals(IdleState.WRITER_IDLE)) {
                Logger.d("netty写超时");
            } else if (idleStateEvent.equals(IdleState.ALL_IDLE)) {
                Logger.d("netty无发送和接受");
                IMClient.reConnect();
            }
        }
    }

    /**
     * 消息派发处理器
     * @param ctx 通道上下文
     * @param msg IMMessage
     * @throws Exception 异常
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast assumes a decoder earlier in the pipeline produced IMMessage objects; any other
        // type throws ClassCastException, which reaches exceptionCaught and closes the channel.
        IMMessage imMessage = (IMMessage) msg;
        IMMessage.Header header = imMessage.getHeader();
        Logger.i("IMMessage"+header.getPackageType()+":"+imMessage.toString());
        //如果是响应包
        if (header.getPackageType() == 2) {
            //则删除MessageCache缓存中的对应项
            MessageCache.invalidateDownstreamMsg(header.getPackageId());
            // MessageCache reports a non-negative value only for acknowledged packets that belong
            // to a locally stored outgoing chat line, and that value is used as the ChatMessage
            // _id. A negative result skips the database and UI updates entirely.
            long id = MessageCache.ifTypeMsgPresent(header.getPackageId());
            if (id >= 0) {
                // Stores 100 under the acknowledged package id in GlobalApplication before the row
                // is marked sent, so readers keyed by package id see the change first.
                GlobalApplication.putData(header.getPackageId(), 100);
                // A row deleted in the meantime yields null from unique(), and then only the
                // progress event below is posted.
                ChatMessage chatMessage = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().queryBuilder(ChatMessage.class).where(ChatMessageDao.Properties._id.eq(id)).unique();
                if (chatMessage != null) {
                    chatMessage.setIsSent(true);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().save(chatMessage);
                }
                // isError false tells subscribers the packet with this id was acknowledged; the
                // same event class carries the id they match against.
                EventBus.getDefault().post(new VanishProgressBarEvent(header.getPackageId(), false));
            }
        }
        //如果是心跳包
        else if (header.getPackageType() == 3) {
            // Heartbeats are answered immediately and are not dispatched or cached.
            ctx.channel().writeAndFlush(imMessage.sendHeartResponse());
        }
        //如果是普通数据包
        else if (header.getPackageType() == 1) {
            //发送响应
            ctx.channel().writeAndFlush(imMessage.getResponse());
            //处理是否重发
            if(!MessageCache.ifPresentUpStreamMsg(header.getPackageId())) {
                //如果是单条消息格式
                if (header.getProtocol() == 1) {
                    // Single-message format: the body is one JSON object whose cmd field selects
                    // the branch in dispatchEvent, and the packet's own id becomes the package id
                    // used by commands that store it.
                    JsonObject jsonObject = (new JsonParser()).parse(imMessage.getBody()).getAsJsonObject();
                    String cmd = jsonObject.get("cmd").getAsString();
                    dispatchEvent(jsonObject, cmd, header.getPackageId());
                } else {//如果是组合消息格式
                    // Combined format: the body wraps several command objects in a datas array.
                    // Each element is dispatched in array order inside this one read call.
                    JsonArray jsonArray = (new JsonParser()).parse(imMessage.getBody()).getAsJsonObject().getAsJsonArray("datas");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                        String cmd = jsonObject.get("cmd").getAsString();
                        // The key is string concatenation of the packet id and the index, for
                        // example packet id "p7" at index 2 gives "p72", and the boolean result
                        // does not decide whether the element is dispatched.
                        MessageCache.ifPresentUpStreamMsg(header.getPackageId() + i);
                        // Each element gets a fresh id from IDUtil, so several rows created from
                        // one combined packet do not share a package id.
                        String package_id = IDUtil.getPackageId();
                        dispatchEvent(jsonObject, cmd, package_id);
                    }
                }
            }
        }
        // Flushes the acknowledgement or heartbeat reply written above even when no further write
        // happened.
        ctx.flush();
        // SimpleChannelInboundHandler's read calls the empty channelRead0 below and then releases
        // the message if it is reference counted. That makes this the last use of msg in this
        // handler.
        super.channelRead(ctx, msg);
    }

    /**
     * Intentionally empty: all work happens in the overridden channelRead, and this override only
     * satisfies the abstract method.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {

    }

    //将命令事件分发给对应接收器
    private void dispatchEvent(JsonObject jsonObject, String cmd, String package_id) {
        // Routes one command object by its cmd string; an unknown cmd matches no case and is only
        // logged. package_id is the id assigned by the caller and is stored only by commands that
        // keep the incoming packet identity (IFIL, TFIL, IULN, ISWI notice, TOQST, TOSWH, IVOT,
        // CINFO).
        Logger.d("receive："+cmd+"："+jsonObject.toString());
        switch (cmd) {
            // LGN is the login reply. It syncs settings into preferences and reconciles local
            // conversations with the server's list of current visitors (talkVisitorIDs and
            // talkVisitors). It replays cached messages, imports left messages, and finally saves
            // notification switches.
            case "LGN":
                ImLGN lgn = new Gson().fromJson(jsonObject, ImLGN.class);
                // These preference values are overwritten on every login, so the server's values
                // replace anything changed locally since the last LGN.
                SPUtils.save(Configs.Id6dState, lgn.getIsOnline());
                SPUtils.save("phraseSwitch", lgn.getPhraseSwitch());
                SPUtils.save("tipIsOn", lgn.getTipIsOn());
                SPUtils.save(Configs.isPcLogin, lgn.getPcIsOnline());
                SPUtils.save(Configs.isHaveNotictaion, lgn.getIpTipState());
                // Profile fields are refreshed only when either local value is empty, and then
                // both are refreshed from the server when non-null. A user-edited name or header
                // survives re-login as long as both are set.
                if (((SPUtils.get("nickName", "")).equals("")) || ((SPUtils.get("headerUrl", "")).equals(""))) {
                    if (lgn.getNickname() != null) {
                        SPUtils.save("nickName", lgn.getNickname());
                    }

                    if (lgn.getHeadUrl() != null) {
                        SPUtils.save("headerUrl", lgn.getHeadUrl());
                    }
                    EventBus.getDefault().post(new UpdateNicknameAndImage());
                }
                // PcOnline carries Configs.id6d rather than the stored UserId, and
                // LoginBanneridShow carries the IP tip state saved just above.
                EventBus.getDefault().post(new PcOnline(lgn.getPcIsOnline(), String.valueOf(Configs.id6d)));
                EventBus.getDefault().post(new LoginBanneridShow(lgn.getIpTipState()));
                // A non-empty talkVisitorIDs list is the set of visitors the server still
                // considers in conversation with this user. An empty list takes the else branch
                // further down, which ends every local current talk.
                if (lgn.getTalkVisitorIDs().size() != 0) {
                    //员工ID对应的所有离线
                    List<CreatTalkBean> talkBeans = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))), CreatTalkBeanDao.Properties.Isleave.eq("1")).list();
                    // No local current rows: every server visitor becomes a new row with isleave 1
                    // and the current time, and none of the end-talk handling below runs.
                    if (talkBeans.size() == 0) {
                        for (String visitor : lgn.getTalkVisitorIDs()) {
                            CreatTalkBean lgnTalk = new CreatTalkBean();
                            lgnTalk.setVisitorID(visitor);
                            lgnTalk.setIsleave(1);
                            lgnTalk.setTime(Calendar.getInstance().getTimeInMillis());
                            //根据visitorID查询对象
                            CreatTalkBean ILOK = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(visitor)).unique();
                            if (ILOK != null) {
                                //已经回复过了
                                lgnTalk.setNewMessage(false);
                            } else {
                                lgnTalk.setNewMessage(true);
                            }
                            lgnTalk.setIsLeaveText(false);
                            lgnTalk.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                            lgnTalk.setCompanyId(String.valueOf(Configs.companyID));
                            lgnTalk.setHeadType("19");
                            lgnTalk.setPhoneType("N");
                            // insertOrReplace replaces a row with the same key, which avoids a
                            // duplicate-key failure if the visitor already has a row.
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(lgnTalk);
                        }
                    } else {
                        //有对应的会话
                        for (String visitorIDs : lgn.getTalkVisitorIDs()) {
                            // Linear membership test of each server visitor id against the local
                            // current rows; with n server ids and m local rows this costs n×m
                            // comparisons.
                            boolean isAdd = false;
                            for (CreatTalkBean cb : talkBeans) {
                                if (visitorIDs.equals(cb.getVisitorID())) {
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (!isAdd) {
                                CreatTalkBean lgnTalk = new CreatTalkBean();
                                lgnTalk.setVisitorID(visitorIDs);
                                lgnTalk.setIsleave(1);
                                lgnTalk.setTime(Calendar.getInstance().getTimeInMillis());
                                //根据visitorID查询对象
                                CreatTalkBean ILOK = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorIDs)).unique();
                                if (ILOK != null) {
                                    //已经回复过了
                                    lgnTalk.setNewMessage(false);
                                } else {
                                    lgnTalk.setNewMessage(true);
                                }
                                lgnTalk.setIsLeaveText(false);
                                lgnTalk.setPhoneType("N");
                                lgnTalk.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                lgnTalk.setCompanyId(String.valueOf(Configs.companyID));
                                lgnTalk.setHeadType("19");
                                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(lgnTalk);
                            }
                            //更新
                            else {
                                // For a visitor already present locally, the row is re-read by
                                // VisitorID and flipped back to isleave 1 only if it is marked 2.
                                // A row already at 1 is left untouched.
                                CreatTalkBean unique = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(visitorIDs)).unique();
                                if (unique != null && unique.getIsleave() == 2) {
                                    unique.setIsleave(1);
                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(unique);
                                }
                            }
                        }
                        //更新没有在线但标记没有离线的
                        for (CreatTalkBean cb : talkBeans) {
                            // Reverse check: a local current row whose visitor id is missing from
                            // the server list is a conversation the server no longer holds.
                            boolean isContain = false;
                            for (String ids : lgn.getTalkVisitorIDs()) {
                                if (cb.getVisitorID().equals(ids)) {
                                    isContain = true;
                                }
                            }
                            // Only rows still at isleave 1 are ended; the new leave time is the
                            // moment this login reply was processed, not a server time.
                            if (!isContain && cb.getIsleave() == 1) {
                                cb.setIsleave(2);
                                cb.setLeaveTime(java.util.Calendar.getInstance().getTimeInMillis());
                                // Only rows that are not left-message rows are written back and
                                // get an end notice. Left-message rows keep their stored state.
                                if (!cb.getIsLeaveText()) {
                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(cb);

                                    // The notice is a type "4" row with isEndTalk set, sent from
                                    // the visitor to this user and already read. Posting it lets
                                    // an open chat screen append it without reloading.
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.setCompanyID(cb.getCompanyId());
                                    chatMessage.setPackage_id(IDUtil.getPackageId());
                                    chatMessage.setMsg("对话已结束");
                                    chatMessage.setIsEndTalk(true);
                                    chatMessage.setType("4");

                                    chatMessage.setVisitorName(cb.getVisitorName());
                                    chatMessage.setVisitorID(cb.getVisitorID());
                                    chatMessage.setSid(cb.getVisitorID());
                                    chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
                                    chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                    chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                    chatMessage.setIsRead(true);
                                    chatMessage.setIsSent(true);
                                    chatMessage.setIsError(false);
                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                                    EventBus.getDefault().post(chatMessage);
                                }
                            }
                        }
                    }
                } else {
                    //本地存在的员工对话记录
                    List<CreatTalkBean> talkBeans = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                            .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))), CreatTalkBeanDao.Properties.Isleave.eq("1")).list();
                    // Server reports no current visitors, so each local current conversation of
                    // this user is ended the same way as the per-visitor case above. Left-message
                    // rows are skipped again.
                    for (int i = 0; i < talkBeans.size(); i++) {
                        CreatTalkBean bean = talkBeans.get(i);
                        // Same end notice as above, but its companyID comes from Configs.companyID
                        // instead of the row, and no visitor name is set.
                        if (!bean.getIsLeaveText()) {
                            bean.setIsleave(2);
                            bean.setLeaveTime(java.util.Calendar.getInstance().getTimeInMillis());
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(bean);
                            ChatMessage IULN = new ChatMessage();
                            IULN.setCompanyID(String.valueOf(Configs.companyID));
                            IULN.setPackage_id(IDUtil.getPackageId());
                            IULN.setMsg("对话已结束");
                            IULN.setIsEndTalk(true);
                            IULN.setType("4");
                            IULN.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                            IULN.setSid(bean.getVisitorID());
                            IULN.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                            IULN.setTime(Calendar.getInstance().getTimeInMillis());
                            IULN.setVisitorID(bean.getVisitorID());
                            IULN.setIsRead(true);
                            IULN.setIsSent(true);
                            IULN.setIsError(false);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(IULN);
                            EventBus.getDefault().post(IULN);
                        }
                    }
                }
                //在线
                if (lgn.getTalkVisitors().size() != 0) {
                    // The raw JSON array is read again, instead of lgn.getTalkVisitors(), so that
                    // each element can be mapped directly onto CreatTalkBean and its nested
                    // lastMsg object read.
                    JsonArray jsonArray = jsonObject.getAsJsonArray("talkVisitors");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject1 = (JsonObject) jsonArray.get(i);
                        // Gson fills whatever CreatTalkBean fields share names with the server's
                        // visitor object. The lines below then force the local-only fields:
                        // isleave 1, not a left-message row, current user, company and time.
                        CreatTalkBean creatTalkBean = new Gson().fromJson(jsonObject1.toString(), CreatTalkBean.class);
                        creatTalkBean.setIsleave(1);
                        creatTalkBean.setIsLeaveText(false);
                        // The existence check runs before insertOrReplace, so a visitor seen for
                        // the first time gets newMessage true and a returning one false.
                        CreatTalkBean ILOK = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID())).unique();
                        creatTalkBean.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                        creatTalkBean.setCompanyId(String.valueOf(Configs.companyID));
                        creatTalkBean.setTime(Calendar.getInstance().getTimeInMillis());
                        if ((ILOK != null)) {
                            //已经回复过了
                            creatTalkBean.setNewMessage(false);
                        } else {
                            creatTalkBean.setNewMessage(true);
                        }
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(creatTalkBean);
                        //最后一条ChatMessage的数据 lastMsg
                        JsonObject json = jsonObject1.has("lastMsg") && jsonObject1.get("lastMsg").isJsonObject() ? jsonObject1.getAsJsonObject("lastMsg") : null;
                        // Created before the branch and posted after it in every case. When local
                        // history already exists, nothing is filled in and the posted object is
                        // blank, which serves only as a refresh signal for the list.
                        ChatMessage chatMessage = new ChatMessage();
                        // Without a lastMsg object the conversation gets a type "3" placeholder
                        // row reading that the conversation was set up, timestamped now.
                        if (json == null) {
                            chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                            chatMessage.setPackage_id(IDUtil.getPackageId());
                            chatMessage.setMsg("建立对话成功");
                            chatMessage.setType("3");

                            chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                            chatMessage.setVisitorID(creatTalkBean.getVisitorID());
                            chatMessage.setSid(creatTalkBean.getVisitorID());
                            chatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                            chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                            chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                            chatMessage.setIsRead(true);
                            chatMessage.setIsSent(true);
                            chatMessage.setIsError(false);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                        } else {
                            LastMsg lastMsg = new Gson().fromJson(json, LastMsg.class);
                            // Looks up the newest local line for this visitor and Configs.id6d.
                            // limit(1) keeps at most one row, and only its presence matters.
                            List<ChatMessage> chatMessages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao().queryBuilder().where(ChatMessageDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID()), ChatMessageDao.Properties.Id6d.eq(Configs.id6d))
                                    .orderDesc(ChatMessageDao.Properties.Time)
                                    .offset(0)
                                    .limit(1)
                                    .list();
                            // lastMsg is imported only when there is no local history, so an
                            // existing conversation is never given a second copy of its latest
                            // line.
                            if (chatMessages.size() == 0) {
                                chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                                chatMessage.setPackage_id(String.valueOf(lastMsg.getSMsgID()));
                                // An empty or null lastMsg text falls back to the type "3"
                                // placeholder. The package id still comes from the server's
                                // message id, so a later import of the same message can match it.
                                if ((lastMsg.getMsg() != null) && (!lastMsg.getMsg().equals(""))) {
                                    chatMessage.setMsg(lastMsg.getMsg());
                                    chatMessage.setType("1");
                                } else {
                                    chatMessage.setMsg("建立对话成功");
                                    chatMessage.setType("3");
                                }
                                chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                                chatMessage.setVisitorID(creatTalkBean.getVisitorID());
                                chatMessage.setTime(lastMsg.getTime());
                                chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                //重设置消息方向
                                if (lastMsg.getSType().equals("p")) {
                                    // sType "p" marks a line sent by this user: sid becomes the
                                    // user and rid the visitor. Any other value is treated as sent
                                    // by the visitor.
                                    chatMessage.setRid(creatTalkBean.getVisitorID());
                                    chatMessage.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));  //自己
                                } else {
                                    chatMessage.setSid(creatTalkBean.getVisitorID());
                                    chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));  //自己
                                }
                                chatMessage.setIsRead(true);
                                chatMessage.setIsSent(true);
                                chatMessage.setIsError(false);
                                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(chatMessage);
                            }
                        }
                        //刷新主列表
                        EventBus.getDefault().post(chatMessage);
                    }
                }
                // cacheMsgs are commands the server held while this client was offline. They are
                // replayed through dispatchEvent here, after the conversation rows above exist.
                if (lgn.getCacheMsgs().size() != 0) {
                    JsonArray jsonArray = jsonObject.getAsJsonArray("cacheMsgs");
                    //遍历分发消息到各自ViewPo中处理
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject1 = (JsonObject) jsonArray.get(i);
                        String cacheCmd = jsonObject1.get("cmd").getAsString();
                        // Raw array element i is paired with parsed entry i for its package id,
                        // which relies on both lists having the same order and length. Entries the
                        // upstream cache already knows are skipped.
                        if (!MessageCache.ifPresentUpStreamMsg(lgn.getCacheMsgs().get(i).getPackageID())) {
                            String cachePackageID = IDUtil.getPackageId();
                            // Recursive dispatch: each cached command runs the full handler for
                            // its cmd with a freshly generated id, exactly as if it had arrived
                            // live.
                            dispatchEvent(jsonObject1, cacheCmd, cachePackageID);
                        }
                    }
                    // The CLR packet is written only after all cached messages were dispatched,
                    // and only when the list was non-empty.
                    IMClient.writeAndFlush(MessageManager.buildClrMessage());
                }
                //留言
                if (lgn.getLeaveMsgs().size() != 0) {
                    // Collects the talk ids of imported left messages, to be sent back in one IRLM
                    // packet after the loop.
                    List<String> list = new ArrayList<>();
                    for (ImLGN.LeaveMsgsBean leaveMsgsBean : lgn.getLeaveMsgs()) {
                        CreatTalkBean creatTalkBean = new CreatTalkBean();
                        creatTalkBean.setIsleave(1);
                        creatTalkBean.setId6d(String.valueOf(com.example.a53kf.android53.manager.Configs.id6d));
                        // The visitor id comes from the first message and the row time from the
                        // last. This assumes every left-message entry has at least one message; an
                        // empty list throws IndexOutOfBoundsException.
                        creatTalkBean.setVisitorID(leaveMsgsBean.getMsgs().get(0).getVisitorID());
                        creatTalkBean.setVisitorName(leaveMsgsBean.getVisitorName());
                        creatTalkBean.setTime((leaveMsgsBean.getMsgs().get(leaveMsgsBean.getMsgs().size() - 1).getTime()));
                        creatTalkBean.setCompanyId(String.valueOf(Configs.companyID));
                        creatTalkBean.setHeadType("0");
                        // isLeaveText true marks this row as a left-message conversation. The
                        // reconciliation above therefore writes it back without an end notice.
                        creatTalkBean.setIsLeaveText(true);
                        creatTalkBean.setPhoneType("N");
                        creatTalkBean.setHeadPhoto(leaveMsgsBean.getLeaveUrl());
                        CreatTalkBean ILOK = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(creatTalkBean.getVisitorID())).unique();
                        if ((ILOK != null)) {
                            creatTalkBean.setNewMessage(false);
                        } else {
                            creatTalkBean.setNewMessage(true);
                        }
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(creatTalkBean);
                        //还有历史消息，插入数据库,添加成功后接着添加msgs对应内容,消息
                        for (ImLGN.LeaveMsgsBean.MsgsBean msgsBean : leaveMsgsBean.getMsgs()) {
                            // QST entries are text or text-with-images lines and are handled like
                            // live TQST/IQST; every other cmd is treated as a file line.
                            if (msgsBean.getCmd().equals("QST")) {//相当于TQST和IQST
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                                chatMessage.setPackage_id(String.valueOf(msgsBean.getSMsgID()));
                                chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                                chatMessage.setVisitorID(msgsBean.getVisitorID());
                                chatMessage.setTime(msgsBean.getTime());
                                chatMessage.setIsLeave(true);
                                chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                chatMessage.setIsRead(true);
                                chatMessage.setIsSent(true);
                                chatMessage.setIsError(false);
                                // Same direction rule as lastMsg: "p" means this user sent it,
                                // otherwise the visitor did.
                                if (msgsBean.getSType().equals("p")) {
                                    chatMessage.setRid(msgsBean.getVisitorID());
                                    chatMessage.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                } else {
                                    chatMessage.setSid(msgsBean.getVisitorID());
                                    chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                }
                                // Type "2" text may embed one or more [IMG]url[/IMG] tags. The
                                // loop below splits it into separate text rows and image rows in
                                // reading order, and consumes the parsed text as it goes.
                                if (msgsBean.getType().equals("2")) {
                                    // Html.fromHtml strips markup first, so the bracket tags
                                    // survive as plain characters and the regex runs on visible
                                    // text only.
                                    StringBuilder str = new StringBuilder(Html.fromHtml(msgsBean.getMsg()));
                                    // The ".*?" is reluctant. If one message holds two images,
                                    // each match stops at the nearest [/IMG]. "." does not match
                                    // line breaks, so tags split across lines are not matched.
                                    Pattern pattern = Pattern.compile("(?<=(\\[IMG\\])).*?(?=(\\[\\/IMG\\]))");
                                    Matcher matcher = pattern.matcher(str);
                                    while (matcher.find()) {
                                        int start = matcher.start();
                                        int end = matcher.end();
                                        // The lookbehind needs the 5-character "[IMG]" right
                                        // before the match, so start == 5 means the tag opens the
                                        // remaining text. Example: "[IMG]u[/IMG]" matches "u" at
                                        // start 5, end 6, and no text row is needed.
                                        if (start == 5) {
                                            //进入图片处理
                                            String url = matcher.group();
                                            System.out.println("===显示的图片链接:" + url);

                                            // Width and height are taken from the w and h query
                                            // parameters of the image URL, falling back to 90 and
                                            // 160 when either is absent.
                                            Uri uri = Uri.parse(url);
                                            String w = uri.getQueryParameter("w");
                                            if (w == null) {
                                                w = "90";
                                            }
                                            String h = uri.getQueryParameter("h");
                                            if (h == null) {
                                                h = "160";
                                            }
                                            TypeImage typeImage = new TypeImage(url, w, h, "");
                                            ChatMessage imgMessage = new ChatMessage();
                                            imgMessage.setCompanyID(String.valueOf(Configs.companyID));
                                            imgMessage.setPackage_id(IDUtil.getPackageId());
                                            imgMessage.setVisitorName(leaveMsgsBean.getVisitorName());
                                            imgMessage.setVisitorID(msgsBean.getVisitorID());
                                            imgMessage.setSid(chatMessage.getSid());
                                            imgMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                                            imgMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                            imgMessage.setRid(chatMessage.getRid());
                                            imgMessage.setIsRead(true);
                                            imgMessage.setIsSent(true);
                                            imgMessage.setIsError(false);
                                            imgMessage.setType("2");
                                            imgMessage.setMsg((new Gson()).toJson(typeImage));
                                            // get() blocks this thread until the original image is
                                            // in Glide's cache or the load fails. Failures are
                                            // only printed, so the row below is inserted either
                                            // way.
                                            try {
                                                Glide.with(GlobalApplication.getContext())
                                                        .load(typeImage.getImage_original_url())
                                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                            // The image row gets a generated package id and the
                                            // current time, not the message's time, so several
                                            // images from one message are ordered by processing
                                            // time.
                                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imgMessage);
                                        } else {
                                            //以下截取文字："[IMG]图片链接[/IMG]"前面，每一次都插入一条记录
                                            String text = str.substring(0, start - 5);
                                            System.out.println("===显示的文字:" + text);

                                            // Text before the tag, for example "hi[IMG]u[/IMG]"
                                            // gives start 7 and text substring(0, 2) = "hi", is
                                            // stored as its own type "1" row copied from the line
                                            // being split.
                                            insertTextPart(chatMessage, text);
                                            ChatMessage imageChatMessage = new ChatMessage();
                                            imageChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                                            imageChatMessage.setPackage_id(IDUtil.getPackageId());
                                            imageChatMessage.setVisitorName(chatMessage.getVisitorName());
                                            imageChatMessage.setVisitorID(chatMessage.getVisitorID());
                                            imageChatMessage.setSid(chatMessage.getSid());
                                            imageChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                                            imageChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                            imageChatMessage.setRid(chatMessage.getRid());
                                            // Unlike the leading-image case above, an image that
                                            // follows text is stored unread.
                                            imageChatMessage.setIsRead(false);
                                            imageChatMessage.setIsSent(true);
                                            imageChatMessage.setIsError(false);

                                            //以下处理图片链接
                                            String url = matcher.group();
                                            Uri uri = Uri.parse(url);
                                            String w = uri.getQueryParameter("w");
                                            if (w == null) {
                                                w = "90";
                                            }
                                            String h = uri.getQueryParameter("h");
                                            if (h == null) {
                                                h = "160";
                                            }
                                            TypeImage typeImage = new TypeImage(url, w, h, "");
                                            imageChatMessage.setType("2");
                                            imageChatMessage.setMsg((new Gson()).toJson(typeImage));
                                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imageChatMessage);
                                            // Within this left-message import, only this image row
                                            // is posted; the text parts stay in the database until
                                            // the screen reloads.
                                            EventBus.getDefault().post(imageChatMessage);

                                            try {
                                                Glide.with(GlobalApplication.getContext())
                                                        .load(typeImage.getImage_original_url())
                                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // "[/IMG]" is 6 characters, so deleting up to end + 6
                                        // drops the consumed text, tag and URL. In the
                                        // "hi[IMG]u[/IMG]" example end is 8, and 0..14 removes
                                        // everything.
                                        str = str.replace(0, end + 6, "");
                                        // A new matcher is needed because the StringBuilder
                                        // changed under the old one. The next find therefore
                                        // starts at offset 0 of the shortened text, which keeps
                                        // the start == 5 test meaningful.
                                        matcher = pattern.matcher(str);
                                    }
                                    //可能有其他文字
                                    if (!str.toString().isEmpty()) {
                                        // Whatever follows the last closing tag, or the whole text
                                        // when no tag matched, becomes one final type "1" row
                                        // marked as a left message.
                                        System.out.println("===显示的文字:" + str);
                                        ChatMessage textChatMessage = new ChatMessage();
                                        textChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                                        textChatMessage.setPackage_id(IDUtil.getPackageId());
                                        textChatMessage.setVisitorName(chatMessage.getVisitorName());
                                        textChatMessage.setVisitorID(chatMessage.getVisitorID());
                                        textChatMessage.setSid(chatMessage.getSid());
                                        textChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                                        textChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                        textChatMessage.setRid(chatMessage.getRid());
                                        textChatMessage.setIsRead(true);
                                        textChatMessage.setIsSent(true);
                                        textChatMessage.setIsError(false);
                                        textChatMessage.setIsLeave(true);

                                        textChatMessage.setType("1");
                                        textChatMessage.setMsg(str.toString());
                                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textChatMessage);
                                    }
                                } else {
                                    // Non-image QST text is stored as a single type "1" row.
                                    // Markup is stripped and any literal "<br/>" left in the text
                                    // becomes a newline.
                                    chatMessage.setType("1");
                                    chatMessage.setMsg(Html.fromHtml(msgsBean.getMsg()).toString().replaceAll("<br/>", "\n"));

                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                                }
                            } else {//相当于TFIL和IFIL
                                ChatMessage fileMessage = new ChatMessage();
                                // A file line reads "[URL=link]name[/URL]". After removing the
                                // wrappers, "link]name" splits on "]" into file[0] = link and
                                // file[1] = name; a message without "]" leaves a single element,
                                // and file[1] then throws.
                                String[] file = msgsBean.getMsg().replace("[URL=", "").replace("[/URL]", "").split("]");
                                int bgID1 = Filestool.getFileIconByPath(file[0]);
                                JsonObject fileJson = new JsonObject();
                                fileJson.addProperty("file_url", file[0]);
                                fileJson.addProperty("file_name", file[1]);
                                // The size stored for imported file lines is the fixed string
                                // "14", and the icon id is chosen from the link by Filestool.
                                fileJson.addProperty("file_size", "14");
                                fileJson.addProperty("iconID", bgID1);
                                fileMessage.setCompanyID(String.valueOf(Configs.companyID));
                                fileMessage.setPackage_id(String.valueOf(msgsBean.getSMsgID()));
                                fileMessage.setMsg(fileJson.toString());
                                fileMessage.setType("7");
                                fileMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                fileMessage.setVisitorName(leaveMsgsBean.getVisitorName());
                                fileMessage.setVisitorID(creatTalkBean.getVisitorID());
                                if (msgsBean.getSType().equals("p")) {
                                    fileMessage.setRid(msgsBean.getVisitorID());
                                    fileMessage.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                } else {
                                    fileMessage.setSid(msgsBean.getVisitorID());
                                    fileMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                }
                                fileMessage.setTime(msgsBean.getTime());
                                fileMessage.setIsLeave(true);
                                fileMessage.setIsRead(true);
                                fileMessage.setIsSent(true);
                                fileMessage.setIsError(false);
                                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(fileMessage);
                            }
                            //这里处理返回给服务器的包
                            list.add(leaveMsgsBean.getTalkID());
                        }
                    }
                    // The talk id is added once per message, so an entry with three messages
                    // contributes its id three times to the IRLM list. A blank ChatMessage is
                    // posted as a list refresh before that acknowledgement is sent.
                    EventBus.getDefault().post(new ChatMessage());
                    IMClient.writeAndFlush(MessageManager.buildIRLMMessage(list));
                }
                //获取新消息提醒开关
                if (lgn.getMsgTip().getVMTipIsRemind().equals("Y")) {
                    // Each MsgTip switch maps "Y" to true and anything else to false. These
                    // boolean keys are what the notification code reads, and they are rewritten on
                    // every login.
                    SPUtils.save("open_talk_notify", true);
                } else {
                    SPUtils.save("open_talk_notify", false);
                }
                if (lgn.getMsgTip().getVMTipIsVibrate().equals("Y")) {
                    SPUtils.save("open_talk_notify_shock", true);
                } else {
                    SPUtils.save("open_talk_notify_shock", false);
                }

                //对话建立
                if (lgn.getMsgTip().getBCTipIsRemind().equals("Y")) {
                    SPUtils.save("notion_talk_create", true);
                } else {
                    SPUtils.save("notion_talk_create", false);
                }

                if (lgn.getMsgTip().getBCTipIsVibrate().equals("Y")) {
                    SPUtils.save("notion_talk_create_shock", true);
                } else {
                    SPUtils.save("notion_talk_create_shock", false);
                }

                //访客消息
                if (lgn.getMsgTip().getNVTipIsVibrate().equals("Y")) {
                    SPUtils.save("open_vistor_notify_shock", true);
                } else {
                    SPUtils.save("open_vistor_notify_shock", false);
                }

                //新访客
                if (lgn.getMsgTip().getNVTipIsRemind().equals("Y")) {
                    SPUtils.save("open_vistor_notify", true);
                } else {
                    SPUtils.save("open_vistor_notify", false);
                }

                if (lgn.getMsgTip().getABCTipSoundState().equals("Y")) {
                    SPUtils.save("Set_talk_name_state", true);
                } else {
                    SPUtils.save("Set_talk_name_state", false);
                }
                if (lgn.getMsgTip().getAVMTipSoundState().equals("Y")) {
                    SPUtils.save("Receive_Message_state", true);
                } else {
                    SPUtils.save("Receive_Message_state", false);
                }

                if (lgn.getMsgTip().getANVTipSound().equals("Y")) {
                    SPUtils.save("New_Vistor_CH", true);
                } else {
                    SPUtils.save("New_Vistor_CH", false);
                }
                // The maximum new-visitor count is saved as the server sends it, without a Y/N
                // conversion.
                SPUtils.save("ReminderofVisitorsExceedingNumber", lgn.getMsgTip().getNVTipMaxCount());

                // getOnline("Y") is posted last, after every database and preference write of the
                // login reply, so subscribers see the finished state.
                EventBus.getDefault().post(new getOnline("Y"));
                break;
            // ILOK announces a visitor opening or reopening a conversation. It creates or replaces
            // the CreatTalkBean row, adds a type "12" keyword/page line when the context changed,
            // imports any left messages and ends with a set-up notice.
            case "ILOK":
                ResponseILOK responseILOK = new Gson().fromJson(jsonObject.toString(), ResponseILOK.class);
                // The same JSON is parsed twice: ResponseILOK supplies fields for the comparisons
                // and leave-message lists, and CreatTalkBean becomes the row written to the table.
                CreatTalkBean creatTalkBean = new Gson().fromJson(jsonObject.toString(), CreatTalkBean.class);
                creatTalkBean.setIsleave(1);
                // The existing row is looked up before the new one is stored, so the comparisons
                // below use the previous keyword, page and leave time.
                CreatTalkBean ILOK = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(responseILOK.getVisitorID())).unique();
                //查找本地会话表中是否存在所属公司下这个VisitorID，有=执行更新操作，没有=新建列表
                if ((ILOK != null)) {
                    creatTalkBean.setNewMessage(false);
                    // The read flag is carried over from the old row, so reopening does not reset
                    // whether this user has already replied.
                    creatTalkBean.setIsHaveRead(ILOK.getIsHaveRead());
                    // A type "12" line is added when at least 86,400,000 ms (24 hours) passed
                    // since the last leave or the keyword or page changed. For example leaveTime
                    // 1,000 and time 86,401,000 differ by exactly 86,400,000 and qualify;
                    // TextUtils.equals treats two nulls as equal.
                    if (responseILOK.getTime() - ILOK.getLeaveTime() >= 86400000 ||
                            !TextUtils.equals(responseILOK.getKeyword(), ILOK.getKeyword()) || !responseILOK.getTalkPage().equals(ILOK.getTalkPage())) {
                        ChatMessage chatMessage = new ChatMessage();
                        // companyId here is whatever the ILOK JSON carried, because setCompanyId
                        // with Configs.companyID only runs after this branch.
                        chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                        chatMessage.setPackage_id(IDUtil.getPackageId());
                        chatMessage.setMsg(creatTalkBean.getKeyword() + "," + creatTalkBean.getTalkPage());
                        chatMessage.setType("12");
                        chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                        chatMessage.setVisitorID(creatTalkBean.getVisitorID());
                        chatMessage.setSid(creatTalkBean.getVisitorID());
                        chatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                        chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                        chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                        chatMessage.setIsRead(true);
                        chatMessage.setIsSent(true);
                        chatMessage.setIsError(false);
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                        EventBus.getDefault().post(chatMessage);
                    }
                } else {
                    // A visitor with no local row is both new and unread, and always gets the type
                    // "12" line carrying "keyword,talkPage".
                    creatTalkBean.setNewMessage(true);
                    creatTalkBean.setIsHaveRead(false);
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                    chatMessage.setPackage_id(IDUtil.getPackageId());
                    chatMessage.setMsg(creatTalkBean.getKeyword() + "," + creatTalkBean.getTalkPage());
                    chatMessage.setType("12");
                    chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                    chatMessage.setVisitorID(creatTalkBean.getVisitorID());
                    chatMessage.setSid(creatTalkBean.getVisitorID());
                    chatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                    chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                    chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                    chatMessage.setIsRead(true);
                    chatMessage.setIsSent(true);
                    chatMessage.setIsError(false);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                    EventBus.getDefault().post(chatMessage);
                }
                // These fields are set after the branch so both paths store the same current user,
                // company and non-leave-text state.
                creatTalkBean.setIsLeaveText(false);
                creatTalkBean.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                creatTalkBean.setCompanyId(String.valueOf(Configs.companyID));
                // The row is stored before the left messages are processed, which lets the loop
                // below reuse its visitor name, company and user id.
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(creatTalkBean);
                //处理历史消息
                if (responseILOK.getLeaveMsgs() != null && responseILOK.getLeaveMsgs().size() != 0) {
                    // Talk ids collected here are acknowledged in one IRLM packet, once per
                    // left-message entry.
                    List<String> mList = new ArrayList<>();
                    for (ResponseILOK.LeaveMsgsBean leaveMsgsBean : responseILOK.getLeaveMsgs()) {
                        //处理消息此时表的内容已生成，可用creatTalkBean
                        for (ResponseILOK.LeaveMsgsBean.MsgsBean msgsBean : leaveMsgsBean.getMsgs()) {
                            // Same split as in the LGN import, except these rows take the id6d of
                            // the talk row and get fresh package ids instead of the server message
                            // ids.
                            if (msgsBean.getCmd().equals("QST")) {//相当于TQST和IQST

                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                                chatMessage.setPackage_id(IDUtil.getPackageId());
                                chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                                chatMessage.setVisitorID(msgsBean.getVisitorID());
                                chatMessage.setTime(msgsBean.getTime());
                                chatMessage.setIsLeave(true);
                                chatMessage.setId6d(creatTalkBean.getId6d());
                                chatMessage.setIsRead(true);
                                chatMessage.setIsSent(true);
                                chatMessage.setIsError(false);
                                if (msgsBean.getSType().equals("p")) {
                                    chatMessage.setRid(msgsBean.getVisitorID());
                                    chatMessage.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                } else {
                                    chatMessage.setSid(msgsBean.getVisitorID());
                                    chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                }
                                if (msgsBean.getType().equals("2")) {
                                    StringBuilder str = new StringBuilder(Html.fromHtml(msgsBean.getMsg()));
                                    Pattern pattern = Pattern.compile("(?<=(\\[IMG\\])).*?(?=(\\[\\/IMG\\]))");
                                    Matcher matcher = pattern.matcher(str);
                                    // Same loop as in the LGN import: a match at start 5 is a
                                    // leading image; otherwise the text before the tag is stored
                                    // first and posted, then the image.
                                    while (matcher.find()) {
                                        //进入图片处理
                                        int start = matcher.start();
                                        int end = matcher.end();
                                        if (start == 5) {
                                            String url = matcher.group();
                                            System.out.println("===显示的图片链接:" + url);

                                            Uri uri = Uri.parse(url);
                                            String w = uri.getQueryParameter("w");
                                            if (w == null) {
                                                w = "90";
                                            }
                                            String h = uri.getQueryParameter("h");
                                            if (h == null) {
                                                h = "160";
                                            }
                                            TypeImage typeImage = new TypeImage(url, w, h, "");
                                            ChatMessage imgMessage = new ChatMessage();
                                            imgMessage.setCompanyID(String.valueOf(Configs.companyID));
                                            imgMessage.setPackage_id(IDUtil.getPackageId());
                                            imgMessage.setVisitorName(leaveMsgsBean.getVisitorName());
                                            imgMessage.setVisitorID(msgsBean.getVisitorID());
                                            imgMessage.setSid(chatMessage.getSid());
                                            imgMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                                            imgMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                            imgMessage.setRid(chatMessage.getRid());
                                            imgMessage.setIsRead(true);
                                            imgMessage.setIsSent(true);
                                            imgMessage.setIsError(false);
                                            imgMessage.setType("2");
                                            imgMessage.setMsg((new Gson()).toJson(typeImage));
                                            try {
                                                Glide.with(GlobalApplication.getContext())
                                                        .load(typeImage.getImage_original_url())
                                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imgMessage);
                                        } else {
                                            String text = str.substring(0, start - 5);
                                            System.out.println("===显示的文字:" + text);

                                            // insertTextPart returns the stored copy, so the text
                                            // part posted here is the exact row written to the
                                            // database.
                                            EventBus.getDefault().post(insertTextPart(chatMessage, text));

                                            ChatMessage imageChatMessage = new ChatMessage();
                                            imageChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                                            imageChatMessage.setPackage_id(IDUtil.getPackageId());
                                            imageChatMessage.setVisitorName(chatMessage.getVisitorName());
                                            imageChatMessage.setVisitorID(chatMessage.getVisitorID());
                                            imageChatMessage.setSid(chatMessage.getSid());
                                            imageChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                                            imageChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                            imageChatMessage.setRid(chatMessage.getRid());
                                            imageChatMessage.setIsRead(false);
                                            imageChatMessage.setIsSent(true);
                                            imageChatMessage.setIsError(false);

                                            //以下处理图片链接
                                            String url = matcher.group();
                                            Uri uri = Uri.parse(url);
                                            String w = uri.getQueryParameter("w");
                                            if (w == null) {
                                                w = "90";
                                            }
                                            String h = uri.getQueryParameter("h");
                                            if (h == null) {
                                                h = "160";
                                            }
                                            TypeImage typeImage = new TypeImage(url, w, h, "");
                                            imageChatMessage.setType("2");
                                            imageChatMessage.setMsg((new Gson()).toJson(typeImage));
                                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imageChatMessage);

                                            try {
                                                Glide.with(GlobalApplication.getContext())
                                                        .load(typeImage.getImage_original_url())
                                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                        .get();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Removes the consumed prefix through the closing tag
                                        // before matching again.
                                        str = str.replace(0, end + 6, "");
                                        matcher = pattern.matcher(str);
                                    }
                                    //可能有其他文字
                                    if (!str.toString().isEmpty()) {
                                        System.out.println("===显示的文字:" + str);
                                        ChatMessage textChatMessage = new ChatMessage();
                                        textChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                                        textChatMessage.setPackage_id(IDUtil.getPackageId());
                                        textChatMessage.setVisitorName(chatMessage.getVisitorName());
                                        textChatMessage.setVisitorID(chatMessage.getVisitorID());
                                        textChatMessage.setSid(chatMessage.getSid());
                                        // The trailing text keeps the left message's own time,
                                        // while image and leading text parts above use the current
                                        // time.
                                        textChatMessage.setTime(msgsBean.getTime());
                                        textChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                        textChatMessage.setRid(chatMessage.getRid());
                                        textChatMessage.setIsRead(true);
                                        textChatMessage.setIsSent(true);
                                        textChatMessage.setIsError(false);
                                        textChatMessage.setIsLeave(true);

                                        textChatMessage.setType("1");
                                        textChatMessage.setMsg(str.toString());
                                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textChatMessage);
                                    }
                                } else {
                                    chatMessage.setType("1");
                                    chatMessage.setMsg(Html.fromHtml(msgsBean.getMsg()).toString().replaceAll("<br/>", "\n"));

                                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                                }
                            } else {//相当于TFIL和IFIL
                                ChatMessage fileMessage = new ChatMessage();
                                // Same "[URL=link]name[/URL]" parsing and fixed "14" size as in
                                // the login import.
                                String[] file = msgsBean.getMsg().replace("[URL=", "").replace("[/URL]", "").split("]");
                                //sType可以判断是谁发的，从而设置sid,rid
                                int bgID1 = Filestool.getFileIconByPath(file[0]);
                                JsonObject fileJson = new JsonObject();
                                fileJson.addProperty("file_url", file[0]);
                                fileJson.addProperty("file_name", file[1]);
                                fileJson.addProperty("file_size", "14");
                                fileJson.addProperty("iconID", bgID1);
                                fileMessage.setCompanyID(String.valueOf(Configs.companyID));
                                fileMessage.setPackage_id(String.valueOf(msgsBean.getSMsgID()));
                                fileMessage.setMsg(fileJson.toString());
                                fileMessage.setType("7");
                                fileMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                                fileMessage.setVisitorName(leaveMsgsBean.getVisitorName());
                                fileMessage.setVisitorID(creatTalkBean.getVisitorID());
                                if (msgsBean.getSType().equals("p")) {
                                    fileMessage.setRid(msgsBean.getVisitorID());
                                    fileMessage.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                } else {
                                    fileMessage.setSid(msgsBean.getVisitorID());
                                    fileMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                                }
                                fileMessage.setTime(msgsBean.getTime());
                                fileMessage.setIsLeave(true);
                                fileMessage.setIsRead(true);
                                fileMessage.setIsSent(true);
                                fileMessage.setIsError(false);
                                // Posted before it is inserted, so subscribers receive the object
                                // without a database id.
                                EventBus.getDefault().post(fileMessage);
                                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(fileMessage);
                            }
                        }
                        // One talk id per left-message entry here, in contrast to the per-message
                        // add in the login import.
                        mList.add(leaveMsgsBean.getTalkID());
                    }
                    IMClient.writeAndFlush(MessageManager.buildIRLMMessage(mList));
                }
                // The closing type "3" notice reads that the visitor set up the conversation, uses
                // the talk's own time, and carries cmd "ILOK" so consumers can tell it apart from
                // other set-up notices.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setCompanyID(creatTalkBean.getCompanyId());
                chatMessage.setMsg("访客建立对话成功");
                chatMessage.setType("3");
                chatMessage.setCmd("ILOK");

                chatMessage.setVisitorName(creatTalkBean.getVisitorName());
                chatMessage.setVisitorID(creatTalkBean.getVisitorID());
                chatMessage.setSid(creatTalkBean.getVisitorID());
                chatMessage.setTime(creatTalkBean.getTime());
                chatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatMessage.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatMessage.setIsRead(true);
                chatMessage.setIsSent(true);
                chatMessage.setIsError(false);
                chatMessage.setPackage_id(IDUtil.getPackageId());
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
                // The notice is posted first and the CreatTalkBean second, so the chat view gets
                // its line before the conversation list refreshes.
                EventBus.getDefault().post(chatMessage);
                //刷新table
                EventBus.getDefault().post(creatTalkBean);
                break;
            // TQST is a line in which the visitor id is the message's sid and the current
            // conversation user is its rid. The message is stored as parsed, or split into text
            // and image rows when its type is "2".
            case "TQST":
                //自己向访客发起新消息时
                ChatMessage messageTqst = new Gson().fromJson(jsonObject.toString(), ChatMessage.class);
                // Marks the conversation as read once, and only the first time, so repeated TQST
                // lines cost one update at most.
                CreatTalkBean people = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(messageTqst.getSid())).unique();
                if (people != null) {
                    if (!people.getIsHaveRead()) {
                        people.setIsHaveRead(true);
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(people);
                    }
                }
                // Visitor and user ids are taken from sid and rid of the parsed message, not from
                // the stored UserId preference.
                messageTqst.setVisitorID(messageTqst.getSid());
                messageTqst.setPackage_id(IDUtil.getPackageId());
                messageTqst.setId6d(messageTqst.getRid());
                messageTqst.setIsError(false);
                messageTqst.setIsSent(true);
                // Lines from this command are stored unread, while the IQST path below stores them
                // read.
                messageTqst.setIsRead(false);
                // For type "2" the parsed message itself is never stored; only its text and image
                // parts become rows.
                if (messageTqst.getType().equals("2")) {
                    StringBuilder str = new StringBuilder(Html.fromHtml(messageTqst.getMsg()));

                    Pattern pattern = Pattern.compile("(?<=(\\[IMG\\])).*?(?=(\\[\\/IMG\\]))");
                    Matcher matcher = pattern.matcher(str);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // Leading image: the row is posted before it is inserted and after Glide's
                        // blocking download.
                        if (start == 5) {
                            //进入图片处理
                            String url = matcher.group();
                            System.out.println("===显示的图片链接:" + url);

                            Uri uri = Uri.parse(url);
                            String w = uri.getQueryParameter("w");
                            if (w == null) {
                                w = "90";
                            }
                            String h = uri.getQueryParameter("h");
                            if (h == null) {
                                h = "160";
                            }
                            TypeImage typeImage = new TypeImage(url, w, h, "");
                            ChatMessage imgMessage = new ChatMessage();
                            // The type set here is overwritten below with the message type, which
                            // is "2" in this branch.
                            imgMessage.setType("1");
                            imgMessage.setCompanyID(String.valueOf(Configs.companyID));
                            imgMessage.setPackage_id(IDUtil.getPackageId());
                            imgMessage.setVisitorName(messageTqst.getVisitorName());
                            imgMessage.setVisitorID(messageTqst.getVisitorID());
                            imgMessage.setSid(messageTqst.getSid());
                            imgMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                            imgMessage.setId6d(messageTqst.getRid());
                            imgMessage.setRid(messageTqst.getRid());
                            imgMessage.setIsRead(false);
                            imgMessage.setIsSent(true);
                            imgMessage.setIsError(false);
                            imgMessage.setType(messageTqst.getType());
                            imgMessage.setMsg((new Gson()).toJson(typeImage));
                            try {
                                Glide.with(GlobalApplication.getContext())
                                        .load(typeImage.getImage_original_url())
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(imgMessage);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imgMessage);
                        } else {
                            String text = str.substring(0, start - 5);
                            System.out.println("===显示的文字:" + text);

                            // The text before the image is copied from the parsed message, stored
                            // and posted before the image row that follows it.
                            EventBus.getDefault().post(insertTextPart(messageTqst, text));

                            ChatMessage imageChatMessage = new ChatMessage();
                            imageChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                            imageChatMessage.setPackage_id(IDUtil.getPackageId());
                            imageChatMessage.setVisitorName(messageTqst.getVisitorName());
                            imageChatMessage.setVisitorID(messageTqst.getVisitorID());
                            imageChatMessage.setSid(messageTqst.getSid());
                            imageChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                            imageChatMessage.setId6d(messageTqst.getRid());
                            imageChatMessage.setRid(messageTqst.getRid());
                            imageChatMessage.setIsRead(false);
                            imageChatMessage.setIsSent(true);
                            imageChatMessage.setIsError(false);

                            //以下处理图片链接
                            String url = matcher.group();
                            Uri uri = Uri.parse(url);
                            String w = uri.getQueryParameter("w");
                            if (w == null) {
                                w = "90";
                            }
                            String h = uri.getQueryParameter("h");
                            if (h == null) {
                                h = "160";
                            }
                            TypeImage typeImage = new TypeImage(url, w, h, "");
                            imageChatMessage.setType("2");
                            imageChatMessage.setMsg((new Gson()).toJson(typeImage));
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imageChatMessage);
                            EventBus.getDefault().post(imageChatMessage);

                            try {
                                Glide.with(GlobalApplication.getContext())
                                        .load(typeImage.getImage_original_url())
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same prefix removal, so a second image is found at start 5 only if no
                        // text separates it from the previous closing tag.
                        str = str.replace(0, end + 6, "");
                        matcher = pattern.matcher(str);
                    }
                    //可能有其他文字
                    if (!str.toString().isEmpty()) {
                        System.out.println("===显示的文字:" + str);
                        ChatMessage textChatMessage = new ChatMessage();
                        textChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                        textChatMessage.setPackage_id(IDUtil.getPackageId());
                        textChatMessage.setVisitorName(messageTqst.getVisitorName());
                        textChatMessage.setVisitorID(messageTqst.getVisitorID());
                        textChatMessage.setSid(messageTqst.getSid());
                        textChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                        textChatMessage.setId6d(messageTqst.getId6d());
                        textChatMessage.setRid(messageTqst.getRid());
                        textChatMessage.setIsRead(false);
                        textChatMessage.setIsSent(true);
                        textChatMessage.setIsError(false);

                        textChatMessage.setType("1");
                        textChatMessage.setMsg(str.toString());
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textChatMessage);
                        EventBus.getDefault().post(textChatMessage);
                    }
                } else {
                    // PatternUtil rewrites the PC-format text before Html.fromHtml turns it into
                    // plain text, and any literal "<br/>" left over becomes a newline.
                    messageTqst.setMsg(Html.fromHtml(PatternUtil.regexPcTextMsg(messageTqst.getMsg())).toString().replaceAll("<br/>", "\n"));
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(messageTqst);
                    EventBus.getDefault().post(messageTqst);
                }
                break;
            // IQST mirrors TQST with the roles swapped: the visitor id comes from rid, the user is
            // the stored UserId, and every row is stored as read.
            case "IQST":
                //访客向自己发起新消息时
                ChatMessage messageIqst = new Gson().fromJson(jsonObject.toString(), ChatMessage.class);
                messageIqst.setVisitorID(messageIqst.getRid());
                messageIqst.setPackage_id(IDUtil.getPackageId());
                messageIqst.setIsError(false);
                messageIqst.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                messageIqst.setIsSent(true);
                messageIqst.setIsRead(true);
                if (messageIqst.getType().equals("2")) {
                    // Filestool.replaceBlank is applied to the raw text before HTML parsing, which
                    // TQST does not do.
                    StringBuilder str = new StringBuilder(Html.fromHtml(Filestool.replaceBlank(messageIqst.getMsg())));
                    Pattern pattern = Pattern.compile("(?<=(\\[IMG\\])).*?(?=(\\[\\/IMG\\]))");
                    Matcher matcher = pattern.matcher(str);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // Leading image: inserted first and posted after, the reverse of the TQST
                        // order.
                        if (start == 5) {
                            //进入图片处理
                            String url = matcher.group();
                            System.out.println("===显示的图片链接:" + url);

                            Uri uri = Uri.parse(url);
                            String w = uri.getQueryParameter("w");
                            if (w == null) {
                                w = "90";
                            }
                            String h = uri.getQueryParameter("h");
                            if (h == null) {
                                h = "160";
                            }
                            //图片放这里
                            ChatMessage imgMessage = new ChatMessage();
                            imgMessage.setType("2");
                            imgMessage.setCompanyID(String.valueOf(Configs.companyID));
                            imgMessage.setPackage_id(IDUtil.getPackageId());
                            imgMessage.setVisitorName(messageIqst.getVisitorName());
                            imgMessage.setVisitorID(messageIqst.getVisitorID());
                            imgMessage.setSid(messageIqst.getSid());
                            imgMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                            imgMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                            imgMessage.setRid(messageIqst.getRid());
                            imgMessage.setIsRead(true);
                            imgMessage.setIsSent(true);
                            imgMessage.setIsError(false);

                            TypeImage typeImage = new TypeImage(url, w, h, "");
                            imgMessage.setType(messageIqst.getType());
                            imgMessage.setMsg((new Gson()).toJson(typeImage));
                            try {
                                Glide.with(GlobalApplication.getContext())
                                        .load(typeImage.getImage_original_url())
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imgMessage);
                            EventBus.getDefault().post(imgMessage);
                        } else {
                            String text = str.substring(0, start - 5);
                            System.out.println("===显示的文字:" + text);

                            // The text part is built field by field rather than through
                            // insertTextPart, so it does not inherit other fields of the parsed
                            // message.
                            ChatMessage textMessage = new ChatMessage();
                            textMessage.setType("1");
                             textMessage.setMsg(text);
                             textMessage.setCompanyID(String.valueOf(Configs.companyID));
                             textMessage.setPackage_id(IDUtil.getPackageId());
                             textMessage.setVisitorName(messageIqst.getVisitorName());
                             textMessage.setVisitorID(messageIqst.getVisitorID());
                             textMessage.setSid(messageIqst.getSid());
                             textMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                             textMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                             textMessage.setRid(messageIqst.getRid());
                             textMessage.setIsRead(true);
                             textMessage.setIsSent(true);
                             textMessage.setIsError(false);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textMessage);
                            EventBus.getDefault().post(textMessage);

                            ChatMessage imageChatMessage = new ChatMessage();
                            imageChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                            imageChatMessage.setPackage_id(IDUtil.getPackageId());
                            imageChatMessage.setVisitorName(messageIqst.getVisitorName());
                            imageChatMessage.setVisitorID(messageIqst.getVisitorID());
                            imageChatMessage.setSid(messageIqst.getSid());
                            imageChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                            imageChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                            imageChatMessage.setRid(messageIqst.getRid());
                            imageChatMessage.setIsRead(true);
                            imageChatMessage.setIsSent(true);
                            imageChatMessage.setIsError(false);

                            //以下处理图片链接
                            String url = matcher.group();
                            Uri uri = Uri.parse(url);
                            String w = uri.getQueryParameter("w");
                            if (w == null) {
                                // When the URL lacks w or h, this path falls back to width 94 and
                                // height 160.
                                w = "94";
                            }
                            String h = uri.getQueryParameter("h");
                            if (h == null) {
                                h = "160";
                            }
                            TypeImage typeImage = new TypeImage(url, w, h, "");
                            imageChatMessage.setType("2");
                            imageChatMessage.setMsg((new Gson()).toJson(typeImage));
                            EventBus.getDefault().post(imageChatMessage);
                            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(imageChatMessage);

                            try {
                                Glide.with(GlobalApplication.getContext())
                                        .load(typeImage.getImage_original_url())
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                        str = str.replace(0, end + 6, "");
                        matcher = pattern.matcher(str);
                    }
                    //可能有其他文字
                    if (!str.toString().isEmpty()) {
                        System.out.println("===显示的文字:" + str);
                        ChatMessage textChatMessage = new ChatMessage();
                        textChatMessage.setCompanyID(String.valueOf(Configs.companyID));
                        textChatMessage.setPackage_id(IDUtil.getPackageId());
                        textChatMessage.setVisitorName(messageIqst.getVisitorName());
                        textChatMessage.setVisitorID(messageIqst.getVisitorID());
                        textChatMessage.setSid(messageIqst.getSid());
                        textChatMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                        textChatMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                        textChatMessage.setRid(messageIqst.getRid());
                        textChatMessage.setIsRead(true);
                        textChatMessage.setIsSent(true);
                        textChatMessage.setIsError(false);

                        textChatMessage.setType("1");
                        textChatMessage.setMsg(str.toString());
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textChatMessage);
                        EventBus.getDefault().post(textChatMessage);
                    }
                } else {
                    // Plain text is cleaned with PatternUtil and Html.fromHtml, but unlike TQST no
                    // "<br/>" replacement follows.
                    messageIqst.setMsg(Html.fromHtml(PatternUtil.regexPcTextMsg(messageIqst.getMsg())).toString());
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(messageIqst);
                    EventBus.getDefault().post(messageIqst);
                }
                break;
            // IFIL stores a file line sent by the visitor as a type "7" row whose msg is a small
            // JSON object with url, name, size and icon id.
            case "IFIL":
                ResponseIFIL responseIFIL = new Gson().fromJson(jsonObject.toString(), ResponseIFIL.class);
                ChatMessage fileMessage = new ChatMessage();
                // The file name is the part after the first "*", for example "path*report.pdf"
                // gives "report.pdf"; a name without "*" throws ArrayIndexOutOfBoundsException.
                String[] s = responseIFIL.getFilename().split("\\*");
                String name = s[1];
                // The icon id is chosen from the whole filename string, including the part before
                // "*".
                int bgID1 = Filestool.getFileIconByPath(responseIFIL.getFilename());
                JsonObject fileJson = new JsonObject();
                fileJson.addProperty("file_url", responseIFIL.getFilename());
                fileJson.addProperty("file_name", name);
                // The size is a fixed "983" here, while TFIL stores the size sent by the server.
                fileJson.addProperty("file_size", "983");
                fileJson.addProperty("iconID", bgID1);
                fileMessage.setCompanyID(responseIFIL.getCompanyID());
                fileMessage.setPackage_id(package_id);
                fileMessage.setMsg(fileJson.toString());
                fileMessage.setType("7");
                fileMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                fileMessage.setVisitorName(responseIFIL.getVisitorName());
                // For IFIL the visitor id is the receiver id; the time string must parse as a long
                // or Long.valueOf throws NumberFormatException.
                fileMessage.setVisitorID(responseIFIL.getRid());
                fileMessage.setSid(responseIFIL.getSid());
                fileMessage.setTime(Long.valueOf(responseIFIL.getTime()));
                fileMessage.setRid(responseIFIL.getRid());
                fileMessage.setIsRead(true);
                fileMessage.setIsSent(true);
                fileMessage.setIsError(false);
                EventBus.getDefault().post(fileMessage);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(fileMessage);
                break;
            // TFIL is the counterpart of IFIL in which the visitor is the sender. It also marks
            // the conversation read and stores the row unread.
            case "TFIL":
                ResponseIFIL responseTFIL = new Gson().fromJson(jsonObject.toString(), ResponseIFIL.class);
                CreatTalkBean people1 = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder().where(CreatTalkBeanDao.Properties.VisitorID.eq(responseTFIL.getSid())).unique();
                // Only a conversation that is still unread is updated, so repeated file lines do
                // not rewrite the row.
                if (people1 != null && !people1.getIsHaveRead()) {
                    people1.setIsHaveRead(true);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(people1);
                }
                ChatMessage tFileMessage = new ChatMessage();
                String[] tS = responseTFIL.getFilename().split("\\*");
                String tName = tS[1];
                int bgID = Filestool.getFileIconByPath(responseTFIL.getFilename());
                JsonObject tFileJson = new JsonObject();
                tFileJson.addProperty("file_url", responseTFIL.getFilename());
                tFileJson.addProperty("file_name", tName);
                // The size comes from the message, and the same "*" split rule as IFIL takes the
                // display name.
                tFileJson.addProperty("file_size", responseTFIL.getSize());
                tFileJson.addProperty("iconID", bgID);
                tFileMessage.setCompanyID(responseTFIL.getCompanyID());
                tFileMessage.setPackage_id(package_id);
                tFileMessage.setMsg(tFileJson.toString());
                tFileMessage.setType("7");
                tFileMessage.setVisitorName(responseTFIL.getVisitorName());
                // Visitor id comes from sid here, matching the TQST role convention.
                tFileMessage.setVisitorID(responseTFIL.getSid());
                tFileMessage.setSid(responseTFIL.getSid());
                tFileMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                tFileMessage.setTime(Long.valueOf(responseTFIL.getTime()));
                tFileMessage.setRid(responseTFIL.getRid());
                tFileMessage.setIsRead(false);
                tFileMessage.setIsSent(true);
                tFileMessage.setIsError(false);
                EventBus.getDefault().post(tFileMessage);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(tFileMessage);
                break;
            // IULN ends a conversation. Only a local row still at isleave 1 is moved to 2, so a
            // repeated or unknown IULN changes nothing and posts nothing.
            case "IULN":
                final ImIULN imIULN = new Gson().fromJson(jsonObject.toString(), ImIULN.class);
                CreatTalkBean updata = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(imIULN.getVisitorID())).unique();
                if (updata != null) {
                    if (updata.getIsleave() == 1) {
                        updata.setIsleave(2);
                        // The leave time is the server's time from the message, not the local
                        // clock, so the 24-hour comparisons in ILOK and ISWI measure from the
                        // server's timestamp.
                        updata.setLeaveTime(Long.valueOf(imIULN.getTime()));
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(updata);

                        ChatMessage IULN = new ChatMessage();
                        IULN.setCompanyID(String.valueOf(Configs.companyID));
                        // The end notice keeps the package id passed into dispatchEvent, unlike
                        // the end notices created during login reconciliation.
                        IULN.setPackage_id(package_id);
                        IULN.setMsg("对话已结束");
                        IULN.setIsEndTalk(true);
                        IULN.setType("4");

                        IULN.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                        IULN.setSid(imIULN.getVisitorID());
                        IULN.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                        IULN.setVisitorName(updata.getVisitorName());
                        IULN.setTime(Long.valueOf(imIULN.getTime()));
                        IULN.setVisitorID(imIULN.getVisitorID());
                        IULN.setIsRead(true);
                        IULN.setIsSent(true);
                        IULN.setIsError(false);
                        // Both the end notice and the parsed ImIULN are posted before the insert,
                        // so subscribers see the notice object without a database id.
                        EventBus.getDefault().post(IULN);
                        EventBus.getDefault().post(imIULN);
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(IULN);
                    }
                }
                break;
            // CCOL means this account was logged in elsewhere. Local session state is cleared, the
            // database is closed and the channel shut, and the UI is told through an EventBus
            // event and a broadcast.
            case "CCOL":
                //他人在其他地方登录我的账号
                SPUtils.save("isExitApp",true);
                SPUtils.save("isLogin", 0);
                // isQuit is set before the channel is closed. Code reading it when the close is
                // observed can therefore tell this logout apart from a dropped connection.
                Configs.isQuit = true; //设置主动退出成功
                // client_id is removed and then saved as empty, and the static Configs.clientID is
                // cleared as well, so both the stored and in-memory copies are reset.
                SPUtils.remove("client_id");
                SPUtils.save("client_id", "");
                // Connection, helper and session are closed in that order, before the channel.
                // Later database calls must go through DaoManager again.
                DaoManager.instance(GlobalApplication.getContext()).closeConnection();
                DaoManager.instance(GlobalApplication.getContext()).closeHelper();
                DaoManager.instance(GlobalApplication.getContext()).closeDaoSession();
                Configs.clientID = "";
                try {
                    IMClient.channel.close();
                    // closeFuture() only returns the future and does not wait, so this code
                    // continues while the close completes; any exception, for example a null
                    // channel, is printed.
                    IMClient.channel.closeFuture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String time = jsonObject.get("time").getAsString();
                // The time value is read from the JSON after the shutdown, which is possible
                // because the object is already in memory; type "4" is fixed for this command.
                EventBus.getDefault().post(new PcOffline("CCOL", time, "4"));
                try {
                    // Looper.prepare throws if this thread already has a Looper. The catch then
                    // logs the message and the broadcast below is not sent for that call.
                    Looper.prepare();
                    Intent intent = new Intent();
                    intent.setAction("com.android.im.receiver.offline");
                    intent.putExtra("time", time);
                    intent.putExtra("type", "4");
                    // The explicit component names a receiver class inside this app's package, so
                    // the offline broadcast targets that class rather than any matching receiver.
                    intent.setComponent(new ComponentName("com.example.a53kf.android53", "com.example.a53kf.android53.receiver"));
                    GlobalApplication.getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.e("exception：" + e.getLocalizedMessage());
                }
                break;
            // ICOL performs the same logout as CCOL, but the database is closed before the flags
            // are reset, and the type comes from the message instead of the fixed "4".
            case "ICOL":
                //被手机端顶号
                SPUtils.save("isExitApp",true);
                SPUtils.save("isLogin", 0);
                DaoManager.instance(GlobalApplication.getContext()).closeConnection();
                DaoManager.instance(GlobalApplication.getContext()).closeHelper();
                DaoManager.instance(GlobalApplication.getContext()).closeDaoSession();
                Configs.isQuit = true; //设置主动退出成功
                SPUtils.remove("client_id");
                SPUtils.save("client_id", "");
                Configs.clientID = "";
                try {
                    IMClient.channel.close();
                    IMClient.channel.closeFuture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String icTime = jsonObject.get("time").getAsString();
                // type is read as a required field; a missing key makes get return null and
                // getAsString throw, and the rest of this branch is skipped.
                String icType = jsonObject.get("type").getAsString();
                EventBus.getDefault().post(new PcOffline("ICOL", icTime, icType));
                try {
                    Looper.prepare();
                    Intent intent = new Intent();
                    intent.setAction("com.android.im.receiver.offline");
                    intent.putExtra("time", icTime);
                    intent.putExtra("type", icType);
                    intent.setComponent(new ComponentName("com.example.a53kf.android53", "com.example.a53kf.android53.receiver"));
                    GlobalApplication.getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.e("exception：" + e.getLocalizedMessage());
                }
                break;
            // ILST is not stored; the parsed TranBean is only posted for subscribers to handle.
            case "ILST":
                //主动邀请
                final TranBean TranBean1 = new Gson().fromJson(jsonObject.toString(), TranBean.class);
                EventBus.getDefault().post(TranBean1);
                break;
            // ISWO reports that this user's conversation moved to another agent. The local row is
            // ended with the current time either way; only the notice differs.
            case "ISWO":
                ResponseISWO responseISWO = new Gson().fromJson(jsonObject.toString(), ResponseISWO.class);
            final CreatTalkBean ISWO = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                    .where(CreatTalkBeanDao.Properties.VisitorID.eq(responseISWO.getVisitorID())).unique();
            // A missing row is not created here, but the notice or event below is still produced.
            if (ISWO != null) {
                ISWO.setIsleave(2);
                ISWO.setLeaveTime(java.util.Calendar.getInstance().getTimeInMillis());
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(ISWO);
            }
            // isPhoneTran is a one-shot flag: when set, it is cleared and the raw response is
            // posted without storing a notice, otherwise a type "8" notice naming the new agent is
            // stored.
            if (Configs.isPhoneTran) {
                Configs.isPhoneTran = false;
                EventBus.getDefault().post(responseISWO);
            } else {
                ChatMessage chatISWO = new ChatMessage();
                // The company id here is the stored CompanyId preference converted without an int
                // cast, while most other rows use Configs.companyID.
                chatISWO.setCompanyID(String.valueOf(SPUtils.get("CompanyId", 521)));
                chatISWO.setPackage_id(IDUtil.getPackageId());
                chatISWO.setMsg("当前对话已被转接给 " + responseISWO.getKfName() + " ,会话已结束");
                chatISWO.setType("8");

                chatISWO.setVisitorID(responseISWO.getVisitorID());
                chatISWO.setSid(responseISWO.getVisitorID());
                chatISWO.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                chatISWO.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatISWO.setIsRead(true);
                chatISWO.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatISWO.setIsSent(true);
                chatISWO.setIsError(false);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatISWO);
                EventBus.getDefault().post(chatISWO);
                // An ImIULN carrying only the visitor id is posted after the notice, the same
                // event IULN posts, so subscribers treat the transfer like an ended conversation.
                EventBus.getDefault().post(new ImIULN(responseISWO.getVisitorID()));
            }
            break;
            // ISWI hands a conversation to this user by transfer or grab. The row is refreshed or
            // created, a type "12" context line added when needed, and a type "9" notice stored
            // with the incoming package id.
            case "ISWI":
                ResponseISWI responseISWI = new Gson().fromJson(jsonObject.toString(), ResponseISWI.class);
                CreatTalkBean unique = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(responseISWI.getVisitorID())).unique();
                if (unique != null) {
                    // Null keywords on either side become "" before comparing, so null and ""
                    // count as the same keyword and do not trigger a new context line.
                    if (responseISWI.getKeyWord() == null) {
                        responseISWI.setKeyWord("");
                    }
                    if (unique.getKeyword() == null) {
                        unique.setKeyword("");
                    }
                    // Same 24-hour, keyword and page rule as ILOK, applied against the previous
                    // leave time of the local row.
                    if (responseISWI.getTime() - unique.getLeaveTime() >= 86400000 || !responseISWI.getKeyWord().equals(unique.getKeyword())
                            || !responseISWI.getTalkPage().equals(unique.getTalkPage())) {
                        ChatMessage chatMessage1 = new ChatMessage();
                        chatMessage1.setCompanyID(String.valueOf(Configs.companyID));
                        chatMessage1.setPackage_id(IDUtil.getPackageId());
                        chatMessage1.setMsg(responseISWI.getKeyWord() + "," + responseISWI.getTalkPage());
                        chatMessage1.setType("12");

                        chatMessage1.setVisitorName(responseISWI.getVisitorName());
                        chatMessage1.setVisitorID(responseISWI.getVisitorID());
                        chatMessage1.setSid(responseISWI.getVisitorID());
                        chatMessage1.setTime(Calendar.getInstance().getTimeInMillis());
                        chatMessage1.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                        chatMessage1.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                        chatMessage1.setIsRead(true);
                        chatMessage1.setIsSent(true);
                        chatMessage1.setIsError(false);
                        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage1);
                        EventBus.getDefault().post(chatMessage1);
                    }
                    // Every field below is overwritten from the response, and isleave 1 reopens
                    // the conversation even if it had ended.
                    unique.setIsleave(1);
                    unique.setVisitorID(responseISWI.getVisitorID());
                    unique.setVisitorIP(responseISWI.getVisitorIP());
                    unique.setCompanyId(String.valueOf(Configs.companyID));
                    unique.setHeadType(String.valueOf(responseISWI.getHeadType()));
                    unique.setKeyword(responseISWI.getKeyWord());
                    unique.setSource(responseISWI.getSource());
                    unique.setArea(responseISWI.getArea());
                    unique.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                    unique.setVisitorName(responseISWI.getVisitorName());
                    unique.setTalkPage(responseISWI.getTalkPage());
                    unique.setPhoneType(responseISWI.getPhoneType());
                    unique.setTime(responseISWI.getTime());
                    unique.setIsLeaveText(false);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(unique);
                    EventBus.getDefault().post(unique);
                } else {
                    // A conversation unknown locally gets a new row and an unconditional type "12"
                    // context line.
                    CreatTalkBean creatISWI = new CreatTalkBean();
                    creatISWI.setIsleave(1);
                    creatISWI.setVisitorID(responseISWI.getVisitorID());
                    creatISWI.setVisitorIP(responseISWI.getVisitorIP());
                    creatISWI.setCompanyId(String.valueOf(Configs.companyID));
                    creatISWI.setHeadType(String.valueOf(responseISWI.getHeadType()));
                    creatISWI.setKeyword(responseISWI.getKeyWord());
                    creatISWI.setSource(responseISWI.getSource());
                    creatISWI.setArea(responseISWI.getArea());
                    creatISWI.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                    creatISWI.setVisitorName(responseISWI.getVisitorName());
                    creatISWI.setTalkPage(responseISWI.getTalkPage());
                    creatISWI.setPhoneType(responseISWI.getPhoneType());
                    creatISWI.setTime(responseISWI.getTime());
                    creatISWI.setIsLeaveText(false);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insertOrReplace(creatISWI);
                    EventBus.getDefault().post(creatISWI);
                    ChatMessage chatMessage1 = new ChatMessage();
                    chatMessage1.setCompanyID(String.valueOf(Configs.companyID));
                    chatMessage1.setPackage_id(IDUtil.getPackageId());
                    chatMessage1.setMsg(responseISWI.getKeyWord() + "," + responseISWI.getTalkPage());
                    chatMessage1.setType("12");

                    chatMessage1.setVisitorName(responseISWI.getVisitorName());
                    chatMessage1.setVisitorID(responseISWI.getVisitorID());
                    chatMessage1.setSid(responseISWI.getVisitorID());
                    chatMessage1.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                    chatMessage1.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                    chatMessage1.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                    chatMessage1.setIsRead(true);
                    chatMessage1.setIsSent(true);
                    chatMessage1.setIsError(false);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage1);
                    EventBus.getDefault().post(chatMessage1);
                }
                ChatMessage chatIswi = new ChatMessage();
                chatIswi.setCompanyID(String.valueOf(Configs.companyID));
                chatIswi.setPackage_id(package_id);
                // Type "0" means the conversation was transferred by the named agent; any other
                // value produces the grab message.
                if (responseISWI.getType().equals("0")) {
                    chatIswi.setMsg(responseISWI.getKfName() + " 将对话 【" + responseISWI.getVisitorName() + " 】转接给您");
                } else {
                    chatIswi.setMsg("您已成功抢接 【" + responseISWI.getVisitorName() + " 】的会话");
                }
                chatIswi.setType("9");
                chatIswi.setVisitorName(responseISWI.getVisitorName());
                chatIswi.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatIswi.setVisitorID(responseISWI.getVisitorID());
                chatIswi.setSid(responseISWI.getVisitorID());
                chatIswi.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                chatIswi.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatIswi.setIsRead(true);
                chatIswi.setIsSent(true);
                chatIswi.setIsError(false);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatIswi);
                EventBus.getDefault().post(chatIswi);
                break;
            // TOQST stores a type "10" row whose msg is JSON with the join URL, the message text
            // after HTML stripping, and the join name.
            case "TOQST":
                ResponseTOQST responseTOQST = new Gson().fromJson(jsonObject.toString(), ResponseTOQST.class);
                ChatMessage joinMessage = new ChatMessage();
                joinMessage.setCompanyID(String.valueOf(Configs.companyID));
                joinMessage.setPackage_id(package_id);
                JsonObject joinBean = new JsonObject();
                joinBean.addProperty("joinUrl", responseTOQST.getJoinUrl());
                // String.valueOf on the Spanned result keeps only its plain text, so markup from
                // the server does not reach the stored JSON.
                joinBean.addProperty("msg", String.valueOf(Html.fromHtml(responseTOQST.getMsg())));
                joinBean.addProperty("joinName", responseTOQST.getJoinName());
                joinMessage.setMsg(joinBean.toString());
                joinMessage.setType("10");
                joinMessage.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                // The receiver id is taken as the visitor id for this row.
                joinMessage.setVisitorID(responseTOQST.getRid());
                joinMessage.setSid(responseTOQST.getSid());
                joinMessage.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                joinMessage.setRid(responseTOQST.getRid());
                joinMessage.setIsRead(true);
                joinMessage.setIsSent(true);
                joinMessage.setIsError(false);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(joinMessage);
                EventBus.getDefault().post(joinMessage);
                break;
            // TOSWH tells this user another agent grabbed the conversation. Only an existing local
            // row is ended, noted with a type "9" notice naming the grabber, and announced as
            // ImIULN.
            case "TOSWH":

                ReponseTOSWH reponseTOSWH = new Gson().fromJson(jsonObject.toString(), ReponseTOSWH.class);
                final CreatTalkBean toswh = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(reponseTOSWH.getVisitorID())).unique();
                // Nothing is stored or posted when the visitor has no local row.
                if (toswh != null) {
                    toswh.setIsleave(2);
                    toswh.setLeaveTime(java.util.Calendar.getInstance().getTimeInMillis());
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(toswh);
                    ChatMessage robbedBy = new ChatMessage();
                    robbedBy.setCompanyID(String.valueOf(Configs.companyID));
                    robbedBy.setPackage_id(package_id);
                    robbedBy.setMsg("当前会话已被 【" + reponseTOSWH.getGrabName() + "】 抢接，会话结束");
                    robbedBy.setType("9");
                    robbedBy.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                    robbedBy.setVisitorID(reponseTOSWH.getVisitorID());
                    robbedBy.setSid(reponseTOSWH.getVisitorID());
                    robbedBy.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                    robbedBy.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                    robbedBy.setIsRead(true);
                    robbedBy.setIsSent(true);
                    robbedBy.setIsError(false);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(robbedBy);
                    // ImIULN is posted before the notice here, the opposite order to IULN.
                    EventBus.getDefault().post(new ImIULN(reponseTOSWH.getVisitorID()));
                    EventBus.getDefault().post(robbedBy);
                }
                break;
            // IBLK posts the raw response first, then stores and posts a type "3" notice that the
            // visitor was blacklisted, with an empty visitor name.
            case "IBLK":
                //访客被拉黑
                ResponseIBLK responseIBLK = new Gson().fromJson(jsonObject.toString(), ResponseIBLK.class);
                // Subscribers receive the response before the notice row exists in the database.
                EventBus.getDefault().post(responseIBLK);
                ChatMessage chatLBLK = new ChatMessage();
                chatLBLK.setCompanyID(String.valueOf((int) SPUtils.get("CompanyId", 521)));
                chatLBLK.setPackage_id(IDUtil.getPackageId());
                chatLBLK.setMsg("访客已被拉黑");
                chatLBLK.setType("3");
                chatLBLK.setVisitorName("");
                chatLBLK.setVisitorID(responseIBLK.getVisitorID());
                chatLBLK.setSid(responseIBLK.getVisitorID());
                chatLBLK.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatLBLK.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                chatLBLK.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatLBLK.setIsRead(true);
                chatLBLK.setIsSent(true);
                chatLBLK.setIsError(false);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatLBLK);
                EventBus.getDefault().post(chatLBLK);
                break;
            // IRHT follows removal of a visitor from the blacklist and changes the head type on
            // the loaded row to "11".
            case "IRHT":
                //拉黑访客移出黑名单后刷新
                ResponseIRHT responseIRHT = new Gson().fromJson(jsonObject.toString(), ResponseIRHT.class);
                CreatTalkBean IRHT = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(responseIRHT.getVisitorID())).unique();
                if (IRHT != null) {
                    IRHT.setHeadType("11");
                }
                // A blank ChatMessage is posted as a refresh signal whether or not a row was
                // found.
                EventBus.getDefault().post(new ChatMessage());
                break;
            // ICRM renames the visitor in the conversation row and posts the new name for any open
            // screen.
            case "ICRM":
                ResponseICRM responseICRM = new Gson().fromJson(jsonObject.toString(), ResponseICRM.class);
                CreatTalkBean ICRM = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                        .where(CreatTalkBeanDao.Properties.VisitorID.eq(responseICRM.getVisitorID())).unique();
                if (ICRM != null) {
                    ICRM.setVisitorName(responseICRM.getName());
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().update(ICRM);
                }
                // changeName is posted even when no local row matched, carrying only the name and
                // no visitor id.
                EventBus.getDefault().post(new changeName(responseICRM.getName()));
                break;
            // IVOT records the outcome of a rating request as a type "3" notice with the incoming
            // package id.
            case "IVOT":
                ResponseIVOT ResponseIVOT1 = new Gson().fromJson(jsonObject.toString(), ResponseIVOT.class);
                ChatMessage chatIVOT = new ChatMessage();
                chatIVOT.setCompanyID(String.valueOf((int) SPUtils.get("CompanyId", 521)));
                chatIVOT.setPackage_id(package_id);
                chatIVOT.setType("3");
                chatIVOT.setVisitorName("");
                chatIVOT.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatIVOT.setVisitorID(ResponseIVOT1.getVisitorID());
                chatIVOT.setSid(ResponseIVOT1.getVisitorID());
                chatIVOT.setTime(java.util.Calendar.getInstance().getTimeInMillis());
                chatIVOT.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                chatIVOT.setIsRead(true);
                chatIVOT.setIsSent(true);
                chatIVOT.setIsError(false);

                // Statuses 1 to 4 each set a fixed text; any other status leaves msg unset, and
                // the row is still stored and posted.
                switch (ResponseIVOT1.getStatus()) {
                    case 1://完成评价
                        chatIVOT.setMsg("用户完成评价");
                        break;
                    case 2://取消评价
                        chatIVOT.setMsg("取消评价");
                        break;
                    case 3:
                        chatIVOT.setMsg("该访客已评价,请勿重复邀请");
                        break;
                    case 4:
                        chatIVOT.setMsg("访客端未开启评价权限");
                        break;
                }
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatIVOT);
                EventBus.getDefault().post(chatIVOT);
                break;
            // KFCARD updates this user's own display name and header. Each value is saved only
            // when non-empty, so an empty field keeps the stored one.
            case "KFCARD":
                String peopleName = jsonObject.get("name").getAsString();
                // getAsString fails on a missing or JSON null field, so both keys are needed for
                // the refresh event at the end to be posted.
                if (peopleName != null && !peopleName.equals("")) {
                    SPUtils.save("nickName", peopleName);
                }

                String peopleHeader = jsonObject.get("kfHeader").getAsString();
                if (peopleHeader != null && !peopleHeader.equals("")) {
                    SPUtils.save("headerUrl", peopleHeader);
                }

                EventBus.getDefault().post(new NameHeaderChanger());
                break;
            // CINFO stores a product card as a type "11" row. The direction and read flag come
            // from sType: "p" is sent by this user and read, anything else is from the visitor and
            // unread.
            case "CINFO":
                //加上商品消息替换pc发过来的图片消息
                ResponseCINFO responseCINFO = new Gson().fromJson(jsonObject.toString(), ResponseCINFO.class);
                ChatMessage shop = new ChatMessage();
                //重设置消息方向
                if (responseCINFO.getSType().equals("p")) {
                    shop.setRid(responseCINFO.getVisitorID());
                    shop.setSid(String.valueOf((int) SPUtils.get("UserId", 521)));
                    shop.setIsRead(true);
                } else {
                    shop.setSid(responseCINFO.getVisitorID());
                    shop.setRid(String.valueOf((int) SPUtils.get("UserId", 521)));
                    shop.setIsRead(false);
                }
                shop.setCompanyID(String.valueOf((int) SPUtils.get("CompanyId", 521)));
                shop.setPackage_id(package_id);
                shop.setType("11");
                shop.setVisitorName(responseCINFO.getVisitorName());
                shop.setId6d(String.valueOf((int) SPUtils.get("UserId", 521)));
                shop.setVisitorID(responseCINFO.getVisitorID());
                shop.setPackage_id(package_id);
                shop.setTime(Long.valueOf(responseCINFO.getTime()));

                // The whole command object is mapped onto TypeShopping and serialized again. Gson
                // keeps only the fields TypeShopping declares, and that narrowed JSON becomes the
                // message body.
                TypeShopping typeShopping = new Gson().fromJson(jsonObject.toString(), TypeShopping.class);

                shop.setMsg((new Gson()).toJson(typeShopping));
                shop.setIsError(false);
                shop.setIsSent(true);
                DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(shop);
                EventBus.getDefault().post(shop);
                break;
            // PIOL only forwards the online flag and the id6d from the message, with no storage.
            case "PIOL":
                //通知手机端客户端把离线修改为在线
                ResponsePIOL responsePIOL = new Gson().fromJson(jsonObject.toString(), ResponsePIOL.class);
                EventBus.getDefault().post(new PcOnline(responsePIOL.getIsOnline(), responsePIOL.getId6d()));
                break;
            // INIP replies with ILIP at once if the details page flagged itself open through
            // Configs.isIpInDetailsPage, and always notifies the main screen.
            case "INIP":
                ResponseINIP responseINIP = new Gson().fromJson(jsonObject.toString(), ResponseINIP.class);
                if (Configs.isIpInDetailsPage) {//在详细页时直接回复服务端

                    IMClient.writeAndFlush(MessageManager.buildILIPMessage());

                }
                //通知主界面
                EventBus.getDefault().post(new receiveNotification(responseINIP));
                break;
            // IDIR, IDIP and IABC are parsed and posted unchanged, while IDIT posts a
            // cleanNotification to clear notifications; none of them touch the database.
            case "IDIR":
                ResponseIDIR responseIDIR = new Gson().fromJson(jsonObject.toString(), ResponseIDIR.class);
                EventBus.getDefault().post(responseIDIR);
                break;
            case "IDIT":
                //清除推送
                EventBus.getDefault().post(new cleanNotification());
                break;
            case "IDIP":
                ResponseIDIP responseIDIP = new Gson().fromJson(jsonObject.toString(), ResponseIDIP.class);
                EventBus.getDefault().post(responseIDIP);
                break;
            case "IABC":
                ResponseIABC responseIABC = new Gson().fromJson(jsonObject.toString(), ResponseIABC.class);
                EventBus.getDefault().post(responseIABC);
                break;
        }
    }

    /**
     * Flushes anything written during the read batch; channelRead already flushes after each
     * message, so this catches writes made outside it.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        ctx.flush();
    }

    /**
     * ASYNC makes EventBus run this on its background thread pool, separate from the posting
     * thread. It can therefore run at the same time as dispatchEvent called from channelRead on
     * the Netty thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onIMMessageEvent(IMMessageEvent event) {
        // Posting an IMMessageEvent is the way other code feeds a command into the same per-cmd
        // handling as a live packet, under a package id of its choosing.
        dispatchEvent(event.jsonObject, event.cmd, event.package_id);
    }

    /**
     * Stores one text part of a line that holds pictures as a row of its own, copied from the
     * line with a new package id, so a second part is not the same entity.
     */
    private static ChatMessage insertTextPart(ChatMessage line, String text) {
        // The copy is made by serializing the source to JSON and parsing it back, so it carries
        // every field Gson serializes and leaves the source object unchanged for the image rows
        // built from it afterwards.
        ChatMessage textPart = new Gson().fromJson(new Gson().toJson(line), ChatMessage.class);
        textPart.setPackage_id(IDUtil.getPackageId());
        textPart.setType("1");
        textPart.setMsg(text);
        DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(textPart);
        // Returning the stored copy lets callers post exactly the row written, as the ILOK and
        // TQST paths do.
        return textPart;
    }

    /**
     * Event posted when an acknowledgement arrives for a locally stored outgoing line. Subscribers
     * match packetID against the package id of the line they show.
     */
    public static class VanishProgressBarEvent {
        /**
         * Package id of the acknowledged packet, the same string MessageCache and
         * GlobalApplication.putData were keyed with.
         */
        public String packetID;
        /**
         * This class only ever sets false, meaning the packet was acknowledged.
         */
        public boolean isError;

        public VanishProgressBarEvent(String packetID, boolean isError) {
            this.packetID = packetID;
            this.isError = isError;
        }
    }

    /**
     * Carries a command into dispatchEvent through EventBus; the fields are package-private and
     * read only by onIMMessageEvent.
     */
    public static class IMMessageEvent {
        /**
         * The command object as it would appear inside a packet body, including its cmd field,
         * though the separate cmd field is what selects the branch.
         */
        JsonObject jsonObject;
        String cmd;
        String package_id;

        public IMMessageEvent(JsonObject jsonObject, String cmd, String package_id) {
            this.jsonObject = jsonObject;
            this.cmd = cmd;
            this.package_id = package_id;
        }
    }
}
