package com.hfd.common.model.vip;

/**
 * 会员商品：名称、价格，check 为界面上的选中状态。
 */
public class VipData {
    private String productName;
    private String productPrice;
    private boolean check;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
