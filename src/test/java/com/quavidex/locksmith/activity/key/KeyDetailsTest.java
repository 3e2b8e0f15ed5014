/*
 * Drives the key screens end to end through a Phone. Each test registers an owner, binds a lock
 * through the AppTestCase helpers and logs in. It then opens the keys tab and presses a key's
 * examine or set button using the statically imported KeyListTest helpers. openKeysTab yields the
 * list, tapKey picks a row from it, and tap presses a button for that pick. Results are checked on
 * screen and, through keyOnServer, in what the server stored, so each change is seen both in the
 * app and in saved data.
 */
package com.quavidex.locksmith.activity.key;

import static com.quavidex.locksmith.fragment.KeyListTest.grantAccount;
import static com.quavidex.locksmith.fragment.KeyListTest.lockOf;
import static com.quavidex.locksmith.fragment.KeyListTest.openKeysTab;
import static com.quavidex.locksmith.fragment.KeyListTest.rowText;
import static com.quavidex.locksmith.fragment.KeyListTest.tap;
import static com.quavidex.locksmith.fragment.KeyListTest.tapKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.host.StandInLock;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.EditLockNameActivity;
import com.quavidex.locksmith.home.HistoryActivity;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.DateTimeUtil;

import org.json.JSONObject;
import org.junit.Test;

public class KeyDetailsTest extends AppTestCase {

    /**
     * Reads a key's stored record straight from the server for the given mobile and code and
     * returns its content object; execute() runs the Retrofit call synchronously, so the result
     * reflects what was saved before this returns.
     */
    private static JSONObject keyOnServer(String mobile, String code) throws Exception {
        return new JSONObject(api().getKeyDetail(mobile, code).execute().body().string()).getJSONObject("content");
    }

    @Test
    public void detailsShowTheKeyAndTheCountOpensTheHistory() throws Exception {
        String owner = newMobile();
        String ownerId = register(owner, "secret1");
        bindLock(ownerId, lockOf(owner, 1));
        // Two history entries posted directly to the server are what make the unlock count read 2
        // below.
        api().postLockHistory(ownerId, lockOf(owner, 1)).execute();
        api().postLockHistory(ownerId, lockOf(owner, 1)).execute();
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_examine);
        top(phone, KeyExamineActivity.class);
        // The count is filled in asynchronously, so the test waits for its text before reading the
        // other fields.
        assertTrue(phone.waitFor(() -> text(phone, R.id.tv_unlock_count).equals("2")));
        // With no rename, the name field shows the same string as the bound code.
        assertEquals(lockOf(owner, 1), text(phone, R.id.tv_name));
        assertEquals(lockOf(owner, 1), text(phone, R.id.tv_code));
        assertEquals(owner, text(phone, R.id.tv_source));
        assertEquals(string(R.string.authorization_door_lock), text(phone, R.id.tv_type));
        // The lock's owner is expected to hold assign permission and see the add-time row with the
        // use-period row hidden; the timed-grant test below expects assign permission off and the
        // add-time row gone.
        assertEquals(string(R.string.yes), text(phone, R.id.tv_assign_permissions));
        assertEquals(View.VISIBLE, view(phone, R.id.lay_add_time).getVisibility());
        assertEquals(View.GONE, view(phone, R.id.layout_use_period).getVisibility());
        // Tapping the count row must open the history screen.
        click(phone, R.id.lay_unlock_count);
        top(phone, HistoryActivity.class);
    }

    @Test
    public void detailsOfATimedGrantShowItsWindow() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        String friend = newMobile();
        register(friend, "secret2");
        // Both ends are parsed from the dotted format so the screen can be checked to print back
        // exactly these two strings, joined by a newline.
        long begin = DateTimeUtil.stringParserToLong("2020.01.02 03:04:05");
        long end = DateTimeUtil.stringParserToLong("2099.12.31 23:59:58");
        grantAccount(owner, lockOf(owner, 1), friend, begin, end, 0, 0);
        Phone phone = launchLoggedIn(friend, "secret2");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_examine);
        // No history was posted for the friend, so the count settles at 0.
        assertTrue(phone.waitFor(() -> text(phone, R.id.tv_unlock_count).equals("0")));
        assertEquals("2020.01.02 03:04:05\n2099.12.31 23:59:58", text(phone, R.id.tv_start_time));
        assertEquals(string(R.string.no), text(phone, R.id.tv_assign_permissions));
        assertEquals(View.GONE, view(phone, R.id.lay_add_time).getVisibility());
    }

    @Test
    public void autoLockIsSavedAndTheOpenCommandFollowsIt() throws Exception {
        String owner = newMobile();
        // The StandInLock is installed under the same code that is bound next, so the test can
        // read its locked state after the app sends the open command.
        StandInLock lock = StandInLock.install(lockOf(owner, 1));
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_set);
        top(phone, KeyEditDeviceNameActivity.class);
        CheckBox autoLock = view(phone, R.id.cb_autolock);
        // A freshly bound key starts with auto-lock off.
        assertFalse(autoLock.isChecked());
        autoLock.performClick();
        // The click saves asynchronously; waiting on the first device in DeviceManager checks the
        // in-app copy, and the next line checks the server copy.
        assertTrue(phone.waitFor(() -> DeviceManager.getInstance().getDevices().get(0).getAutoClose() == 1));
        assertEquals(1, keyOnServer(owner, lockOf(owner, 1)).getInt("autoClose"));
        phone.back();
        tab(phone, 0);
        // Bluetooth is enabled only now, after the setting is saved, and before the lock icon on
        // the home tab is tapped.
        StandInLock.setBluetoothEnabled(true);
        click(phone, R.id.iv_lock_state);
        assertTrue(phone.waitFor(() -> !lock.isLocked()));
        // After phone.pass(5500) the lock is expected to have closed again by itself, because
        // auto-lock was turned on above and the lock was open just before.
        phone.pass(5500);
        assertTrue(lock.isLocked());
    }

    @Test
    public void aFailedAutoLockSavePutsTheSwitchBack() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_set);
        // Deleting the key on the server while the settings screen is open makes the save fail, so
        // the switch must flip back and the server's message appear as the last toast.
        api().postDeleteKey(owner, lockOf(owner, 1)).execute();
        CheckBox autoLock = view(phone, R.id.cb_autolock);
        autoLock.performClick();
        assertTrue(phone.waitFor(() -> !autoLock.isChecked()));
        assertEquals("This lock is not bound", lastToast());
    }

    @Test
    public void renameChangesTheNameOnBothLists() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        // The list is kept so the same row can be read again after returning from the settings
        // screen.
        RecyclerView list = openKeysTab(phone, 1);
        tap(phone, tapKey(phone, list, 0), R.id.tv_set);
        click(phone, R.id.lay_lock_name);
        top(phone, EditLockNameActivity.class);
        click(phone, R.id.rl_base_right);
        // Saving an empty name must leave the edit screen on top.
        type(phone, R.id.et_lock_name, "");
        click(phone, R.id.rl_base_right);
        top(phone, EditLockNameActivity.class);
        type(phone, R.id.et_lock_name, "Front door");
        click(phone, R.id.rl_base_right);
        // A valid name returns to the settings screen, and the new name must then show there, on
        // the server, in the key list row and on the home pager.
        assertTrue(phone.waitFor(() -> phone.top() instanceof KeyEditDeviceNameActivity));
        assertEquals("Front door", text(phone, R.id.tv_lock_name));
        assertEquals("Front door", keyOnServer(owner, lockOf(owner, 1)).getString("deviceName"));
        phone.back();
        assertTrue(phone.waitFor(() -> "Front door".equals(rowText(phone, list, 0, R.id.tv_name))));
        tab(phone, 0);
        // The home tab shows locks in a pager, so the first child page is read for its name view.
        ViewGroup pager = view(phone, R.id.vp_locks);
        assertEquals("Front door", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
