/*
 * Holds one ContentBean per member of a lock, each a flat set of read-only fields describing that
 * member's grant on the device. The field set matches AuthorizationEntitys, but roleType here is
 * an int, so role checks compare numbers rather than strings.
 */
package com.quavidex.locksmith.bean;

import java.util.List;

/**
 * lock/members 的返回：一把锁的全部成员，字段与 DeviceBean 同名
 */
public class PeopleInfo {
    /**
     * getContent returns this list itself, so changes a caller makes to it show up in this object.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String userDeviceId;
        private String fullName;
        private String mobile;
        private int roleType;       //1 管理员, 2 长期成员, 3 临时成员
        private String imgUrl;
        private String authFullName;
        private String authMobile;
        private String deviceName;
        private String deviceCode;
        private int deviceType;
        /**
         * beginTime, endTime and lastOperTime are boxed and may be null; addTime is a primitive
         * and reads 0 when never set.
         */
        private Long beginTime;
        private Long endTime;
        private int permanent;      //1 永久
        private int authorization;  //1 可再授权
        private Long lastOperTime;
        private long addTime;

        public String getUserDeviceId() {
            return userDeviceId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public int getRoleType() {
            return roleType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAuthFullName() {
            return authFullName;
        }

        public String getAuthMobile() {
            return authMobile;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public Long getBeginTime() {
            return beginTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public int getPermanent() {
            return permanent;
        }

        public int getAuthorization() {
            return authorization;
        }

        public Long getLastOperTime() {
            return lastOperTime;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
