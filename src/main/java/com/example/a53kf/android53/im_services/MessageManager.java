/*
 * Builds the outgoing request frames for the IM socket. Each builder fills a Gson JsonObject with
 * a "cmd" value and account ids, serializes it, and passes the text to a buildMessage overload.
 * That overload wraps the text in an IMMessage whose header holds the header length, version,
 * request type, JSON protocol code, the body's UTF-8 byte length, a package id and the client id.
 * Every built message is stored in MessageCache under its package id before it is returned, and
 * buildTypeMessage also records a multiSelectId under that id. Login reads its ids from SPUtils;
 * the other builders use the static Configs fields.
 */
package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.Rom;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.SystemUtil;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Both buildMessage overloads are static synchronized, so they share the class lock and never run
 * at the same time as each other.
 */
public class MessageManager {
    //JSON
    private static final String JSON = "1";
    /***
     * 请求类型-请示
     */
    private static final String REQ_REQUEST = "1";
    /***
     * 请求类型-应答
     */
    private static final String REQ_ANSWER = "2";
    /***
     * 请求类型-心跳
     */
    private static final String REQ_HEART = "3";

    /***
     * 请求类型-心跳回复
     */
    private static final String REQ_HEART_ANSWER = "4";

    /***
     * 消息头长度定长88
     */
    private static final int HEADER_LENGTH = 88;

    /***
     * 版本默认4
     */
    private static final int VERSION = 4;

    /***
     * 创建请求LGN
     */
    public static IMMessage buildLoginMessage() {

        // These stay empty when no branch below matches, and the login body then carries empty
        // pushType and pushToken strings.
        String pushType = "";
        String pushToken = "";

        // Branches are tried in order and the first match wins. The system string from SystemUtil
        // is checked for three values before the Rom checks, and each branch pairs a pushType code
        // from "1" to "5" with a token saved under a Configs preference key.
        if (SystemUtil.getSystem().equals("sys_miui")) {
            pushType = "1";
            pushToken = (String) SPUtils.get(Configs.MEIZU_PUTH_TOKEN, "");
        } else if (SystemUtil.getSystem().equals("sys_emui")) {
            pushType = "2";
            pushToken = (String) SPUtils.get(Configs.HUAWEI_PUTH_TOKEN, "");
        } else if (SystemUtil.getSystem().equals("sys_flyme")) {
            pushType = "3";
            pushToken = (String) SPUtils.get(Configs.HUAWEI_PUTH_TOKEN, "");
        } else if (Rom.isVivo()) {
            pushType = "4";
            pushToken = (String) SPUtils.get(Configs.VIVO_PUTH_TOKEN, "");
        } else if (Rom.isOppo()) {
            pushType = "5";
            pushToken = (String) SPUtils.get(Configs.OPPO_PUTH_TOKEN, "");
        }

        JsonObject object = new JsonObject();
        object.addProperty("cmd", "LGN");
        // Read from preferences with 521 as the fallback and sent as a JSON string. The other
        // builders add the int fields Configs.companyID and Configs.id6d, which Gson writes as
        // JSON numbers.
        object.addProperty("companyID", String.valueOf(SPUtils.get(Configs.CompanyId, 521)));
        object.addProperty("deviceID", Filestool.getIMEI(GlobalApplication.getContext()));
        object.addProperty("deviceName", Filestool.getSystemModel());
        object.addProperty("deviceAlias", Filestool.getSystemName());
        object.addProperty("id6d", String.valueOf(SPUtils.get(Configs.ID6D, 521)));
        object.addProperty("pushToken", pushToken);
        object.addProperty("system", "android");
        // This version field sits in the body and is separate from the header VERSION of 4.
        object.addProperty("version", "2");

        object.addProperty("pushType", pushType);

        String body = object.toString();
        // Uses the overload that generates a fresh package id.
        return buildMessage(body);
    }

    /**
     * ILST, ILIP and CLR requests share this shape: the command plus id6d and companyID.
     */
    public static IMMessage buildTransMessage() {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "ILST");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        String body = object.toString();
        return buildMessage(body);
    }

    public static IMMessage buildReissueMessage(String visitors) {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "IRLOK");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        // visitors goes in as one string value, so the caller must join several ids itself.
        object.addProperty("visitorIDs", visitors);
        String body = object.toString();
        return buildMessage(body);
    }

    public static IMMessage buildClrMessage() {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "CLR");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);

        String body = object.toString();
        return buildMessage(body);
    }

    public static IMMessage buildILIPMessage() {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "ILIP");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        String body = object.toString();
        return buildMessage(body);
    }

    /**
     * 创建请求IRLM
     */
    public static IMMessage buildIRLMMessage(List<String> imList) {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "IRLM");
        // The list's toString is sent as a plain string, not a JSON array; an ArrayList holding
        // "a" and "b" gives "[a, b]".
        object.addProperty("talkIDs", imList.toString());
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        String body = object.toString();
        return buildMessage(body);
    }

    /**
     * 创建请求IVOT
     */
    public static IMMessage buildsendIvotMessage(String visitorID, long multiSelectId, String package_id) {
        // multiSelectId and package_id never enter the body; they are handed to buildTypeMessage
        // for the header and the cache.
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "IVOT");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        object.addProperty("visitorID", visitorID);
        object.addProperty("from", "1");
        String body = object.toString();
        return buildTypeMessage(body, multiSelectId, package_id);
    }

    public static IMMessage buildsendIULNMessage(String visitorID) {
        JsonObject object = new JsonObject();
        object.addProperty("cmd", "IULN");
        object.addProperty("id6d", Configs.id6d);
        object.addProperty("companyID", Configs.companyID);
        object.addProperty("visitorID", visitorID);
        String body = object.toString();
        return buildMessage(body);
    }

    // 创建Type请求，在下游消息管理中添加发送类型
    public static IMMessage buildTypeMessage(String body, long multiSelectId, String package_id) {
        // Uses the caller's package_id instead of generating one, so the caller controls the id
        // that later lookups use.
        IMMessage message = buildMessage(body, package_id);
        // Keyed by the header's package id, which here equals package_id, so the multiSelectId can
        // be found again from that id.
        MessageCache.putTypeMsg(message.getHeader().getPackageId(), multiSelectId);
        return message;
    }

    /**
     * 创建请求IMessage
     *
     * @param body 消息体
     * @return IMessage
     */
    public synchronized static IMMessage buildMessage(String body, String package_id) {
        IMMessage msg;
        msg = new IMMessage();
        IMMessage.Header header = new IMMessage.Header();
        header.setHlength(HEADER_LENGTH);
        header.setVersion(VERSION);
        header.setPackageType(Short.valueOf(REQ_REQUEST));
        try {
            // Counts UTF-8 bytes, not characters: the body {"a":"中"} is 9 characters but 11 bytes,
            // because the CJK character takes three bytes. Every Java platform must support UTF-8,
            // so the catch is not expected to run.
            header.setBlength(body.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        header.setPackageId(package_id);
        header.setClientId(Configs.clientID);
        header.setProtocol(Short.valueOf(JSON));
        msg.setHeader(header);
        msg.setBody(body);
        // The message is cached before it is returned, so it can already be found by its id when
        // the caller sends it.
        MessageCache.putDownstreamMsg(package_id, msg);
        return msg;
    }

    /**
     * 创建请求IMessage
     *
     * @param body 消息体
     * @return IMessage
     */
    public synchronized static IMMessage buildMessage(String body) {
        IMMessage msg;
        msg = new IMMessage();
        IMMessage.Header header = new IMMessage.Header();
        header.setHlength(HEADER_LENGTH);
        header.setVersion(VERSION);
        header.setPackageType(Short.valueOf(REQ_REQUEST));
        try {
            header.setBlength(body.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new id is drawn inside the class lock and used for both the header and the cache key,
        // which keeps the two in step.
        String packageID = IDUtil.getPackageId();
        header.setPackageId(packageID);
        header.setClientId(Configs.clientID);
        header.setProtocol(Short.valueOf(JSON));
        msg.setHeader(header);
        msg.setBody(body);
        MessageCache.putDownstreamMsg(packageID, msg);
        return msg;
    }

}
