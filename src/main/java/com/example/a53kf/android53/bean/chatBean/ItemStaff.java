/*
 * Plain holder for one staff row, carrying a head photo, name, talkNum, waitNum, workerID, id6d
 * and type. Every field is set by the constructor, can be changed through a setter and is read by
 * the list through getters. talkNum is kept as a String while waitNum is an int, so any arithmetic
 * on talkNum needs parsing first.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.adapter.recyclerview.transmitAdapter;

/**
 * List row for a staff member. getItemType returns transmitAdapter.TYPE_STAFF.
 */
public class ItemStaff implements MultiItemEntity{
    private String talkNum;
    private int waitNum;
    private String workerID;
    private String headPhoto;
    private String name;
    private String id6d;
    private String type;

    /**
     * Six of the seven parameters are Strings and are matched only by position, in the order
     * headPhoto, name, talkNum, then the int waitNum, then workerID, id6d and type. Swapping two
     * of the Strings still compiles but stores values in the wrong fields.
     */
    public ItemStaff(String headPhoto, String name,
                     String talkNum, int waitNum,
                     String workerID, String id6d,String type){
        this.headPhoto=headPhoto;
        this.name=name;
        this.talkNum=talkNum;
        this.waitNum=waitNum;
        this.workerID=workerID;
        this.id6d = id6d;
        this.type = type;

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTalkNum() {
        return talkNum;
    }

    public void setTalkNum(String talkNum) {
        this.talkNum = talkNum;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public String getWorkerID() {
        return workerID;
    }

    public void setWorkerID(String workerID) {
        this.workerID = workerID;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    @Override
    public int getItemType() {
        return transmitAdapter.TYPE_STAFF;
    }
}
