/*
 * Pairs a voice URL with its duration, both Strings set through the constructor and changeable
 * through setters. The duration stays text, so callers must parse it before any arithmetic.
 */
package com.example.a53kf.android53.bean.chatBean;

public class TypeVoice {
    private String voice_url;
    private String voice_duration;

    public TypeVoice(String voice_url, String voice_duration) {
        this.voice_url = voice_url;
        this.voice_duration = voice_duration;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(String voice_duration) {
        this.voice_duration = voice_duration;
    }
}
