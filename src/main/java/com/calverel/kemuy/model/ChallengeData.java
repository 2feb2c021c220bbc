package com.calverel.kemuy.model;

/**
 * 闯关的一关：图片和文字在本地写定，level 和 num（该关题数）来自接口。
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
