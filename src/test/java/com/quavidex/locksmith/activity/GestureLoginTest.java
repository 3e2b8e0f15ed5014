/*
 * Exercises the gesture-pattern screen that a logged-in user with a saved pattern meets when the
 * app starts again. launchWithPattern builds that state by registering, logging in, storing a
 * pattern and restarting. draw then sends touch events across the grid, so the screen's own
 * listener judges what was drawn. Each test checks the top activity and the values kept by
 * SharePreferecnceUtils: login state, stored pattern and remaining-tries counter. draw reads the
 * grid from the current top activity, so it only works after launchWithPattern has put the gesture
 * screen on top.
 */
package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.wangnan.library.GestureLockView;

import org.junit.Test;

public class GestureLoginTest extends AppTestCase {

    /** Logs in, saves the pattern, leaves the app and starts it again: the gesture screen. */
    private static Phone launchWithPattern(String pattern) throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        // The pattern is stored only after the login, so the next launch finds both a session and
        // a pattern.
        SharePreferecnceUtils.setGesturelockview(pattern);
        // Finishing every activity and settling ends this run, so Phone.launch below starts the
        // app the way a later run does.
        LockSmithApplication.getInstance().finishActivity();
        phone.settle();
        phone = Phone.launch();
        // The 1500 ms pass covers the splash wait; StartTest shows the splash still on top at 1400
        // ms and gone at 1500 ms.
        phone.pass(1500);
        top(phone, GestureLoginActivity.class);
        return phone;
    }

    /** Draws the pattern with a finger from dot to dot of the 3 x 3 grid, numbered row by row. */
    private static void draw(Phone phone, String pattern) {
        GestureLockView grid = view(phone, R.id.glv);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // A cell is a third of the shorter side, so the grid is taken as a square centred in the
        // view, with any spare length split evenly on both sides.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '0';
            // Digit 0 is top left and 8 bottom right. Worked: dot 4 on a 300 x 360 view gives cell
            // 100, x = 0 + 100 * 1.5 = 150 and y = 30 + 100 * 1.5 = 180, the centre of the middle
            // dot.
            x = at[0] + (grid.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
            y = at[1] + (grid.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
            // All events share one down time and step 50 ms apart, so the view reads one
            // continuous stroke from the first dot onward.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            phone.top().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, x, y, 0));
        }
        // Lifting on the last dot ends the stroke; settle then lets the screen check the pattern
        // and react.
        phone.top().dispatchTouchEvent(MotionEvent.obtain(down, down + pattern.length() * 50,
                MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    @Test
    public void theSavedPatternOpensTheMainScreen() throws Exception {
        Phone phone = launchWithPattern("03478");
        draw(phone, "03478");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(logged("03478"));
    }

    @Test
    public void wrongPatternsAreCountedAndTheLastEndsTheSession() throws Exception {
        Phone phone = launchWithPattern("0124");
        // One wrong stroke leaves 4 tries, which shows in the prompt and in the stored counter.
        draw(phone, "0125");
        assertEquals(string(R.string.gesture_login_error, 4), text(phone, R.id.tv_prompt));
        assertEquals(4, SharePreferecnceUtils.getGesturelockviewTime());
        phone.pass(500);
        draw(phone, "0124");
        assertEquals(MainActivity.class, phone.top().getClass());
        // A correct pattern puts the counter back to 5, so the next run below starts with all its
        // tries.
        assertEquals(5, SharePreferecnceUtils.getGesturelockviewTime());

        LockSmithApplication.getInstance().finishActivity();
        phone.settle();
        phone = Phone.launch();
        phone.pass(1500);
        // The counter starts at 5 again, so four wrong strokes show 4, 3, 2 and 1 tries left in
        // turn.
        for (int tries = 4; tries > 0; tries--) {
            draw(phone, "4210");
            assertEquals(string(R.string.gesture_login_error, tries), text(phone, R.id.tv_prompt));
            phone.pass(500);
        }
        // The fifth wrong stroke logs out: a toast, the login screen, the session dropped and the
        // pattern cleared, with the counter reset to 5 for the next login.
        draw(phone, "4210");
        assertEquals(string(R.string.gesture_login_no_more_tries), lastToast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(SharePreferecnceUtils.getLoginState());
        assertEquals("", SharePreferecnceUtils.getGesturelockview());
        assertEquals(5, SharePreferecnceUtils.getGesturelockviewTime());
    }

    @Test
    public void forgettingThePatternLogsInAgain() throws Exception {
        Phone phone = launchWithPattern("0124");
        click(phone, R.id.tv_forget_gesture);
        DialogFragment dialog = (DialogFragment) top(phone, GestureLoginActivity.class)
                .getSupportFragmentManager().findFragmentByTag("");
        // The left button only closes the dialog, so the session survives.
        assertTrue(dialog.getDialog().findViewById(R.id.tv_left).performClick());
        phone.settle();
        assertTrue(SharePreferecnceUtils.getLoginState());

        click(phone, R.id.tv_forget_gesture);
        dialog = (DialogFragment) top(phone, GestureLoginActivity.class).getSupportFragmentManager().findFragmentByTag("");
        // The right button ends the session, clears the pattern and goes back to the login screen.
        assertTrue(dialog.getDialog().findViewById(R.id.tv_right).performClick());
        phone.settle();
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(SharePreferecnceUtils.getLoginState());
        assertEquals("", SharePreferecnceUtils.getGesturelockview());
    }
}
