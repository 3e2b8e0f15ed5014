/*
 * Stand-in for the phone's sensors: Robolectric's phone has none until one is added, and the app
 * looks for its accelerometer once, as it starts. This phone has one from power-on. Registered for
 * the tests and the Launcher alike in robolectric.properties; Phone.shake() shakes it.
 */
package com.quavidex.host;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@Implements(SensorManager.class)
public class PhoneSensors extends ShadowSensorManager {

    @Implementation
    @Override
    protected Sensor getDefaultSensor(int type) {
        if (type == Sensor.TYPE_ACCELEROMETER && super.getDefaultSensor(type) == null) {
            addSensor(ShadowSensor.newInstance(type));
        }
        return super.getDefaultSensor(type);
    }
}
