/*
 * Holds one grant as plain fields: who received it, who granted it, which device it is for and the
 * period it covers. The full constructor sets all sixteen fields in declaration order. After that,
 * only the begin and end times, the permanent flag and the authorization flag can change through
 * setters, while the people and the device stay fixed.
 */
package com.quavidex.locksmith.bean;

/**
 * 一条授权：被授权人(fullName, mobile)、授权人(authFullName, authMobile)、设备与授权时段。
 * roleType 为文本，"2" 帐号授权，"3" 临时授权；permanent 为 1 时不限时段。
 */
public class AuthorizationEntitys {
    private String userDeviceId;
    private String fullName;
    private String mobile;
    private String roleType;
    private String imgUrl;
    private String authFullName;
    private String authMobile;
    private String deviceName;
    private String deviceCode;
    private int deviceType;
    /**
     * Begin and end times are boxed, so a missing value stays null; getBeginTime and getEndTime
     * return that null, and unboxing it into a long throws NullPointerException.
     */
    private Long beginTime;
    private Long endTime;
    private int permanent;
    private int authorization;
    private Long lastOperTime;
    private long addTime;

    /**
     * Leaves every String and Long field null and every int and long field 0 until they are set.
     */
    public AuthorizationEntitys() {
    }

    /**
     * Arguments must follow field order exactly: beginTime and endTime are adjacent Long values,
     * and deviceType, permanent and authorization are adjacent ints, so swapped arguments still
     * compile.
     */
    public AuthorizationEntitys(String userDeviceId, String fullName, String mobile, String roleType, String imgUrl,
                                String authFullName, String authMobile, String deviceName, String deviceCode,
                                int deviceType, Long beginTime, Long endTime, int permanent, int authorization,
                                Long lastOperTime, long addTime) {
        this.userDeviceId = userDeviceId;
        this.fullName = fullName;
        this.mobile = mobile;
        this.roleType = roleType;
        this.imgUrl = imgUrl;
        this.authFullName = authFullName;
        this.authMobile = authMobile;
        this.deviceName = deviceName;
        this.deviceCode = deviceCode;
        this.deviceType = deviceType;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.permanent = permanent;
        this.authorization = authorization;
        this.lastOperTime = lastOperTime;
        this.addTime = addTime;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Compare it as text, e.g. "2".equals(getRoleType()), because this class keeps the role as a
     * String while PeopleInfo keeps it as an int.
     */
    public String getRoleType() {
        return roleType;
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

    /**
     * Returned as stored, without the colons DeviceBean adds.
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getPermanent() {
        return permanent;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public int getAuthorization() {
        return authorization;
    }

    public void setAuthorization(int authorization) {
        this.authorization = authorization;
    }
}
