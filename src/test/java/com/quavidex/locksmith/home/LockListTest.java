/*
 * Robolectric tests of the home tab's lock pager. One test checks that a bound lock with one
 * unlock shows its code, closed state, last unlock line and no battery reading. The other starts
 * with no lock, binds one through the API after launch and pulls to refresh. `pullDown` turns on
 * real view animations, sends the drag, then draws the view for twenty 50 ms frames so the refresh
 * spinner's animation can run to its end.
 */
package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

public class LockListTest extends AppTestCase {

    @Test
    public void theHomePagerShowsTheUsersLocks() throws Exception {
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        String code = UnlockTest.newCode();
        bindLock(userId, code);
        api().postLockHistory(userId, code).execute();
        Phone phone = launchLoggedIn(mobile, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        // A text beginning "Last unlocked: 20" shows a date from the posted unlock has been filled
        // in.
        assertTrue(phone.waitFor(() -> text(phone, R.id.tv_history).startsWith("Last unlocked: 20")));
        assertEquals(code, text(phone, R.id.tv_name));
        assertEquals(string(R.string.lock_closed), UnlockTest.pageState(phone));
        assertEquals(string(R.string.state_closed), UnlockTest.homeState(phone));
        assertEquals(string(R.string.electricity_null), text(phone, R.id.tv_electricity));
    }

    @Test
    public void withNoLockTheAddPanelShowsAndAPullReloads() throws Exception {
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        // Waits until the most recently shown dialog has closed, so the panels are read after the
        // first load.
        assertTrue(phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, view(phone, R.id.lay_add_device).getVisibility());
        assertEquals(View.GONE, view(phone, R.id.lay_devices).getVisibility());

        String code = UnlockTest.newCode();
        bindLock(userId, code);
        // The lock is bound after launch, so only a refresh can make it appear.
        pullDown(phone, view(phone, R.id.sr_layout));
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view(phone, R.id.lay_add_device).getVisibility());
        assertEquals(code, text(phone, R.id.tv_name));
    }

    /**
     * A finger drawn down the list. The refresh starts when the spinner's animation ends, and
     * Robolectric runs a view animation only when real ones are on and frames are drawn.
     */
    private static void pullDown(Phone phone, View view) {
        long time = SystemClock.uptimeMillis();
        // The setting is global to `ShadowView`, so it is turned off again at the end to leave
        // other tests unaffected.
        ShadowView.setUseRealViewAnimations(true);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 50, 0));
        // Moves from y 60 to y 1000 in 40 px steps, 24 moves in all.
        for (int y = 60; y <= 1000; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 200, 1000, 0));
        // A small off-screen canvas is enough, since drawing is only needed to step the animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            phone.pass(50);
            // Sets the attach info's drawing time to the current uptime before each draw, so the
            // animation sees time advance. Twenty frames of 50 ms cover one second.
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(canvas);
        }
        ShadowView.setUseRealViewAnimations(false);
    }
}
