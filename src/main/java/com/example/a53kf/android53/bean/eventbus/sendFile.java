/*
 * Carries a list of SelectFileSize items; the list reference itself is stored, not copied, so
 * creator and reader share one list.
 */
package com.example.a53kf.android53.bean.eventbus;

import com.example.a53kf.android53.bean.fileType.SelectFileSize;

import java.util.List;

//发送文件
public class sendFile {
    private List<SelectFileSize> mList;

    public sendFile(List<SelectFileSize> mList) {
        this.mList = mList;
    }

    public List<SelectFileSize> getmList() {
        return mList;
    }

    public void setmList(List<SelectFileSize> mList) {
        this.mList = mList;
    }
}
