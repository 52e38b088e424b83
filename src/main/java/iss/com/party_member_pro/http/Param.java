/*
 * Name and raw value of one request parameter; OkHttpUtil drops null values and sends others via
 * String.valueOf.
 */
package iss.com.party_member_pro.http;

/**
 * 请求参数：名称和值（值按字符串发送）
 */
public class Param {
    private String name;
    private Object value;

    public Param(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
