package com.hfd.common.ro;

/**
 * Request body for the product list.
 */
public class VipRo {
    /**
     * The only field; it stays null until setPackageName is called.
     */
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
