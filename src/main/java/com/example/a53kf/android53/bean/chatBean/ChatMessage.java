/*
 * Holds one chat message both as a greenDAO entity and as a Gson object for socket JSON.
 * ChatMessageDao stores every field in the "message" table: it writes rows through the getters and
 * builds objects with the full constructor in column order. _id stays null until an insert assigns
 * it. The five boolean flags are stored as 0 or 1 integers.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.google.gson.annotations.Expose;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One stored chat message (text, image, voice, video, file, system line) between the agent (id6d)
 * and a visitor, kept in table "message" by {@link ChatMessageDao}. The same class is read from
 * TQST/IQST JSON, so field names follow the socket fields; the @Expose fields are the TQST body
 * sent when a stored message is re-sent as is.
 */
@Entity(nameInDb = "message")
public class ChatMessage {
    /**
     * An object type, so it can be null before insert; ChatMessageDao.updateKeyAfterInsert fills
     * it with the new rowid.
     */
    @Id(autoincrement = true)
    private Long _id;
    @Expose
    private String cmd;
    @Expose
    private String sid;
    @Expose
    private String rid;
    @Expose
    private String companyID;
    @Expose
    private String type;
    @Expose
    private String msg;
    private String visitorName;
    /**
     * A primitive, so a message whose time was never set stores 0 in the NOT NULL TIME column.
     */
    private long time;
    private String id6d;
    private String visitorID;
    private String package_id;
    /**
     * Each flag defaults to false on a new object and is stored as 0 or 1.
     */
    private boolean isSent;
    private boolean isError;
    private boolean isRead;
    private boolean isLeave;
    private boolean isEndTalk;

    /**
     * Empty instance for building a message field by field; Gson also uses a no-argument
     * constructor when one exists.
     */
    public ChatMessage() {
    }

    /**
     * Parameter order is the column order. ChatMessageDao.readEntity passes cursor columns 0 to 16
     * by position, so reordering these parameters would mix up fields without any error.
     */
    public ChatMessage(Long _id, String cmd, String sid, String rid, String companyID, String type,
            String msg, String visitorName, long time, String id6d, String visitorID, String package_id,
            boolean isSent, boolean isError, boolean isRead, boolean isLeave, boolean isEndTalk) {
        this._id = _id;
        this.cmd = cmd;
        this.sid = sid;
        this.rid = rid;
        this.companyID = companyID;
        this.type = type;
        this.msg = msg;
        this.visitorName = visitorName;
        this.time = time;
        this.id6d = id6d;
        this.visitorID = visitorID;
        this.package_id = package_id;
        this.isSent = isSent;
        this.isError = isError;
        this.isRead = isRead;
        this.isLeave = isLeave;
        this.isEndTalk = isEndTalk;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    /**
     * ChatMessageDao calls these getIs/setIs names for the flag columns, so renaming them means
     * changing the DAO too.
     */
    public boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(boolean isLeave) {
        this.isLeave = isLeave;
    }

    public boolean getIsEndTalk() {
        return isEndTalk;
    }

    public void setIsEndTalk(boolean isEndTalk) {
        this.isEndTalk = isEndTalk;
    }
}
