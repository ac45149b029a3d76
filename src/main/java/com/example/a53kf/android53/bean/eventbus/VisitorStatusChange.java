/*
 * Carries one VistorsEntity; the event keeps the reference it is given, so later changes to that
 * visitor object show through getVistorsEntity.
 */
package com.example.a53kf.android53.bean.eventbus;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

public class VisitorStatusChange {
    private VistorsEntity vistorsEntity;

    public VisitorStatusChange(VistorsEntity vistorsEntity) {
        this.vistorsEntity = vistorsEntity;
    }

    public VistorsEntity getVistorsEntity() {
        return vistorsEntity;
    }

    public void setVistorsEntity(VistorsEntity vistorsEntity) {
        this.vistorsEntity = vistorsEntity;
    }
}
