/*
 * Shared base for chat message list items, holding a packet ID, sent and failed flags, and a
 * progress value. It reports -1 as its item type, which matches no layout registered in these
 * adapters, so subclasses must override getItemType to be shown.
 */
package com.example.a53kf.android53.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseItemEntity implements MultiItemEntity {
    private int progress;//itemProgress
    private String packetID;//消息PacketID
    private boolean isSent ;//消息是否发送
    private boolean isError;//消息是否发送失败



    public BaseItemEntity() {
    }

    /**
     * Progress is left at 0 by this constructor.
     */
    public BaseItemEntity(String packetID, boolean isSend, boolean isError) {
        this.packetID = packetID;
        this.isSent = isSend;
        this.isError = isError;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPacketID() {
        return packetID;
    }
    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    @Override
    public int getItemType() {
        return -1;
    }
}
