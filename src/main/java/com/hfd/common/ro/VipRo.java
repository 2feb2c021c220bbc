package com.hfd.common.ro;

/**
 * 商品列表请求体。
 */
public class VipRo {
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
