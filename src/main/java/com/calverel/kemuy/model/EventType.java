package com.calverel.kemuy.model;

/**
 * 从会员页返回后，通知当前页面跳到原本要去的界面。
 */
public class EventType {
}
