/*
 * Event object carrying one VistorsEntity; the field is named status but holds the whole visitor
 * record, replaceable through setStatus.
 */
package com.example.a53kf.android53.bean.eventbus;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

public class ChangeAccStatus {
    private VistorsEntity status;

    public ChangeAccStatus(VistorsEntity status) {
        this.status = status;
    }

    public VistorsEntity getStatus() {
        return status;
    }
    public void setStatus(VistorsEntity status) {
        this.status = status;
    }
}
