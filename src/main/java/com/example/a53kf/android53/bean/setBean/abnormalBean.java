package com.example.a53kf.android53.bean.setBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of "GAIL" (abnormal-IP list page): code ("501" = no permission), isHasNew ("Y" = more
 * pages follow) and the IPs.
 */
public class abnormalBean {

    private String code;
    private String isHasNew;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getIsHasNew() {
        return isHasNew;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One abnormal IP: state "1"/"2" warned, "3" authorised (by authorizer until invalidTime, epoch
     * milliseconds as text), "4" blacklisted. Parcelable, so the list hands it to the IP details
     * page in an Intent. Its own ordering puts the latest time first.
     */
    public static class ListBean implements Parcelable, Comparable<ListBean> {

        private String ip;
        private String area;
        private String state;
        private String time;
        private String authorizer;
        private String invalidTime;

        public ListBean() {
        }

        @Override
        public int compareTo(ListBean other) {
            return other.time.compareTo(time);
        }

        protected ListBean(Parcel in) {
            ip = in.readString();
            area = in.readString();
            state = in.readString();
            time = in.readString();
            authorizer = in.readString();
            invalidTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads them.
            dest.writeString(ip);
            dest.writeString(area);
            dest.writeString(state);
            dest.writeString(time);
            dest.writeString(authorizer);
            dest.writeString(invalidTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAuthorizer() {
            return authorizer;
        }

        public void setAuthorizer(String authorizer) {
            this.authorizer = authorizer;
        }

        public String getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(String invalidTime) {
            this.invalidTime = invalidTime;
        }
    }
}
