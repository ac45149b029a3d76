package com.example.a53kf.android53.bean.eventbus;

/**
 * The visitor was renamed; name is the new chat title.
 */
public class changeName {

    private String name;

    public changeName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
