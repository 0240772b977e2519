// Stand-in for the channel host's order (com.netease.ntunisdk.base): a product id and the order's
// data JSON.
package com.netease.ntunisdk.base;

public class OrderInfo {
    private final String productId;
    private String dataJson = "";

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public OrderInfo(OrderInfo other) {
        this(other.productId);
        this.dataJson = other.dataJson;
    }

    public String getProductId() {
        return productId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    @Override
    public String toString() {
        return "OrderInfo{productId=" + productId + ", dataJson=" + dataJson + '}';
    }
}
