package com.calverel.kemuy;

import com.hfd.common.CApplication;

import org.litepal.LitePal;

/**
 * App 的 Application：在公共库的基础上初始化本地题库数据库。
 */
public class JXJLApplication extends CApplication {
    private static JXJLApplication instance;

    /**
     * 是否从二级界面返回（由 ThirdFragment 复位）。
     */
    public boolean isBack;

    public static JXJLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }
}
