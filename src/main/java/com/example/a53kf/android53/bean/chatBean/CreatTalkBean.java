/*
 * Persists one row of the conversation list and carries the same data when it is read from talk
 * JSON. Fields are plain mutable state with one getter and one setter each, and no logic runs in
 * any accessor. Callers either build an empty bean and fill it through setters, or pass every
 * field at once to the full constructor. greenDAO takes column names from field names, and the
 * composite index refers to five fields by name, so renaming a field changes the stored schema.
 */
package com.example.a53kf.android53.bean.chatBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One conversation of the talk list (one row per visitor) in table "creat_talk", stored by
 * {@link CreatTalkBeanDao}. Also read straight from ILOK / LGN talk JSON, so field names follow
 * those keys.
 */
@Entity(nameInDb = "creat_talk", indexes = {
        @Index(value = "id6d ASC, isleave ASC, visitorID ASC, isHaveRead ASC, time DESC", unique = true)
})
public class CreatTalkBean {
    // The id is left null for a new row so that the autoincrement key is assigned when the row is
    // inserted. A set id targets an existing row.
    @Id(autoincrement = true)
    private Long id;
    // SQLite rejects a second row with the same visitorID unless the insert uses replace
    // semantics. A new conversation for a known visitor therefore has to update or replace that
    // visitor's row.
    @Unique
    private String visitorID;
    private String visitorIP;
    private String visitorName;
    private String talkPage;
    private String keyword;
    private String area;
    private String phoneType;
    private String search;
    // The time field is part of the unique index, which sorts it descending.
    private long time;
    // isleave is an int, not a boolean, and it is the second column of the composite index after
    // id6d.
    private int isleave;
    private String source;
    private String companyId;
    private String headType;
    // The getter is named getNewMessage rather than isNewMessage, so code that looks up accessors
    // by name must use get for this boolean.
    private boolean newMessage;
    private String id6d;
    private String headPhoto;
    // isHaveRead is indexed together with visitorID and time, so read and unread rows for the same
    // keys sit apart in the index.
    private boolean isHaveRead;
    private boolean isLeaveText;
    private long leaveTime;

    // The empty constructor leaves id null, the strings null, the longs at 0, isleave at 0 and the
    // booleans false until setters or a parser fill them.
    public CreatTalkBean() {
    }

    // Takes every field in declaration order, including id. Passing a non-null id makes the bean
    // refer to an existing row, and passing null makes it a new one.
    public CreatTalkBean(Long id, String visitorID, String visitorIP, String visitorName, String talkPage,
            String keyword, String area, String phoneType, String search, long time, int isleave, String source,
            String companyId, String headType, boolean newMessage, String id6d, String headPhoto,
            boolean isHaveRead, boolean isLeaveText, long leaveTime) {
        this.id = id;
        this.visitorID = visitorID;
        this.visitorIP = visitorIP;
        this.visitorName = visitorName;
        this.talkPage = talkPage;
        this.keyword = keyword;
        this.area = area;
        this.phoneType = phoneType;
        this.search = search;
        this.time = time;
        this.isleave = isleave;
        this.source = source;
        this.companyId = companyId;
        this.headType = headType;
        this.newMessage = newMessage;
        this.id6d = id6d;
        this.headPhoto = headPhoto;
        this.isHaveRead = isHaveRead;
        this.isLeaveText = isLeaveText;
        this.leaveTime = leaveTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getVisitorIP() {
        return visitorIP;
    }

    public void setVisitorIP(String visitorIP) {
        this.visitorIP = visitorIP;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getTalkPage() {
        return talkPage;
    }

    public void setTalkPage(String talkPage) {
        this.talkPage = talkPage;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsleave() {
        return isleave;
    }

    public void setIsleave(int isleave) {
        this.isleave = isleave;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getHeadType() {
        return headType;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public boolean getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public boolean getIsHaveRead() {
        return isHaveRead;
    }

    public void setIsHaveRead(boolean isHaveRead) {
        this.isHaveRead = isHaveRead;
    }

    public boolean getIsLeaveText() {
        return isLeaveText;
    }

    public void setIsLeaveText(boolean isLeaveText) {
        this.isLeaveText = isLeaveText;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }
}
