package com.example.a53kf.android53;

import android.app.Application;
import android.content.Context;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application: keeps the application Context for every layer, the in-memory visitor lists fed by
 * the ACC socket (new visitors and visitors already invited / talking, with lookups keyed by
 * visitor id), the visitor total and the upload percent of each outgoing packet id.
 */
public class GlobalApplication extends Application {

    private static Context context;

    /** 访客总数（OVC / IACL 给出，ACC / LEV 加减） */
    public static int visitorSize;

    /** 新访客（status "0"） */
    private static final List<VistorsEntity> accData = new ArrayList<>();
    /** 已邀请 / 对话中的访客 */
    private static final List<VistorsEntity> haveAccData = new ArrayList<>();
    /** packetId -> 上传百分比 */
    private static final Map<String, Integer> uploadPercent = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static List<VistorsEntity> getAccData() {
        return accData;
    }

    public static List<VistorsEntity> getHaveAccData() {
        return haveAccData;
    }

    public static void putData(String packetId, int percent) {
        uploadPercent.put(packetId, percent);
    }

    public static int getData(String packetId) {
        return uploadPercent.get(packetId);
    }

    public static boolean containsData(String packetId) {
        return uploadPercent.containsKey(packetId);
    }

    /** The new visitor with this id, or null. */
    public static VistorsEntity visitorIsExistForList(String visitorID) {
        return find(accData, visitorID);
    }

    /** The invited / talking visitor with this id, or null. */
    public static VistorsEntity visitorHaveExistForList(String visitorID) {
        return find(haveAccData, visitorID);
    }

    /**
     * A visitor left (LEV): removes it from the new-visitor list and returns its former position,
     * or -1 if it was not there.
     */
    public static int visitorIsExistForListPostion(String visitorID) {
        int position = indexOf(accData, visitorID);
        if (position != -1) {
            accData.remove(position);
        }
        return position;
    }

    /**
     * A visitor left (LEV): removes it from the invited list and returns its former position, or
     * -1 if it was not there.
     */
    public static int HaveIsExistForListPostion(String visitorID) {
        int position = indexOf(haveAccData, visitorID);
        if (position != -1) {
            haveAccData.remove(position);
        }
        return position;
    }

    /**
     * A known visitor came again (ACC): returns its position in the invited list, or -1. Status
     * "0" takes it out of that list (the caller puts it into the new-visitor list); any other
     * status updates the stored entry.
     */
    public static int HaveIsExistForListPostion(String visitorID, String status, String isOld, int visitDepth,
                                                String headType, String phoneType) {
        int position = indexOf(haveAccData, visitorID);
        if (position != -1) {
            if ("0".equals(status)) {
                haveAccData.remove(position);
            } else {
                VistorsEntity entity = haveAccData.get(position);
                entity.setStatus(status);
                entity.setIsOld(isOld);
                entity.setVisitDepth(visitDepth);
                entity.setHeadType(headType);
                entity.setPhoneType(phoneType);
            }
        }
        return position;
    }

    /**
     * Visitor renamed (ICRM): the new visitor with this id, or null. The entity has no name field,
     * so the name is not stored here.
     */
    public static VistorsEntity visitorIsExistForListPostion(String visitorID, String name) {
        return find(accData, visitorID);
    }

    /** Visitor renamed (ICRM): the invited visitor with this id, or null. */
    public static VistorsEntity HaveIsExistForListPostion(String visitorID, String name) {
        return find(haveAccData, visitorID);
    }

    /**
     * Invitation answered (IIOK): moves the visitor from the new list to the top of the invited
     * list with the new status and time. Returns it, or null if it was not a new visitor.
     */
    public static VistorsEntity visitorIsListForNewList(String visitorID, String status, long time) {
        int position = indexOf(accData, visitorID);
        if (position == -1) {
            return null;
        }
        VistorsEntity entity = accData.remove(position);
        entity.setStatus(status);
        entity.setTime(time);
        haveAccData.add(0, entity);
        return entity;
    }

    /** Status change (IIOK) of an invited visitor: updates and returns it, or null. */
    public static VistorsEntity visitorIsListForHaveList(String visitorID, String status, long time) {
        VistorsEntity entity = find(haveAccData, visitorID);
        if (entity != null) {
            entity.setStatus(status);
            entity.setTime(time);
        }
        return entity;
    }

    private static int indexOf(List<VistorsEntity> list, String visitorID) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVisitorID().equals(visitorID)) {
                return i;
            }
        }
        return -1;
    }

    private static VistorsEntity find(List<VistorsEntity> list, String visitorID) {
        int position = indexOf(list, visitorID);
        return position == -1 ? null : list.get(position);
    }
}
