/*
 * Holds one level for display. bg, icon, title, description, levelName and the two flags are fixed
 * at construction and have no setters. level and num have setters, so values received later can be
 * written into an entry that already exists.
 */
package com.calverel.kemuy.model;

/**
 * One 闯关 level: images and text are fixed locally; level and num (its question count) come from the API.
 */
public class ChallengeData {
    private int bg;
    private int icon;
    private String title;
    private String description;
    private String levelName;
    private boolean isFirst;
    private boolean isUnLock;
    private int level;
    private int num;

    /**
     * Arguments follow the field order, with bg and icon before the strings and the two booleans
     * before level and num, so swapped ints or swapped booleans still compile.
     */
    public ChallengeData(int bg, int icon, String title, String description, String levelName,
                         boolean isFirst, boolean isUnLock, int level, int num) {
        this.bg = bg;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.levelName = levelName;
        this.isFirst = isFirst;
        this.isUnLock = isUnLock;
        this.level = level;
        this.num = num;
    }

    public int getBg() {
        return bg;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLevelName() {
        return levelName;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isUnLock() {
        return isUnLock;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
