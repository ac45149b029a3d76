/*
 * Visitor record holding title, ID, visit time as a long, area, source URLs, device type, online
 * status, entry keyword, visit depth and display flags, each with a plain getter and setter. It is
 * Serializable so the whole object can be passed around, and its natural order sorts by time only,
 * newest visitor first.
 */
package com.example.a53kf.android53.bean.fragmentBean;

import android.support.annotation.NonNull;

import java.io.Serializable;

//访客表
public class VistorsEntity implements Serializable, Comparable<VistorsEntity> {
    //访客标题    （假如没有则显示  访客+访客id）
    private String talkTitle;

    //访客表id
    private String visitorID;

    public String getTalkTitle() {
        return talkTitle;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    //访客访问时间
    private  long time;


    //访客访问地址
    private String area;
    //来源网址
    private String talkUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    //来源链接
    private String sourceUrl;
    //访客手机类型
    private String phoneType;
    //访客在线状态
    private String status;
    //访客进入方式
    private String keyword;
    //访客访问深度
    private int visitDepth;
    //访客是否改过样式    默认为0不是    1是
    private String isOld;


    //访客头像类型
    private String headType;

    //默认展开
    private boolean showMore;


    private boolean flag;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTalkUrl() {
        return talkUrl;
    }

    public void setTalkUrl(String talkUrl) {
        this.talkUrl = talkUrl;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The parameter is named software but is stored into keyword, which getKeyword returns.
     */
    public void setKeyword(String software) {
        this.keyword = software;
    }

    public int getVisitDepth() {
        return visitDepth;
    }

    public void setVisitDepth(int visitDepth) {
        this.visitDepth = visitDepth;
    }

    public String getHeadType() {
        return headType;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String VisitorID) {
        this.visitorID = VisitorID;
    }

    public String getIsOld() {
        return isOld;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    //按访问时间倒序
    @Override
    public  int compareTo(@NonNull VistorsEntity o) {
        // Arguments are swapped to reverse the order: with this.time 100 and o.time 200,
        // Long.compare(200, 100) is positive, so this sorts after o. Long.compare avoids the
        // overflow that subtracting two longs can cause. Equal times return 0 while equals is not
        // overridden, so sorted sets or maps treat two visitors with the same time as one.
        return Long.compare(o.getTime(), time);
    }
}
