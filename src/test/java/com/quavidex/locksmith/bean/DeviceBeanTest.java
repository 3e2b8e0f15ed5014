/*
 * Checks DeviceBean on its own under Robolectric: how the device-code getter formats codes, and
 * that writing a bean to a Parcel and reading it back through CREATOR keeps its fields. The round
 * trip covers a null end time and two values set after construction.
 */
package com.quavidex.locksmith.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceBeanTest {

    @Test
    public void deviceCodeGainsColonsOnlyAtTwelveCharacters() {
        DeviceBean bean = new DeviceBean();
        // A new bean returns an empty code rather than null. A twelve-character code with no
        // colons gains a colon after every two characters. An already colon-separated code and a
        // six-character code come back as given.
        assertEquals("", bean.getDeviceCode());
        bean.setDeviceCode("A1B2C3D4E5F6");
        assertEquals("A1:B2:C3:D4:E5:F6", bean.getDeviceCode());
        bean.setDeviceCode("A1:B2:C3:D4:E5:F6");
        assertEquals("A1:B2:C3:D4:E5:F6", bean.getDeviceCode());
        bean.setDeviceCode("A1B2C3");
        assertEquals("A1B2C3", bean.getDeviceCode());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        DeviceBean bean = new DeviceBean("7", "Ann", "13800000000", 2, "http://img", "Bob", "13900000000",
                "A1B2C3D4E5F6", 1, 1000L, null, 0, 1, 3000L, 4000L, 5, "Front door");
        bean.setAutoClose(1);
        bean.setLocked(false);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The read position must be reset to zero after writing, or createFromParcel would start
        // reading after the written data.
        parcel.setDataPosition(0);
        DeviceBean copy = DeviceBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Matching toString output checks every field that toString prints at once; the asserts
        // after it check the null end time, the auto-close value and the locked flag directly.
        assertEquals(bean.toString(), copy.toString());
        assertEquals(Long.valueOf(1000L), copy.getBeginTime());
        assertNull(copy.getEndTime());
        assertEquals(1, copy.getAutoClose());
        assertFalse(copy.isLocked());
        assertEquals("Front door", copy.getDeviceName());
    }
}
