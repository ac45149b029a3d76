/*
 * Builds the JSON-bodied request packets sent over the ACC connection. Each builder puts a cmd and
 * company or user ids into a JsonObject, then wraps it in an ACCMessage. The header carries fixed
 * length, version, package type and protocol values, plus the UTF-8 body byte count, a package id
 * and Configs.clientID. buildMessage(String) draws a new id and records the message in
 * AccMessageCache. The two-argument overload reuses the caller's id and records nothing.
 * buildOVCMessage sends directly through ACCCilent and returns nothing.
 */
package com.example.a53kf.android53.acc_services;

import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.Rom;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.SystemUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;

public class AccMessageManager {

    /**
     * These header values are shared by every builder here; JSON and REQ_REQUEST go through
     * Short.valueOf, so each becomes the short 1.
     */
    private static final int HEADER_LENGTH = 88;
    private static final int VERSION = 4;
    private static final String JSON = "1", REQ_REQUEST = "1";

    /**
     * The first matching ROM check picks pushType and the SPUtils key for the token: sys_miui
     * gives "1", sys_emui "2", sys_flyme "3", then Rom.isVivo "4" and Rom.isOppo "5". On any other
     * ROM both stay empty strings but are still sent. CompanyId and UserId go out as strings,
     * falling back to 521 when unset. The message is cached by buildMessage(String) under a fresh
     * package id.
     */
    public static ACCMessage buildLoginMessage() {
        String pushtype = "";
        String pushtoken = "";
        if (SystemUtil.getSystem().equals("sys_miui")) {
            pushtype = "1";
            pushtoken = (String) SPUtils.get("HUAWEI_PUTH_TOKEN", "");
        } else if (SystemUtil.getSystem().equals("sys_emui")) {
            pushtype = "2";
            pushtoken = (String) SPUtils.get("HUAWEI_PUTH_TOKEN", "");
        } else if (SystemUtil.getSystem().equals("sys_flyme")) {
            pushtype = "3";
            pushtoken = (String) SPUtils.get("HUAWEI_PUTH_TOKEN", "");
        } else if (Rom.isVivo()) {

            pushtype = "4";
            pushtoken = (String) SPUtils.get("VIVO_PUTH_TOKEN", "");
        } else if (Rom.isOppo()) {
            pushtype = "5";
            pushtoken = (String) SPUtils.get("OPPO_PUTH_TOKEN", "");
        }


        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "LGI");
        jsonObject.addProperty("dwid",String.valueOf(SPUtils.get("CompanyId",521)));
        jsonObject.addProperty("sid", String.valueOf(SPUtils.get("UserId",521)));
        jsonObject.addProperty("pushToken", pushtoken);
        jsonObject.addProperty("system", "android");
        jsonObject.addProperty("pushType", pushtype);
        String body = jsonObject.toString();
        return buildMessage(body);
    }

    /**
     * This sends the same body as buildACCMessage, but builds the header inline and writes the
     * packet at once with ACCCilent.writeAndFlush. It never stores the packet in AccMessageCache,
     * and it is not synchronized with buildMessage.
     */
    public static void buildOVCMessage(String cmd) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", cmd);
        jsonObject.addProperty("dwid", String.valueOf(SPUtils.get("CompanyId", 521)));
        String body = jsonObject.toString();
        ACCMessage accMessage = new ACCMessage();
        ACCMessage.Header header = new ACCMessage.Header();
        header.setHlength(HEADER_LENGTH);
        header.setVersion(VERSION);
        header.setPackageType(Short.valueOf(JSON));

        try {
            // Blength counts UTF-8 bytes, not chars, so one Chinese character adds 3 to it. UTF-8
            // support is guaranteed on every Java platform, so the catch branch is not reached in
            // practice.
            header.setBlength(body.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String package_id = IDUtil.getPackageId();
        header.setPackageId(package_id);
        header.setClientId(Configs.clientID);
        header.setProtocol(Short.valueOf(REQ_REQUEST));
        accMessage.setHeader(header);
        accMessage.setBody(body);
        ACCCilent.writeAndFlush(accMessage);

    }


    public static ACCMessage buildACCMessage(String cmd) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", cmd);
        jsonObject.addProperty("dwid", String.valueOf(SPUtils.get("CompanyId", 521)));
        String body = jsonObject.toString();
        return buildMessage(body);
    }


    /**
     * This matches buildACCMessage except that the company id goes under the key companyID instead
     * of dwid.
     */
    public static ACCMessage buildAccCompanyMessage(String cmd) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", cmd);
        jsonObject.addProperty("companyID", String.valueOf(SPUtils.get("CompanyId", 521)));
        String body = jsonObject.toString();
        return buildMessage(body);
    }


    /**
     * Static synchronized, so this and the two-argument overload both lock the class and run one
     * at a time. Each call takes a new id from IDUtil.getPackageId and stores the message in
     * AccMessageCache under it before returning; the message is not sent here.
     */
    public synchronized static ACCMessage buildMessage(String body) {
        ACCMessage accMessage = new ACCMessage();
        ACCMessage.Header header = new ACCMessage.Header();
        header.setHlength(HEADER_LENGTH);
        header.setVersion(VERSION);
        header.setPackageType(Short.valueOf(JSON));

        try {
            header.setBlength(body.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String package_id = IDUtil.getPackageId();
        header.setPackageId(package_id);
        header.setClientId(Configs.clientID);
        header.setProtocol(Short.valueOf(REQ_REQUEST));
        accMessage.setHeader(header);
        accMessage.setBody(body);
        AccMessageCache.putDownstreamMsg(package_id, accMessage);
        return accMessage;
    }


    /**
     * sid and dwid come from Configs rather than SPUtils, and they go in as JSON numbers because
     * Integer.valueOf yields an Integer. visitorIDs holds the given array, and the caller supplies
     * the package id.
     */
    public static ACCMessage buildsendIvtMessage(JsonArray jsonElements, String type, String package_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "IVT");
        jsonObject.addProperty("sid", Integer.valueOf(Configs.id6d));
        jsonObject.addProperty("dwid", Integer.valueOf(Configs.companyID));
        jsonObject.addProperty("type", type);
        jsonObject.add("visitorIDs", jsonElements);
        String body = jsonObject.toString();
        return buildMessage(body, package_id);
    }


    /**
     * Builds the same header as buildMessage(String), but uses the given package_id and skips
     * AccMessageCache, so the same id can be reused across builds.
     */
    public synchronized static ACCMessage buildMessage(String body, String package_id) {
        ACCMessage accMessage = new ACCMessage();
        ACCMessage.Header header = new ACCMessage.Header();
        header.setHlength(HEADER_LENGTH);
        header.setVersion(VERSION);
        header.setPackageType(Short.valueOf(JSON));

        try {
            header.setBlength(body.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        header.setPackageId(package_id);
        header.setClientId(Configs.clientID);
        header.setProtocol(Short.valueOf(REQ_REQUEST));
        accMessage.setHeader(header);
        accMessage.setBody(body);

        return accMessage;
    }


}
