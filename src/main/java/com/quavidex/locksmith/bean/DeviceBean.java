/*
 * Holds one lock device record that combines account and authorization data with live Bluetooth
 * status, and moves it between Android components as a Parcelable. The 17-argument constructor
 * fills the record data and the 5-argument constructor fills status data. update() merges the
 * status of another instance into this one. Serialization is positional, so writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. getDeviceCode reformats a
 * 12-character code into colon-separated pairs, while the field itself, the parcel and toString
 * keep the raw form.
 */
package com.quavidex.locksmith.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DeviceBean implements Parcelable {
    private String userDeviceId;
    private String fullName;

    private String mobile;
    private int roleType;
    private String imgUrl;
    private String authFullName;
    private String authMobile;
    private String deviceCode;
    private int deviceType;
    /**
     * beginTime, endTime and lastOperTime are boxed Long values so they can be null; the parcel
     * code uses writeValue/readValue for them so that null survives the round trip.
     */
    private Long beginTime;
    private Long endTime;
    private int permanent;
    private int authorization;
    private Long lastOperTime;
    /**
     * addTime is a primitive written with writeLong, so it defaults to 0 and can never be null.
     */
    private long addTime;

    private int operCount;

    /**
     * autoClose is set only through setAutoClose or the parcel; neither constructor nor update()
     * touches it.
     */
    private int autoClose = 0;

    private String deviceName;
    private int rssi;
    /**
     * locked starts as true; only the 5-argument constructor, update() or setLocked changes it, so
     * a record built from the 17-argument constructor reports locked until status arrives.
     */
    private boolean locked=true;
    private String electricity;   //剩余电量
    private int state;
    /**
     * autolock and lowElectricity default to true and are set by neither constructor, only by
     * update(), setters or the parcel.
     */
    private boolean autolock = true;
    private boolean lowElectricity = true;


    public DeviceBean() {
    }

    /**
     * Status-only constructor: user, authorization and time fields stay null or 0, and autolock,
     * lowElectricity and state keep their defaults.
     */
    public DeviceBean(String deviceCode, String deviceName, int rssi,boolean isLock,String electricity) {
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
        this.rssi=rssi;
        this.locked=isLock;
        this.electricity=electricity;
    }

    /**
     * Record-only constructor: rssi, electricity, state and autoClose keep their defaults, and
     * locked, autolock and lowElectricity stay true.
     */
    public DeviceBean(String userDeviceId, String fullName, String mobile, int roleType, String imgUrl,
                      String authFullName, String authMobile, String deviceCode, int deviceType, Long beginTime,
                      Long endTime, int permanent, int authorization, Long lastOperTime,
                      long addTime, int operCount,
                      String deviceName) {
        this.userDeviceId = userDeviceId;
        this.fullName = fullName;
        this.mobile = mobile;
        this.roleType = roleType;
        this.imgUrl = imgUrl;
        this.authFullName = authFullName;
        this.authMobile = authMobile;
        this.deviceCode = deviceCode;
        this.deviceType = deviceType;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.permanent = permanent;
        this.authorization = authorization;
        this.lastOperTime = lastOperTime;
        this.addTime = addTime;
        this.operCount = operCount;
        this.deviceName = deviceName;
    }

    /**
     * Copies the six live status fields from bean, which must be non-null. The device code, name,
     * user data, times and autoClose of this instance are kept, so a stored record can take
     * fresher status without losing its identity.
     */
    public void update(DeviceBean bean) {
        this.rssi = bean.getRssi();
        this.locked = bean.isLocked();
        this.electricity = bean.getElectricity();
        this.state = bean.getState();
        this.autolock = bean.isAutolock();
        this.lowElectricity = bean.isLowElectricity();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added in one method but
     * not at the same position in the other shifts every later read and corrupts the object.
     */
    protected DeviceBean(Parcel in) {
        userDeviceId = in.readString();
        fullName = in.readString();
        mobile = in.readString();
        roleType = in.readInt();
        imgUrl = in.readString();
        authFullName = in.readString();
        authMobile = in.readString();
        deviceCode = in.readString();
        deviceType = in.readInt();
        // readValue returns null when writeValue wrote null, so the cast yields null instead of
        // throwing.
        beginTime = (Long) in.readValue(Long.class.getClassLoader());
        endTime = (Long) in.readValue(Long.class.getClassLoader());
        permanent = in.readInt();
        authorization = in.readInt();
        lastOperTime = (Long) in.readValue(Long.class.getClassLoader());
        addTime = in.readLong();
        operCount = in.readInt();
        deviceName = in.readString();
        rssi=in.readInt();
        // Booleans travel as one byte written as 1 or 0; any non-zero byte reads back as true.
        locked=in.readByte()!=0;
        electricity=in.readString();
        state = in.readInt();
        autolock=in.readByte()!=0;
        lowElectricity=in.readByte()!=0;
        // autoClose is read last because writeToParcel writes it last.
        autoClose = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances; each one goes through the protected
     * Parcel constructor.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAuthFullName() {
        return authFullName;
    }

    public void setAuthFullName(String authFullName) {
        this.authFullName = authFullName;
    }

    public String getAuthMobile() {
        return authMobile;
    }

    public void setAuthMobile(String authMobile) {
        this.authMobile = authMobile;
    }

    public String getDeviceCode() {
        // A null or empty code returns "" rather than null, so callers can use the result without
        // a null check.
        if (!TextUtils.isEmpty(deviceCode)) {
            // Only a code of exactly 12 characters is split into pairs, e.g. "A1B2C3D4E5F6"
            // becomes "A1:B2:C3:D4:E5:F6". Lengths 11 or 13, or a 17-character code that already
            // has colons, are returned unchanged.
            if (deviceCode.length() == 12) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    stringBuilder.append(deviceCode.substring(i * 2, (i + 1) * 2));
                    // A colon follows each of the first five pairs but not the sixth, giving 5
                    // colons and a 17-character result.
                    if (i != 5) {
                        stringBuilder.append(":");
                    }
                }
                return stringBuilder.toString();
            } else {
                return deviceCode;
            }
        }
        return "";
    }

    /**
     * Stores the value as given. Passing a getDeviceCode result back in stores the 17-character
     * colon form, which the getter then returns unchanged.
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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

    public Long getLastOperTime() {
        return lastOperTime;
    }

    public void setLastOperTime(Long lastOperTime) {
        this.lastOperTime = lastOperTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOperCount() {
        return operCount;
    }

    public void setOperCount(int operCount) {
        this.operCount = operCount;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isAutolock() {
        return autolock;
    }

    public void setAutolock(boolean autolock) {
        this.autolock = autolock;
    }

    public boolean isLowElectricity() {
        return lowElectricity;
    }

    public void setLowElectricity(boolean lowElectricity) {
        this.lowElectricity = lowElectricity;
    }

    public int getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(int autoClose) {
        this.autoClose = autoClose;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userDeviceId);
        dest.writeString(this.fullName);
        dest.writeString(this.mobile);
        dest.writeInt(this.roleType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.authFullName);
        dest.writeString(this.authMobile);
        dest.writeString(this.deviceCode);
        dest.writeInt(this.deviceType);
        // writeValue writes a type tag before the value, which lets a null Long be told apart from
        // a number when it is read back.
        dest.writeValue(this.beginTime);
        dest.writeValue(this.endTime);
        dest.writeInt(this.permanent);
        dest.writeInt(this.authorization);
        dest.writeValue(this.lastOperTime);
        dest.writeLong(this.addTime);
        dest.writeInt(this.operCount);
        dest.writeString(this.deviceName);
        dest.writeInt(this.rssi);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeString(this.electricity);
        dest.writeInt(this.state);
        dest.writeByte(this.autolock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lowElectricity ? (byte) 1 : (byte) 0);
        dest.writeInt(this.autoClose);
    }

    @Override
    public String toString() {
        // Prints the raw deviceCode field, not the colon-separated form from getDeviceCode.
        return "DeviceBean{" +
                "userDeviceId='" + userDeviceId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", roleType=" + roleType +
                ", imgUrl='" + imgUrl + '\'' +
                ", authFullName='" + authFullName + '\'' +
                ", authMobile='" + authMobile + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceType=" + deviceType +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", permanent=" + permanent +
                ", authorization=" + authorization +
                ", lastOperTime=" + lastOperTime +
                ", addTime=" + addTime +
                ", operCount=" + operCount +
                ", autoClose=" + autoClose +
                ", deviceName='" + deviceName + '\'' +
                ", rssi=" + rssi +
                ", locked=" + locked +
                ", electricity='" + electricity + '\'' +
                ", state=" + state +
                ", autolock=" + autolock +
                ", lowElectricity=" + lowElectricity +
                '}';
    }

}
