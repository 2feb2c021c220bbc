package com.hfd.common.model.vip;

/**
 * VIP product: name and price; check is whether it is selected on screen.
 */
public class VipData {
    private String productName;
    private String productPrice;
    /**
     * Has a setter so the page can mark which product is selected.
     */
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
