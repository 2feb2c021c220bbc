package com.calverel.kemuy.model;

/**
 * 新手引导走到第 type 步时发出的事件。
 */
public class EventNewBie {
    private int type;

    public EventNewBie(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
