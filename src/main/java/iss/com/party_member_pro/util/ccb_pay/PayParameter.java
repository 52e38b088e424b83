/*
 * Plain holder for the four order fields that PayUrl joins into the payment parameter string.
 * Every value is a string and may be null.
 */
package iss.com.party_member_pro.util.ccb_pay;

/**
 * 建行支付下单参数
 */
public class PayParameter {

    private String orderId;     // 订单号（服务器下单返回）
    /**
     * Kept as a string, so PayUrl inserts it exactly as set, with no number formatting.
     */
    private String price;       // 支付金额（元）
    private String phoneIp;     // 手机 IP
    private String gateWay;     // 支付网关

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhoneIp() {
        return phoneIp;
    }

    public void setPhoneIp(String phoneIp) {
        this.phoneIp = phoneIp;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }
}
