/*
 * content holds one ContentBean per authorized person, whose devices list carries that person's
 * grants as AuthorizationEntitys. There are no setters, and the getters return the lists
 * themselves rather than copies.
 */
package com.quavidex.locksmith.bean;

import java.util.List;

/**
 * authorize/getList 的返回：按被授权人分组，每组带其全部授权设备
 */
public class AuthGetListRequestResult {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String fullName;
        private String mobile;
        private List<AuthorizationEntitys> devices;

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public List<AuthorizationEntitys> getDevices() {
            return devices;
        }
    }
}
