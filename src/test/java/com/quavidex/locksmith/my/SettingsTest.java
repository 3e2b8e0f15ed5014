/*
 * Tests the settings screen reached from the me tab: changing the password, the shake switch,
 * logout, and the gesture lock. Gesture patterns are drawn as touch events sent to the
 * GestureLockView. openSettings leaves each test on MySettingActivity with a fresh account, and
 * draw turns a string of dot numbers into one stroke. Results are checked on screen, in
 * SharePreferecnceUtils and, for the password, by logging in again through ProfileTest.login.
 */
package com.quavidex.locksmith.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.GestureLoginActivity;
import com.quavidex.locksmith.activity.LoginActivity;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.wangnan.library.GestureLockView;

import org.junit.Test;

public class SettingsTest extends AppTestCase {

    /** Registers, logs in and opens the settings from the me tab. */
    private static Phone openSettings(String mobile) throws Exception {
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        tab(phone, 3);
        click(phone, R.id.rl_setting);
        top(phone, MySettingActivity.class);
        return phone;
    }

    /** Draws a finger from dot to dot of the 3 x 3 grid (numbered row by row); "" is a tap beside the dots. */
    private static void draw(Phone phone, String pattern) {
        GestureLockView grid = view(phone, R.id.glv);
        // The grid is taken as three equal cells of the shorter side, centred in the view. For
        // example, a view 900 wide and 1200 high gives cell 300, no x margin and a y margin of
        // 150. Dot 5 (column 5 % 3 = 2, row 5 / 3 = 1) is then touched at x 750, y 600.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        float x = 1;
        float y = 1;
        // An empty pattern still runs the loop once, sending a single DOWN at (1, 1) near the
        // top-left corner, off the dots.
        for (int i = 0; i < Math.max(1, pattern.length()); i++) {
            if (i < pattern.length()) {
                // Each character must be a digit from 0 to 8; a 9 would land on a fourth row below
                // the grid.
                int dot = pattern.charAt(i) - '0';
                x = (grid.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
                y = (grid.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
            }
            // All events share one down and event time; the first is DOWN and each later dot is a
            // MOVE, so the dots join into one stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // UP is sent at the last point touched, which ends the stroke.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    @Test
    public void newPasswordLogsInWrongOldOneGetsTheServersMessage() throws Exception {
        String mobile = newMobile();
        Phone phone = openSettings(mobile);
        click(phone, R.id.rl_modify_password);
        type(phone, R.id.ed_input_oldpassword, "wrong1");
        type(phone, R.id.ed_input_newpassword, "secret2");
        click(phone, R.id.tv_done);
        // "Wrong password" is CloudServer's refusal text when the old password does not match; the
        // screen stays open.
        assertTrue(phone.waitFor(() -> "Wrong password".equals(lastToast())));
        top(phone, MyMotifyPsdActivity.class);

        // Only the old password is retyped; the new-password field still holds "secret2" from the
        // first try.
        type(phone, R.id.ed_input_oldpassword, "secret1");
        click(phone, R.id.tv_done);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MySettingActivity));
        assertEquals(string(R.string.change_password_issucceed), lastToast());
        assertEquals(0, ProfileTest.login(mobile, "secret2").getInt("ret"));
        // After the change, the old password is refused with ret -1.
        assertEquals(-1, ProfileTest.login(mobile, "secret1").getInt("ret"));
    }

    @Test
    public void shakeSwitchIsSavedAndLogoutEndsTheSession() throws Exception {
        Phone phone = openSettings(newMobile());
        // A fresh account starts with shake-to-open off, and one click on the switch saves it
        // straight away.
        assertFalse(SharePreferecnceUtils.getShakeOpenLock());
        click(phone, R.id.switch_shake);
        assertTrue(SharePreferecnceUtils.getShakeOpenLock());
        phone.back();
        click(phone, R.id.rl_setting);
        // Reopening the settings shows the saved state in the switch.
        assertTrue(((CompoundButton) view(phone, R.id.switch_shake)).isChecked());

        click(phone, R.id.tv_login_out);
        DialogFragment dialog = (DialogFragment) top(phone, MySettingActivity.class)
                .getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().findViewById(R.id.tv_right).performClick());
        assertTrue(phone.waitFor(() -> phone.top() instanceof LoginActivity));
        assertFalse(SharePreferecnceUtils.getLoginState());
        phone.back();
        // Going back from the login screen leaves no screen, so nothing from before the logout
        // remains under it.
        assertEquals(null, phone.top());
    }

    @Test
    public void gesturePatternDrawnTwiceIsAskedForAtTheNextStart() throws Exception {
        Phone phone = openSettings(newMobile());
        click(phone, R.id.switch_gesture);
        top(phone, MyGesturePasswordActivity.class);
        draw(phone, "01258");
        // The first drawing only asks for the pattern again; the second, identical drawing saves
        // it and returns to the settings.
        assertEquals(string(R.string.my_gesture_password_drawgestureview_again), text(phone, R.id.tv_prompt));
        draw(phone, "01258");
        top(phone, MySettingActivity.class);
        // The pattern is stored as the string of dot numbers in the order they were drawn.
        assertEquals("01258", SharePreferecnceUtils.getGesturelockview());
        assertFalse(logged("01258"));
        assertTrue(((CompoundButton) view(phone, R.id.switch_gesture)).isChecked());

        LockSmithApplication.getInstance().finishActivity();
        phone.settle();
        // With a pattern set, a fresh launch after all screens have closed shows
        // GestureLoginActivity within 1500 ms.
        phone = Phone.launch();
        phone.pass(1500);
        top(phone, GestureLoginActivity.class);
    }

    @Test
    public void shortOrDifferingPatternsAreRefused() throws Exception {
        Phone phone = openSettings(newMobile());
        click(phone, R.id.switch_gesture);
        for (String pattern : new String[]{"", "012"}) {
            draw(phone, pattern);
            // Both the tap beside the dots and the three-dot pattern get the at-least-four prompt.
            assertEquals(string(R.string.my_gesture_password_drawgestureview_atleastfour), text(phone, R.id.tv_prompt));
            phone.pass(500);
        }
        draw(phone, "3456");
        assertEquals(string(R.string.my_gesture_password_drawgestureview_again), text(phone, R.id.tv_prompt));
        draw(phone, "3457");
        // A second drawing that differs in its last dot is refused with the lasterror prompt, and
        // the bar's right button appears.
        assertEquals(string(R.string.my_gesture_password_drawgestureview_lasterror), text(phone, R.id.tv_prompt));
        assertEquals(View.VISIBLE, view(phone, R.id.tv_base_right).getVisibility());
        // The right button starts over, after which drawing the same pattern twice saves it.
        click(phone, R.id.rl_base_right);
        draw(phone, "3457");
        draw(phone, "3457");
        assertEquals("3457", SharePreferecnceUtils.getGesturelockview());

        // Turning it off clears the pattern; leaving the gesture screen unset leaves the switch off.
        click(phone, R.id.switch_gesture);
        assertEquals("", SharePreferecnceUtils.getGesturelockview());
        click(phone, R.id.switch_gesture);
        phone.back();
        assertFalse(((CompoundButton) view(phone, R.id.switch_gesture)).isChecked());
    }
}
