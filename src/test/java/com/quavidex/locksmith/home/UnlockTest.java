/*
 * Tests the lock page on the home tab by checking two things each time: the texts the app shows,
 * and whether the installed StandInLock is locked. The cases are tapping to open and close,
 * auto-close, a lock that is never found, the Bluetooth dialog, grant time windows, shake-to-open,
 * and a restart with the server out of reach. Each test gets a fresh owner from ownerOf, which
 * registers a new number, binds the test's lock code and logs in. The helpers page, pageState and
 * homeState read the state texts straight from the view tree. Most timing goes through phone.pass,
 * but the grant test waits on System.currentTimeMillis, because that is where the grant's end
 * comes from.
 */
package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.host.StandInLock;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.my.MySettingActivity;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.weight.OpenBleDialogFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

public class UnlockTest extends AppTestCase {
    /**
     * JUnit 4 creates a new instance for each test method, so each test binds and installs its own
     * code.
     */
    private final String mCode = newCode();

    /** A lock code that no other test uses. */
    static String newCode() {
        // The code is the fixed prefix "A1B2" followed by a fresh newMobile number without its
        // first three characters, so two codes differ exactly where the rest of those numbers
        // differ.
        return "A1B2" + newMobile().substring(3);
    }

    @Test
    public void tapOpensTheLockAndTapAgainClosesIt() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        StandInLock.setBluetoothEnabled(true);
        Phone phone = ownerOf(mCode);
        // Before any unlock is recorded, the history line shows the unknow text rather than a
        // time.
        assertEquals(string(R.string.unknow), text(phone, R.id.tv_history));

        click(phone, R.id.iv_lock_state);
        // Waits for both sides at once: the lock must report unlocked and the page must show the
        // opened text, so a page that only changes its text fails.
        assertTrue(phone.waitFor(() -> !lock.isLocked() && pageState(phone).equals(string(R.string.lock_opened))));
        assertTrue(phone.waitFor(() -> text(phone, R.id.tv_history).startsWith("Last unlocked: ")));
        // The line below the pager has its own text, state_opened, rather than lock_opened.
        assertEquals(string(R.string.state_opened), homeState(phone));

        phone.pass(2000);
        click(phone, R.id.iv_lock_state);
        assertTrue(phone.waitFor(() -> lock.isLocked() && pageState(phone).equals(string(R.string.lock_closed))));
        assertEquals(string(R.string.state_closed), homeState(phone));
    }

    @Test
    public void withAutoCloseThePageReturnsToClosedAfterFiveSeconds() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        StandInLock.setBluetoothEnabled(true);
        Phone phone = ownerOf(mCode, true);

        // ownerOf was called with auto-close on, which editDeviceAutoLock set to 1 before login.
        click(phone, R.id.iv_lock_state);
        assertTrue(phone.waitFor(() -> pageState(phone).equals(string(R.string.lock_opened))));
        // The two steps bracket five seconds: at 4000 ms after the opened state the lock is still
        // shown open, and at 4000 + 1500 = 5500 ms the page, the home line and the lock itself are
        // closed without another tap.
        phone.pass(4000);
        assertEquals(string(R.string.state_opened), homeState(phone));
        phone.pass(1500);
        assertEquals(string(R.string.lock_closed), pageState(phone));
        assertEquals(string(R.string.state_closed), homeState(phone));
        assertTrue(lock.isLocked());
    }

    @Test
    public void aLockOutOfReachIsNotFound() throws Exception {
        // No StandInLock is installed for this code, so nothing can be found: the page shows the
        // connecting text first and the not-found text once 10000 ms have passed.
        StandInLock.setBluetoothEnabled(true);
        Phone phone = ownerOf(mCode);
        click(phone, R.id.iv_lock_state);
        assertEquals(string(R.string.lock_connecting), pageState(phone));
        phone.pass(10000);
        assertEquals(string(R.string.find_not_device), pageState(phone));
    }

    @Test
    public void withBluetoothOffTheDialogTurnsItOnAndTheTapGoesOn() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        // Bluetooth is never switched on in this test, so the first tap brings up
        // OpenBleDialogFragment instead of reaching the lock.
        Phone phone = ownerOf(mCode);
        click(phone, R.id.iv_lock_state);
        OpenBleDialogFragment dialog = (OpenBleDialogFragment) top(phone, MainActivity.class)
                .getSupportFragmentManager().findFragmentByTag("");
        assertTrue(lock.isLocked());
        // performClick returns true only when a click listener ran, so this also proves the
        // dialog's right-hand button is wired.
        assertTrue(dialog.getView().findViewById(R.id.tv_right).performClick());
        phone.settle();

        click(phone, R.id.iv_lock_state);
        assertTrue(phone.waitFor(() -> !lock.isLocked() && pageState(phone).equals(string(R.string.lock_opened))));
    }

    @Test
    public void aGrantOutsideItsWindowRefusesToOpen() throws Exception {
        StandInLock.setBluetoothEnabled(true);
        String owner = newMobile();
        // register returns the new user's id, which bindLock needs; the owner binds two locks so
        // that the second person can hold one grant on each.
        String ownerId = register(owner, "secret1");
        bindLock(ownerId, mCode);
        String second = newCode();
        bindLock(ownerId, second);
        String mobile = newMobile();
        register(mobile, "secret2");
        long now = System.currentTimeMillis();
        // "Front" is on mCode and runs from one day ahead (now + 86400000 ms) to two days ahead,
        // so it has not begun yet.
        api().postAuthorizeAccount("Front", mCode, 1, mobile, "Ann", owner, "Bob", now + 86400000L, now + 2 * 86400000L, 0, 0).execute();
        long end = now + 15000;
        // "Back" began one second ago and ends at end, 15 s from now, so it is valid when the keys
        // load but runs out during the test.
        api().postAuthorizeAccount("Back", second, 1, mobile, "Ann", owner, "Bob", now - 1000, end, 0, 0).execute();
        Phone phone = launchLoggedIn(mobile, "secret2");
        ViewGroup pager = view(phone, R.id.vp_locks);
        // Neither grant has ended yet, so both are listed, one page each.
        assertTrue(phone.waitFor(() -> pager.getChildCount() == 2));

        click(phone, R.id.iv_lock_state);
        // The current page is the grant that starts tomorrow, so the tap gives the not-yet-started
        // toast instead of connecting.
        assertEquals(string(R.string.authotization_time_noarrive), lastToast());

        ((ViewPager) pager).setCurrentItem(1); // the grant that runs out while shown
        phone.settle();
        // end is wall-clock time, so the test sleeps in 200 ms steps until
        // System.currentTimeMillis has really passed it, about 15 s after the grant was made.
        while (System.currentTimeMillis() <= end) {
            Thread.sleep(200);
        }
        // Every page holds a view with the id iv_lock_state, so the tap is sent to the one inside
        // page 1 directly.
        assertTrue(page(phone, 1).findViewById(R.id.iv_lock_state).performClick());
        assertEquals(string(R.string.authotization_overtime), lastToast());
        // The page of the grant that ran out is dropped, leaving one page, and the one at position
        // 0 is "Front".
        assertTrue(phone.waitFor(() -> pager.getChildCount() == 1));
        assertEquals("Front", ((TextView) page(phone, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aShakeOpensTheLockOnlyWithTheSettingOn() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        StandInLock.setBluetoothEnabled(true);
        Phone phone = ownerOf(mCode);
        // The shake setting has not been switched on yet, so a shake leaves the page on the closed
        // text.
        phone.shake();
        assertEquals(string(R.string.lock_closed), pageState(phone));

        // The shake switch sits in the settings reached from tab 3; the test then comes back to
        // the home tab, 0, before shaking again.
        tab(phone, 3);
        click(phone, R.id.rl_setting);
        top(phone, MySettingActivity.class);
        click(phone, R.id.switch_shake);
        phone.back();
        tab(phone, 0);

        phone.shake();
        assertTrue(phone.waitFor(() -> !lock.isLocked() && pageState(phone).equals(string(R.string.lock_opened))));
    }

    @Test
    public void leavingTheAppBeforeTheAutoCloseAndShakingAfterwardsDoNothing() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        StandInLock.setBluetoothEnabled(true);
        // Auto-close is on, so a close falls due five seconds after the unlock; the test checks
        // that it brings no screen back once all screens are gone.
        Phone phone = ownerOf(mCode, true);
        click(phone, R.id.iv_lock_state);
        assertTrue(phone.waitFor(() -> !lock.isLocked()));

        LockSmithApplication.getInstance().finishActivity();
        phone.settle();
        assertNull(phone.top());
        // 6000 ms runs past the five-second auto-close, and the shake after it must not open a
        // screen either.
        phone.pass(6000);
        phone.shake();
        assertNull(phone.top());
    }

    @Test
    public void aShakeOpensTheShownLockWhenTheKeysCannotBeReloaded() throws Exception {
        StandInLock lock = StandInLock.install(mCode);
        StandInLock.setBluetoothEnabled(true);
        Phone phone = ownerOf(mCode);
        // The shake setting is written straight into the preferences before the restart, not
        // through the settings screen.
        SharePreferecnceUtils.setShakeOpenLock(true);
        LockSmithApplication app = LockSmithApplication.getInstance();
        app.finishActivity();
        phone.settle();

        // Started again from the launcher with the server out of reach, the home tab shows the
        // lock the app holds.
        ReflectionHelpers.setStaticField(HttpReqManager.class, "retrofit", new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:1/").build());
        // The launcher intent is started from the application context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.pass(1500);
        assertTrue(phone.waitFor(() -> string(R.string.network_error).equals(lastToast())));
        top(phone, MainActivity.class);
        // The home tab still shows the lock although no key list could be fetched, and the shake
        // opens it.
        phone.shake();
        assertTrue(phone.waitFor(() -> !lock.isLocked()));
    }

    private static Phone ownerOf(String code) throws Exception {
        return ownerOf(code, false);
    }

    /** Logs in the new owner of the lock, with its auto-close on or off; ends on the home tab showing it. */
    private static Phone ownerOf(String code, boolean autoClose) throws Exception {
        String mobile = newMobile();
        // register gives the user id that bindLock ties the code to, which makes this number the
        // lock's owner.
        bindLock(register(mobile, "secret1"), code);
        if (autoClose) {
            api().editDeviceAutoLock(mobile, code, 1).execute();
        }
        Phone phone = launchLoggedIn(mobile, "secret1");
        // Returns only once lay_devices is visible, so callers can read the pager and the home
        // state line straight away.
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        return phone;
    }

    static View page(Phone phone, int position) {
        ViewGroup pager = view(phone, R.id.vp_locks);
        // findViewWithTag compares tags with equals, so position is boxed to an Integer and
        // matches only a page tagged with that same Integer.
        return pager.findViewWithTag(position);
    }

    /** The state line under the current lock's picture. */
    static String pageState(Phone phone) {
        ViewPager pager = view(phone, R.id.vp_locks);
        return ((TextView) page(phone, pager.getCurrentItem())
                .findViewById(R.id.tv_lock_state)).getText().toString();
    }

    /** The state below the pager. */
    static String homeState(Phone phone) {
        ViewGroup devices = view(phone, R.id.lay_devices);
        // Reads the second child of lay_devices; the state line has to stay inside that child for
        // this to find it.
        return ((TextView) devices.getChildAt(1).findViewById(R.id.tv_lock_state)).getText().toString();
    }
}
