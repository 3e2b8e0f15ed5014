package com.quavidex.locksmith.bean;

/**
 * keys/getkey 的返回：一把钥匙的详情，ret 为 0 时 content 有效
 */
public class KeyDetail {
    private int ret;
    private DeviceBean content;

    public int getRet() {
        return ret;
    }

    public DeviceBean getContent() {
        return content;
    }
}
