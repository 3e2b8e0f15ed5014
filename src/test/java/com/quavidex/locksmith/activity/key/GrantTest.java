/*
 * Drives the two grant screens opened from a key's menu on the keys tab: account grants and
 * temporary grants. KeyListTest helpers bind a lock, open the keys tab and pick a menu entry.
 * pickTime and drag set times by flinging wheel pickers to either end, because those ends can be
 * predicted. keyOnServer reads the stored key back from the server, so each successful grant is
 * checked by what actually arrived. Refusals are checked by their toasts; those shown without a
 * wait are decided on the screen, and the waited ones come back from the server.
 */
package com.quavidex.locksmith.activity.key;

import static com.quavidex.locksmith.fragment.KeyListTest.grantAccount;
import static com.quavidex.locksmith.fragment.KeyListTest.lockOf;
import static com.quavidex.locksmith.fragment.KeyListTest.openKeysTab;
import static com.quavidex.locksmith.fragment.KeyListTest.popup;
import static com.quavidex.locksmith.fragment.KeyListTest.tap;
import static com.quavidex.locksmith.fragment.KeyListTest.tapKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.host.Phone;
import com.quavidex.host.StandInContacts;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.utils.DateTimeUtil;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class GrantTest extends AppTestCase {

    /** Drags a wheel by dy pixels and holds still before letting go, so it does not spin on. */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The move is one 100 ms step, and the lift comes 1000 ms later at the same spot.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    /**
     * Picks a time on the wheels: drags year, hour, minute and second to their first (-1) or last
     * (1) item; 0 leaves a wheel where it stands.
     */
    private static void pickTime(Phone phone, int field, int year, int hour, int minute, int second) {
        click(phone, field);
        View pop = popup();
        // The year wheel is the first child of the wheelPicker group; the other date wheels are
        // never dragged, so the date part stays as it opened.
        View[] wheels = {((ViewGroup) pop.findViewById(R.id.wheelPicker)).getChildAt(0),
                pop.findViewById(R.id.hour_wheel), pop.findViewById(R.id.minute_wheel),
                pop.findViewById(R.id.second_wheel)};
        int[] ends = {year, hour, minute, second};
        for (int i = 0; i < wheels.length; i++) {
            if (ends[i] != 0) {
                // A 100000 px drag goes past every item, so the wheel stops at an end. A -1 gives
                // +100000, a downward drag that lands on the first item; a 1 lands on the last.
                drag(wheels[i], -ends[i] * 100000f);
            }
        }
        // Complete writes the wheels' time into the field that opened the popup.
        tap(phone, pop, R.id.tv_complete);
    }

    private static void tick(Phone phone, int id) {
        view(phone, id).performClick();
        phone.settle();
    }

    private static JSONObject keyOnServer(String mobile, String code) throws Exception {
        // The key detail reply wraps the key record in "content".
        return new JSONObject(api().getKeyDetail(mobile, code).execute().body().string()).getJSONObject("content");
    }

    @Test
    public void accountGrantWithAWindowFromTheWheelsReachesTheGrantee() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        String friend = newMobile();
        register(friend, "secret2");
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_account_authorization);
        top(phone, KeyAuthorizationActivity.class);
        type(phone, R.id.et_authorized, friend);
        type(phone, R.id.et_auth_name, "Friend");
        // Year kept, hour first, minute last and second first give today's date at 00:59:00.
        pickTime(phone, R.id.tv_auth_start_time, 0, -1, 1, -1);
        String start = text(phone, R.id.tv_auth_start_time);
        assertEquals(DateTimeUtil.formatDateTime(new Date(), "yyyy.MM.dd") + " 00:59:00", start);
        // Every wheel at its last item gives a date in 2100 at 23:59:59.
        pickTime(phone, R.id.tv_auth_end_time, 1, 1, 1, 1);
        String end = text(phone, R.id.tv_auth_end_time);
        assertTrue(end, end.startsWith("2100.") && end.endsWith(" 23:59:59"));
        // Opened again, the wheels stand on the time shown, and Complete keeps it.
        click(phone, R.id.tv_auth_start_time);
        tap(phone, popup(), R.id.tv_complete);
        assertEquals(start, text(phone, R.id.tv_auth_start_time));
        tick(phone, R.id.cb_assign_permissions);
        click(phone, R.id.rl_base_right);
        // The success toast uses a custom view, so it is recognised by its tv_success view rather
        // than by its text.
        assertTrue(phone.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.tv_success));
        phone.pass(3000);
        top(phone, MainActivity.class);
        JSONObject key = keyOnServer(friend, lockOf(owner, 1));
        // The server stores the shown times as parsed milliseconds. The grant is not permanent,
        // and authorization is 1 because cb_assign_permissions was ticked.
        assertEquals(DateTimeUtil.stringParserToLong(start), key.getLong("beginTime"));
        assertEquals(DateTimeUtil.stringParserToLong(end), key.getLong("endTime"));
        assertEquals(0, key.getInt("permanent"));
        assertEquals(1, key.getInt("authorization"));
        assertEquals("Friend", key.getString("fullName"));

        // The owner's session is dropped first, so the friend's launch starts logged out.
        SharePreferecnceUtils.setLoginState(false);
        Phone friendsPhone = launchLoggedIn(friend, "secret2");
        openKeysTab(friendsPhone, 1);
    }

    @Test
    public void accountGrantRefusesOwnNumberEmptyFieldsAndMissingTimesAndGrantsPermanently() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_account_authorization);
        type(phone, R.id.et_authorized, "139 0000-0000");
        // The send button stays disabled until both the number and the name have text.
        assertFalse(view(phone, R.id.rl_base_right).isEnabled());
        type(phone, R.id.et_auth_name, "Someone");
        assertTrue(view(phone, R.id.rl_base_right).isEnabled());
        click(phone, R.id.rl_base_right);
        // The checks run in order: start time, then end time, then number, then self-grant; each
        // refusal below needs the ones before it to pass.
        assertEquals(string(R.string.please_select_the_start_time), lastToast());
        pickTime(phone, R.id.tv_auth_start_time, 0, 0, 0, 0);
        click(phone, R.id.rl_base_right);
        assertEquals(string(R.string.please_select_the_end_time), lastToast());
        // " - " counts as empty, and the owner's number with a dash still matches the owner, so
        // spaces and dashes are stripped before the checks.
        type(phone, R.id.et_authorized, " - ");
        click(phone, R.id.rl_base_right);
        assertEquals(string(R.string.phone_number_is_empty), lastToast());
        type(phone, R.id.et_authorized, owner.substring(0, 3) + "-" + owner.substring(3));
        click(phone, R.id.rl_base_right);
        assertEquals(string(R.string.can_not_auth_myself), lastToast());
        // The times come back when permanent is unticked; a permanent grant needs none.
        tick(phone, R.id.cb_time_authorize);
        assertEquals("-", text(phone, R.id.tv_auth_start_time));
        tick(phone, R.id.cb_time_authorize);
        assertEquals(string(R.string.please_select_the_end_time), text(phone, R.id.tv_auth_end_time));
        tick(phone, R.id.cb_time_authorize);
        String friend = newMobile();
        type(phone, R.id.et_authorized, friend);
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));
        JSONObject key = keyOnServer(friend, lockOf(owner, 1));
        // A permanent grant is stored with endTime 0, and authorization is 0 because the
        // permissions box stayed unticked.
        assertEquals(1, key.getInt("permanent"));
        assertEquals(0, key.getLong("endTime"));
        assertEquals(0, key.getInt("authorization"));
    }

    @Test
    public void aContactFillsPhoneAndName() throws Exception {
        StandInContacts.install();
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_account_authorization);
        // With contacts permission denied, the phonebook row only shows a toast and starts no
        // picker.
        phone.grantPermissions(false);
        click(phone, R.id.rl_phonebook);
        assertEquals(string(R.string.openauthorization_readcontact), lastToast());
        phone.grantPermissions(true);
        click(phone, R.id.rl_phonebook);
        // The first intent that leaves the app is the contact picker, and reply answers it with
        // the chosen contact.
        assertEquals(Intent.ACTION_PICK, phone.outside().get(0).getAction());
        phone.reply(Activity.RESULT_OK, new Intent().setData(StandInContacts.add("Ann Lee", "139 1234 5678")));
        assertEquals("Ann Lee", text(phone, R.id.et_auth_name));
        // The contact's number is filled with its spaces removed.
        assertEquals("13912345678", text(phone, R.id.et_authorized));
        click(phone, R.id.rl_phonebook);
        phone.reply(Activity.RESULT_OK, new Intent().setData(StandInContacts.add("No Number", null)));
        assertEquals("No Number", text(phone, R.id.et_auth_name));
        // A contact without a number still fills the name but empties the number field.
        assertEquals("", text(phone, R.id.et_authorized));
    }

    @Test
    public void temporaryGrantOpensTheSharePanelAndCancelShowsTheTemporaryList() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        String friend = newMobile();
        Phone phone = launchLoggedIn(owner, "secret1");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_temporary_authorization);
        top(phone, KeyTemporaryActivity.class);
        type(phone, R.id.et_temp_phone, friend);
        type(phone, R.id.et_temp_name, "Guest");
        click(phone, R.id.lay_authorization_time);
        View pop = popup();
        // The duration popup has a single wheel; flinging it to its last item selects the
        // 60-minute option.
        drag(pop.findViewById(R.id.wheelPicker), -100000f);
        tap(phone, pop, R.id.tv_complete);
        assertEquals(string(R.string.time_min_60), text(phone, R.id.tv_temp_time));
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> view(phone, R.id.rl_wxsharetext).getVisibility() == View.VISIBLE));
        JSONObject key = keyOnServer(friend, lockOf(owner, 1));
        // The stored window spans exactly 60 minutes, and roleType 3 is what this temporary grant
        // is stored with.
        assertEquals(60 * 60000L, key.getLong("endTime") - key.getLong("beginTime"));
        assertEquals(3, key.getInt("roleType"));
        // WeChat is another app, not on this phone: the screen says so and stays.
        click(phone, R.id.ll_wxsharetext);
        assertEquals(string(R.string.toast_no_wechat), lastToast());
        top(phone, KeyTemporaryActivity.class);
        // Cancelling the share panel returns to the main screen, with the temporary list selected
        // after the 600 ms pass.
        click(phone, R.id.tv_cancel_wxsharetext);
        phone.pass(600);
        top(phone, MainActivity.class);
        assertTrue(view(phone, R.id.authorization_provisional).isSelected());
    }

    @Test
    public void temporaryGrantRefusesTheOwnerAndShowsTheServersRefusal() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        String friend = newMobile();
        register(friend, "secret2");
        // The friend holds a granted key to the owner's lock and tries to pass it back to the
        // owner.
        grantAccount(owner, lockOf(owner, 1), friend, 0, 0, 1, 1);
        Phone phone = launchLoggedIn(friend, "secret2");
        tap(phone, tapKey(phone, openKeysTab(phone, 1), 0), R.id.tv_temporary_authorization);
        type(phone, R.id.et_temp_name, "Owner");
        type(phone, R.id.et_temp_phone, owner);
        click(phone, R.id.rl_base_right);
        // Naming the owner is refused on the screen, with no wait.
        assertEquals(string(R.string.can_not_auth_host), lastToast());
        // Deleting the friend's grant on the server leaves the screen unaware, so the next attempt
        // reaches the server and comes back refused.
        api().postAuthorizeDelete(lockOf(owner, 1), friend).execute();
        type(phone, R.id.et_temp_phone, newMobile());
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> "No right to grant this lock".equals(lastToast())));
        // After a refusal the share panel stays hidden.
        assertEquals(View.GONE, view(phone, R.id.rl_wxsharetext).getVisibility());
    }
}
