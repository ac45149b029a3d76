/*
 * Pairs a packet ID with an int progress in public fields; progress has no range check.
 */
package com.example.a53kf.android53.bean.eventbus;

public class ProgressEvent {
    public String packetID;
    public int progress;

    public ProgressEvent(String packetID, int progress) {
        this.packetID = packetID;
        this.progress = progress;
    }
}
