package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.key.KeyDetailActivity;
import com.quavidex.locksmith.activity.key.KeySetActivity;
import com.quavidex.locksmith.bean.DeviceBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class OlderScreensTest extends AppTestCase {

    /** Nothing starts these older screens, but they are declared: each inflates and binds its layout. */
    @Test
    public void olderScreensInflateTheirLayouts() {
        DeviceBean lock = new DeviceBean("A1B2C3D4E5F6", "Front door", 0, true, "100");
        for (Class<? extends Activity> type : Arrays.asList(KeySetActivity.class, KeyDetailActivity.class,
                TemporaryUnlockActivity.class)) {
            Intent intent = new Intent().putExtra("device_bean", lock);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(screen.findViewById(R.id.title_bar));
        }
    }
}
