/*
 * Row of the recent-chat list for one visitor: identity, nickname and avatars, the last message
 * with its time and sender type, unread count, IPs and four status flags. It implements Parcelable
 * so a row can be passed between Android components, with the Parcel constructor and writeToParcel
 * acting as a matched pair over the same ordered field list. The CREATOR field ties the two
 * together, and the no-arg constructor builds an empty row to be filled through setters.
 */
package com.example.a53kf.android53.bean.fragmentBean;

import android.os.Parcel;
import android.os.Parcelable;

//最近聊天表
public class TalkFriendEntity implements Parcelable {
    /**
     * Boxed Long, so it stays null until set_id is called; writeToParcel unboxes it and throws
     * NullPointerException if it is still null.
     */
    private Long _id;

    /**
     * Android finds this static CREATOR when unparceling; createFromParcel hands off to the
     * protected Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TalkFriendEntity> CREATOR = new Creator<TalkFriendEntity>() {
        @Override
        public TalkFriendEntity createFromParcel(Parcel in) {
            return new TalkFriendEntity(in);
        }

        @Override
        public TalkFriendEntity[] newArray(int size) {
            return new TalkFriendEntity[size];
        }
    };

    public String getPhoneHead() {
        return phoneHead;
    }

    public void setPhoneHead(String phoneHead) {
        this.phoneHead = phoneHead;
    }

    private String phoneHead;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: _id, VisitorID, nickname,
     * headimg, phoneHead, msg, time, type, companyid, VisitorIP, notread, isleave, guest_ip, then
     * four flag bytes. Any field added or moved in one method must be moved the same way in the
     * other, or every later value lands in the wrong field.
     */
    protected TalkFriendEntity(Parcel in) {
        _id = in.readLong();
        VisitorID = in.readString();
        nickname = in.readString();
        headimg = in.readString();
        phoneHead=in.readString();
        msg = in.readString();
        time = in.readString();
        type = in.readString();
        companyid = in.readString();
        VisitorIP=in.readString();
        notread = in.readInt();
        isleave = in.readInt();
        guest_ip = in.readString();
        // Each boolean travels as one byte and any non-zero byte reads as true, so 1 gives true
        // and 0 gives false.
        isSent = in.readByte() != 0;
        isError = in.readByte() != 0;
        isNewMessage = in.readByte() != 0;
        isLeaveText = in.readByte() != 0;
    }

    /**
     * Leaves _id null and every other field at its default, so set_id must be called before this
     * object is written to a Parcel.
     */
    public TalkFriendEntity() {

    }


    public String getVisitorIP() {
        return VisitorIP;
    }

    public void setVisitorIP(String visitorIP) {
        VisitorIP = visitorIP;
    }

    //是否发送成功
    private boolean isSent;

    public boolean isSent() {
        return isSent;
    }

    public boolean isLeaveText() {
        return isLeaveText;
    }

    public void setLeaveText(boolean leaveText) {
        isLeaveText = leaveText;
    }

    //是否是留言
    private boolean isLeaveText;

    public void setSent(boolean sent) {
        isSent = sent;
    }

    //是否是错误消息
    private boolean isError;
    //是否是新消息
    private boolean isNewMessage;

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }



    //访客id
    private String VisitorID;
    //访客昵称
    private String nickname;
    //访客头像,从nickname里剥离
    private String headimg;
    //最后一条消息
    private String msg;
    //最后一条消息发送时间或者抵达时间
    private String time;
    //最后一条消息的        发送人类型    customer  用户   kf  客服
    private String type;
    //账户名
    private String companyid;
    //未读条数
    private int notread;
    /**
     * Stored and parceled as a plain int; nothing here limits which values it may take.
     */
    private int isleave;
    //客户公网IP
    private String guest_ip;
    //访客ip，和guest_ip的区别是相同ip下的不同机器是传组局域网的ip而不是公网ip
    private String VisitorIP;

    public String getGuest_ip() {
        return guest_ip;
    }

    public void setGuest_ip(String guest_ip) {
        this.guest_ip = guest_ip;
    }

    public String getVisitorID() {
        return VisitorID;
    }

    public void setVisitorID(String userid) {
        this.VisitorID = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNotread() {
        return notread;
    }

    public void setNotread(int notread) {
        this.notread = notread;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public int getIsleave() {
        return isleave;
    }

    public void setIsleave(int isleave) {
        this.isleave = isleave;
    }

    @Override
    public String toString() {
        // Leaves out _id, phoneHead, VisitorIP and the four boolean flags, and labels VisitorID as
        // userid.
        return "TalkFriendEntity{" +
                "userid='" + VisitorID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", msg='" + msg + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", companyid='" + companyid + '\'' +
                ", notread=" + notread +
                ", isleave=" + isleave +
                ", guest_ip='" + guest_ip + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below must match the Parcel constructor exactly; _id is unboxed here, so a
        // null _id throws before anything else is written.
        dest.writeLong(_id);
        dest.writeString(VisitorID);
        dest.writeString(nickname);
        dest.writeString(headimg);
        dest.writeString(phoneHead);
        dest.writeString(msg);
        dest.writeString(time);
        dest.writeString(type);
        dest.writeString(companyid);
        dest.writeString(VisitorIP);
        dest.writeInt(notread);
        dest.writeInt(isleave);
        dest.writeString(guest_ip);
        // Booleans are written as bytes, true as 1 and false as 0, matching the non-zero check
        // used when reading back.
        dest.writeByte((byte) (isSent ? 1 : 0));
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeByte((byte) (isNewMessage ? 1 : 0));
        dest.writeByte((byte) (isLeaveText ? 1 : 0));
    }
}
