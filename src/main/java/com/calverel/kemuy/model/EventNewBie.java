package com.calverel.kemuy.model;

/**
 * Event posted when step type of the newbie guide is tapped.
 */
public class EventNewBie {
    private int type;

    /**
     * type is the tapped step and cannot change after the event is posted.
     */
    public EventNewBie(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
