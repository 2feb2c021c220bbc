/*
 * Stand-in for the anythink ad SDK's error (com.anythink.core.api.AdError): the stand-in network
 * reports every load as failed with one of these.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
