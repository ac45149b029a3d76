/*
 * Holds one VistorsEntity passed to the constructor, with a getter and setter; the field is
 * declared after the methods that use it, which Java allows.
 */
package com.example.a53kf.android53.bean.eventbus;

import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;

public class InvitationListInsert {
    public InvitationListInsert(VistorsEntity vistorsEntity) {
        this.vistorsEntity = vistorsEntity;
    }

    public VistorsEntity getVistorsEntity() {
        return vistorsEntity;
    }

    public void setVistorsEntity(VistorsEntity vistorsEntity) {
        this.vistorsEntity = vistorsEntity;
    }

    private VistorsEntity vistorsEntity;
}
