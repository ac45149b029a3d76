/*
 * Holds one search-history record, a count plus visitor, message and company strings and an int
 * ISLEAVE value, and lets Android pass it between components through a Parcel. writeToParcel
 * flattens the fields in a fixed order. The CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads them back in that same order, so the two lists must always
 * change together. Code that builds a record by hand starts from the no-argument constructor and
 * then fills each field through its setter.
 */
package com.example.a53kf.android53.bean.chatBean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchHistoryEntity implements Parcelable {


    /**
     * Written first and read first in the parcel; only setCount and unparcelling change it.
     */
    private int count;


    private String VISITOR_ID;
    private String TIME;
    private String ID6D;
    private String TYPE;
    private String MSG;
    private String COMPANY_ID;
    private String VISITOR_IP;

    private int ISLEAVE;
    private String VISITOR_NAME;
    private String HEAD_TYPE;
    private String PHONE_TYPE;
    /**
     * Reads two ints and ten strings in exactly the order writeToParcel writes them. Parcel reads
     * are positional, so moving or dropping one read would shift every later value into the wrong
     * field.
     */
    protected SearchHistoryEntity(Parcel in) {
        count = in.readInt();
        VISITOR_ID = in.readString();
        TIME = in.readString();
        ID6D = in.readString();
        TYPE = in.readString();
        MSG = in.readString();
        COMPANY_ID = in.readString();
        VISITOR_IP = in.readString();
        ISLEAVE = in.readInt();
        VISITOR_NAME = in.readString();
        HEAD_TYPE = in.readString();
        PHONE_TYPE = in.readString();
    }

    /**
     * Leaves every string null and count and ISLEAVE at 0 until setters run.
     */
    public SearchHistoryEntity() {
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getVISITOR_IP() {
        return VISITOR_IP;
    }

    public void setVISITOR_IP(String VISITOR_IP) {
        this.VISITOR_IP = VISITOR_IP;
    }

    public String getVISITOR_NAME() {
        return VISITOR_NAME;
    }

    public void setVISITOR_NAME(String VISITOR_NAME) {
        this.VISITOR_NAME = VISITOR_NAME;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getVISITOR_ID() {
        return VISITOR_ID;
    }

    public void setVISITOR_ID(String VISITOR_ID) {
        this.VISITOR_ID = VISITOR_ID;
    }

    public String getID6D() {
        return ID6D;
    }

    public void setID6D(String ID6D) {
        this.ID6D = ID6D;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getCOMPANY_ID() {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(String COMPANY_ID) {
        this.COMPANY_ID = COMPANY_ID;
    }

    public String getHEAD_TYPE() {
        return HEAD_TYPE;
    }

    public void setHEAD_TYPE(String HEAD_TYPE) {
        this.HEAD_TYPE = HEAD_TYPE;
    }



    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getISLEAVE() {
        return ISLEAVE;
    }

    public void setISLEAVE(int ISLEAVE) {
        this.ISLEAVE = ISLEAVE;
    }

    public String getPHONE_TYPE() {
        return PHONE_TYPE;
    }

    public void setPHONE_TYPE(String PHONE_TYPE) {
        this.PHONE_TYPE = PHONE_TYPE;
    }

    /**
     * This order is the parcel layout: count, seven strings from VISITOR_ID to VISITOR_IP,
     * ISLEAVE, then VISITOR_NAME, HEAD_TYPE and PHONE_TYPE. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(VISITOR_ID);
        dest.writeString(TIME);
        dest.writeString(ID6D);
        dest.writeString(TYPE);
        dest.writeString(MSG);
        dest.writeString(COMPANY_ID);
        dest.writeString(VISITOR_IP);
        dest.writeInt(ISLEAVE);
        dest.writeString(VISITOR_NAME);
        dest.writeString(HEAD_TYPE);
        dest.writeString(PHONE_TYPE);
    }

    /**
     * Android finds this static field by its name to rebuild instances. createFromParcel defers to
     * the protected constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SearchHistoryEntity> CREATOR = new Creator<SearchHistoryEntity>() {
        @Override
        public SearchHistoryEntity createFromParcel(Parcel in) {
            return new SearchHistoryEntity(in);
        }

        @Override
        public SearchHistoryEntity[] newArray(int size) {
            return new SearchHistoryEntity[size];
        }
    };
}
