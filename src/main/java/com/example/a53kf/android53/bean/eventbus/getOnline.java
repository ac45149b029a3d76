package com.example.a53kf.android53.bean.eventbus;

/**
 * The agent's online state changed ("Y" after the IM login); TalkFragment redraws its state.
 */
public class getOnline {

    private String state;

    public getOnline(String state) {
        this.state = state;
    }
}
