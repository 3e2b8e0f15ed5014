/*
 * Builds activities directly with Robolectric, skipping any screen that would start them, and
 * gives each a DeviceBean under the "device_bean" extra. The first test only checks that each
 * screen's layout inflated. The second test drives KeySetActivity's rename flow: rename clicks the
 * name row, idles the looper, and answers the started editor with a result. This checks how the
 * save button follows the returned name.
 */
package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.key.KeyDetailActivity;
import com.quavidex.locksmith.activity.key.KeySetActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.utils.Constants;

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
            // setup runs the screen through create, start and resume, so the layout is inflated
            // and bound before findViewById is called.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertNotNull(screen.findViewById(R.id.title_bar));
        }
    }

    @Test
    public void aNameEditedBackToTheStoredOneLeavesNothingToSave() {
        DeviceBean lock = new DeviceBean("A1B2C3D4E5F6", "Front door", 0, true, "100");
        KeySetActivity screen = Robolectric.buildActivity(KeySetActivity.class,
                new Intent().putExtra("device_bean", lock)).setup().get();
        rename(screen, "Back door");
        // A name that differs from the bean's stored name enables the save button.
        assertTrue(screen.findViewById(R.id.tv_base_right).isEnabled());
        rename(screen, "Front door");
        assertEquals("Front door", ((TextView) screen.findViewById(R.id.tv_lock_name)).getText().toString());
        // Going back to the stored name disables it again, so the button follows a comparison with
        // the stored name rather than whether any edit happened.
        assertFalse(screen.findViewById(R.id.tv_base_right).isEnabled());
    }

    /** Opens the name editor and hands the name back from it. */
    private static void rename(Activity screen, String name) {
        assertTrue(screen.findViewById(R.id.lay_lock_name).performClick());
        // Idling the main looper runs whatever the click posted, so the started editor is recorded
        // before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor never actually runs: its result is handed straight to the screen, carrying
        // the name under Constants.KEY_LOCK_NAME.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(Constants.KEY_LOCK_NAME, name));
    }
}
