/*
 * Runs the inbound side of the ACC connection. It sends a login packet when the channel opens and
 * answers heartbeats. It acknowledges data packets, skips any packet id already seen, parses each
 * JSON body and handles it by its "cmd" value. Handling updates the shared static state in
 * GlobalApplication (visitorSize, the acc list and the have list), saved preferences in SPUtils
 * and the red-dot flag Configs.pageVisitorshow, then posts EventBus events for the UI. The order
 * is login, then the "LGI" reply, which requests "IACL", whose reply rebuilds both visitor lists
 * before the "ACC", "LEV" and other updates change them one at a time. Reader-idle and all-idle
 * timeouts reconnect through ACCCilent.
 */
package com.example.a53kf.android53.acc_services;

import android.util.Log;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.bean.AccBean.ResponeceIACL;
import com.example.a53kf.android53.bean.AccBean.ResponeceIIOK;
import com.example.a53kf.android53.bean.AccBean.ResponeceLEV;
import com.example.a53kf.android53.bean.AccBean.ResponeceLGI;
import com.example.a53kf.android53.bean.AccBean.ResponeceOVC;
import com.example.a53kf.android53.bean.CmdBean.ResponseICRM;
import com.example.a53kf.android53.bean.eventbus.ChangeAccStatus;
import com.example.a53kf.android53.bean.eventbus.InvitationListInsert;
import com.example.a53kf.android53.bean.eventbus.VisitorLeave;
import com.example.a53kf.android53.bean.eventbus.VisitorListNewDelete;
import com.example.a53kf.android53.bean.eventbus.VisitorStatusChange;
import com.example.a53kf.android53.bean.eventbus.hideVisitorPoint;
import com.example.a53kf.android53.bean.eventbus.showVisitorPoint;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.manager.Configs;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Marked sharable because the handler has no instance fields; all state it touches is static in
 * other classes, so one instance can serve several pipelines.
 */
@ChannelHandler.Sharable
public class ACCDispatchHandler extends SimpleChannelInboundHandler {
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // Runs on every activation, so each reconnect logs in again and gets a fresh "LGI" reply.
        ctx.channel().writeAndFlush(AccMessageManager.buildLoginMessage());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        // The exception is passed to the next handler first, then logged, and the channel is
        // closed here whatever the cause.
        Log.i("ACC异常", cause.toString());
        Channel channel = ctx.channel();
        channel.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {

    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Sends any receipts or heartbeat replies written during this read batch.
        ctx.flush();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleState idleStateEvent = ((IdleStateEvent) evt).state();
            // A read timeout and an all-idle timeout both reconnect. A write timeout is only
            // logged.
            if (idleStateEvent.equals(IdleState.READER_IDLE)) {
                Logger.d("netty读超时");
                ACCCilent.reConnect();
            } else if (idleStateEvent.equals(IdleState.WRITER_IDLE)) {
                Logger.d("netty写超时");
            } else if (idleStateEvent.equals(IdleState.ALL_IDLE)) {
                Logger.d("netty无发送和接受");
                ACCCilent.reConnect();
            }
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // msg must be an ACCMessage. Any other type throws ClassCastException here, which Netty
        // passes to exceptionCaught, and that closes the channel.
        ACCMessage accMessage = (ACCMessage) msg;
        ACCMessage.Header header = accMessage.getHeader();
        Logger.w("AccMessage" + header.getPackageType() + ":" + accMessage.toString());
        // Type 2 is a receipt for a packet this client sent. It stops the resend loop in
        // AccMessageCache for that id and posts the id so a waiting progress bar can be hidden.
        if (header.getPackageType() == 2) {
            AccMessageCache.invalidateDownstreamMsg(header.getPackageId());
            EventBus.getDefault().post(new VanishProgressBarEvent(header.getPackageId()));
        } else if (header.getPackageType() == 3) {
            // Type 3 is a heartbeat. The reply is a copy typed 4 with no body (see
            // ACCMessage.sendHeartResponse).
            ctx.channel().writeAndFlush(accMessage.sendHeartResponse());
        } else if (header.getPackageType() == 1) {
            // The receipt is sent before the duplicate check, so a packet the server resends is
            // acknowledged again even though its body is not handled twice.
            ctx.channel().writeAndFlush(accMessage.getResponse());
            // Records the id the first time it is seen and returns false. A repeat within the
            // cache window returns true, so the body is skipped.
            if (!AccMessageCache.ifPresentUpStreamMsg(header.getPackageId()))
                if (header.getProtocol() == 1) {
                    // Protocol 1 bodies are a single command object, e.g. {"cmd":"OVC",...}.
                    JsonObject jsonObject = new JsonParser().parse(accMessage.getBody()).getAsJsonObject();
                    String cmd = jsonObject.get("cmd").getAsString();
                    dispatchEvent(jsonObject, cmd);
                } else {
                    // Any other protocol carries a "datas" array of command objects, handled in
                    // array order. An element that is not an object fails the cast.
                    JsonArray jsonArray = new JsonParser().parse(accMessage.getBody()).getAsJsonObject().getAsJsonArray("datas");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                        String cmd = jsonObject.get("cmd").getAsString();
                        dispatchEvent(jsonObject, cmd);
                    }
                }
        }
        // Hands the message to SimpleChannelInboundHandler, which calls the empty channelRead0.
        super.channelRead(ctx, msg);
    }

    /**
     * Posted when a type-2 receipt arrives. packetID is the package id of the acknowledged packet.
     */
    public static class VanishProgressBarEvent {
        public String packetID;

        public VanishProgressBarEvent(String packetID) {
            this.packetID = packetID;
        }
    }

    /**
     * 逻辑处理
     *
     * @param jsonObject
     * @param cmd
     */
    private void dispatchEvent(JsonObject jsonObject, String cmd) {
        Logger.w("receive：" + cmd + "：" + jsonObject.toString());
        // Read once per command. Only the exact value "y" turns on setShowMore for entities added
        // below, and the default "" leaves it off.
        String VisitorsDetailsSwitch = (String) SPUtils.get("VisitorsDetailsSwitch", "");
        switch (cmd) {
            case "LGI": {
                ResponeceLGI responeceLGI = new Gson().fromJson(jsonObject, ResponeceLGI.class);
                // Each tip flag is saved as true only for "Y". Any other value saves false.
                if (responeceLGI.getMsgTip().getANVTipSound().equals("Y")) {
                    SPUtils.save("New_Vistor_CH", true);
                } else {
                    SPUtils.save("New_Vistor_CH", false);
                }
                if (responeceLGI.getMsgTip().getNVTipIsVibrate().equals("Y")) {
                    SPUtils.save("open_vistor_notify_shock", true);
                } else {
                    SPUtils.save("open_vistor_notify_shock", false);
                }
                if (responeceLGI.getMsgTip().getNVTipIsRemind().equals("Y")) {
                    SPUtils.save("open_vistor_notify", true);
                } else {
                    SPUtils.save("open_vistor_notify", false);
                }
                SPUtils.save("ReminderofVisitorsExceedingNumber", responeceLGI.getMsgTip().getNVTipMaxCount());
                // After login settings are stored, the full visitor list is requested. Its reply
                // is handled by the "IACL" case.
                ACCCilent.writeAndFlush(AccMessageManager.buildAccCompanyMessage("IACL"));
                break;
            }
            case "OVC": {
                ResponeceOVC responeceOVC = new Gson().fromJson(jsonObject, ResponeceOVC.class);
                // Replaces the local visitor count with the server's count, then reposts the
                // parsed reply to subscribers.
                GlobalApplication.visitorSize = responeceOVC.getCount();
                EventBus.getDefault().post(responeceOVC);
                break;


            }
            case "IACL": {
                ResponeceIACL responeceIACL = new Gson().fromJson(jsonObject, ResponeceIACL.class);
                // A full list replaces both lists, so both are cleared before the rows are sorted
                // into them.
                GlobalApplication.getAccData().clear();
                GlobalApplication.getHaveAccData().clear();
                GlobalApplication.visitorSize = responeceIACL.getCount();
                // With no rows, both lists stay empty, and the count and reply are still applied
                // and posted.
                if (!(responeceIACL.getRowdatas().size() == 0)) {
                    for (VistorsEntity data : responeceIACL.getRowdatas()) {

                        // Rows whose status is not "0" go to the have list and the rest go to the
                        // acc list. In each list a visitor id already present is skipped, so
                        // duplicate rows keep the first one.
                        if (!data.getStatus().equals("0")) {
                            VistorsEntity mData = GlobalApplication.visitorHaveExistForList(data.getVisitorID());
                            if (mData == null) {
                                if (VisitorsDetailsSwitch.equals("y")){
                                    data.setShowMore(true);
                                }
                                GlobalApplication.getHaveAccData().add(data);
                            }
                        } else {
                            VistorsEntity mData = GlobalApplication.visitorIsExistForList(data.getVisitorID());
                            if (mData == null) {
                                if (VisitorsDetailsSwitch.equals("y")){
                                    data.setShowMore(true);
                                }
                                GlobalApplication.getAccData().add(data);
                                // 如果数据是一个新访客，并且新访客标识小红点没有显示，则显示小红点
                                if (data.getIsOld().equals("0") && (Configs.pageTag != 1 || (Configs.pageTag == 1 && Configs.visitorPageTag != 0)) && !Configs.pageVisitorshow) {
                                    Configs.pageVisitorshow = true;
                                    EventBus.getDefault().post(new showVisitorPoint());
                                }
                            }
                        }
                    }
                }
                // Posted after both lists are rebuilt, so subscribers read the new contents.
                EventBus.getDefault().post(responeceIACL);
                break;
            }
            case "ACC": {
                VistorsEntity data = new Gson().fromJson(jsonObject.toString(), VistorsEntity.class);
                // 访客总数 +1

                GlobalApplication.visitorSize = GlobalApplication.visitorSize + 1;
                // 看有没有访客的这条数据（他会存在两个集合，因为状态不同）
                VistorsEntity AccmData = GlobalApplication.visitorIsExistForList(data.getVisitorID());
                // 判断他在那个集合
                if (AccmData == null) {
                    // Checked only when the visitor is not in the acc list. A result of -1 leads
                    // to treating the visitor as new.
                    int postion = GlobalApplication.HaveIsExistForListPostion(data.getVisitorID(), data.getStatus(), data.getIsOld(), data.getVisitDepth(), data.getHeadType(), data.getPhoneType());
                    if (postion == -1) {
                        if (VisitorsDetailsSwitch.equals("y")){
                            data.setShowMore(true);
                        }
                        // Inserted at index 0 so the newest visitor comes first. The empty
                        // ResponeceOVC is posted as a count-refresh signal, then the entity
                        // itself.
                        GlobalApplication.getAccData().add(0, data);
                        EventBus.getDefault().post(new ResponeceOVC());
                        EventBus.getDefault().post(data);
                        // Reduces to (pageTag == 1 && visitorPageTag == 0) || pageVisitorshow.
                        // When true nothing happens; otherwise the dot flag is set and the dot is
                        // shown.
                        if ((Configs.pageTag == 1 && (Configs.pageTag != 1 || Configs.visitorPageTag == 0)) || Configs.pageVisitorshow) {

                        } else {
                            Configs.pageVisitorshow = true;
                            EventBus.getDefault().post(new showVisitorPoint());
                        }

                    } else {
                        // A have-list visitor coming back with status "0" gets a VisitorLeave post
                        // for its id and is then put at the front of the acc list like a new
                        // visitor. Any other status only posts a status change.
                        if (data.getStatus().equals("0")) {
                            EventBus.getDefault().post(new VisitorLeave(data.getVisitorID()));
                            GlobalApplication.getAccData().add(0, data);
                            EventBus.getDefault().post(data);
                            if ((Configs.pageTag == 1 && (Configs.pageTag != 1 || Configs.visitorPageTag == 0)) || Configs.pageVisitorshow) {

                            } else {
                                Configs.pageVisitorshow = true;
                                EventBus.getDefault().post(new showVisitorPoint());
                            }
                        } else {
                            EventBus.getDefault().post(new VisitorStatusChange(data));
                        }
                    }
                } else {
                    // Already in the acc list: only a ChangeAccStatus event is posted and the list
                    // is not changed here.
                    EventBus.getDefault().post(new ChangeAccStatus(data));
                }
                break;
            }
            case "LEV": {
                ResponeceLEV lev = new Gson().fromJson(jsonObject.toString(), ResponeceLEV.class);
                // The count drops for every "LEV", even when the visitor is found in neither list
                // and no event follows.
                GlobalApplication.visitorSize = GlobalApplication.visitorSize - 1;
                int postion = GlobalApplication.visitorIsExistForListPostion(lev.getKhid());
                // The acc list is searched first, then the have list. Each match posts its own
                // removal event and a count refresh.
                if (postion != -1) {

                    EventBus.getDefault().post(new VisitorListNewDelete(lev.getKhid()));

                    EventBus.getDefault().post(new ResponeceOVC());
                } else {
                    if (GlobalApplication.HaveIsExistForListPostion(lev.getKhid()) != -1) {
                        EventBus.getDefault().post(new VisitorLeave(lev.getKhid()));
                        EventBus.getDefault().post(new ResponeceOVC());
                    }
                }

                break;
            }
            case "IIOK": {
                ResponeceIIOK responeceIIOK = new Gson().fromJson(jsonObject.toString(), ResponeceIIOK.class);
                // A non-null result moves the visitor from the new list to the invitation list by
                // events. The red dot is cleared if it was shown.
                VistorsEntity newVisitor = GlobalApplication.visitorIsListForNewList(responeceIIOK.getVisitorID(), responeceIIOK.getStatus(), responeceIIOK.getTime());
                if (newVisitor != null) {
                    EventBus.getDefault().post(new VisitorListNewDelete(responeceIIOK.getVisitorID()));
                    EventBus.getDefault().post(new InvitationListInsert(newVisitor));
                    if (Configs.pageVisitorshow){
                        Configs.pageVisitorshow = false;
                        EventBus.getDefault().post(new hideVisitorPoint());
                    }

                } else {
                    // Otherwise the same id, status and time are tried against the have list, and
                    // a match only posts a status change.
                    VistorsEntity haveDate = GlobalApplication.visitorIsListForHaveList(responeceIIOK.getVisitorID(), responeceIIOK.getStatus(), responeceIIOK.getTime());
                    if (haveDate != null) {
                        EventBus.getDefault().post(new VisitorStatusChange(haveDate));
                    }
                }
                break;
            }
            case "ICRM": {
                ResponseICRM responseICRM = new Gson().fromJson(jsonObject.toString(), ResponseICRM.class);
                // Same two-step lookup by visitor id and name: an acc-list match posts
                // ChangeAccStatus and a have-list match posts VisitorStatusChange.
                VistorsEntity vistorsEntity = GlobalApplication.visitorIsExistForListPostion(responseICRM.getVisitorID(), responseICRM.getName());
                if (vistorsEntity != null) {
                    EventBus.getDefault().post(new ChangeAccStatus(vistorsEntity));
                } else {
                    VistorsEntity haveDate = GlobalApplication.HaveIsExistForListPostion(responseICRM.getVisitorID(), responseICRM.getName());
                    if (haveDate != null) {
                        EventBus.getDefault().post(new VisitorStatusChange(haveDate));
                    }
                }
                break;
            }
            // Any other cmd is logged above and then ignored.
            default:
                break;
        }
    }
}
