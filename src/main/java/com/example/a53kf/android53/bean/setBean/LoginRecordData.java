/*
 * A section-list row that is either a header carrying a title string or an item wrapping one
 * LoginRecordServices.ListBean from the login-record response.
 */
package com.example.a53kf.android53.bean.setBean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class LoginRecordData extends SectionEntity<LoginRecordServices.ListBean> {

    public LoginRecordData(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public LoginRecordData(LoginRecordServices.ListBean loginRecordData) {
        super(loginRecordData);
    }
}
