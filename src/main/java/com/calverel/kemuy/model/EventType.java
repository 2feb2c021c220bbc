package com.calverel.kemuy.model;

/**
 * After returning from the VIP page, tells the current page to open the screen it was headed for.
 */
public class EventType {
}
