/*
 * Wraps the response's content list of DeviceBean entries; getContent returns that list itself.
 */
package com.quavidex.locksmith.bean;

import java.util.List;

/**
 * keys/getkeys 的返回：当前用户的钥匙（设备）列表
 */
public class KeysList {
    private List<DeviceBean> content;

    public List<DeviceBean> getContent() {
        return content;
    }
}
