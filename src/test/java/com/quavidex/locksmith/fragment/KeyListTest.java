/*
 * Robolectric tests of the keys tab. Each test registers users through `api()`, binds or grants
 * locks, and launches the app logged in as one of them. It then drives the key list and its popups
 * by tapping real views. The static helpers chain together: `openKeysTab` selects the tab and
 * waits for an exact row count, `row` scrolls a position into view and waits for its holder,
 * `tapKey` clicks that row and returns the newest popup, and `tap` clicks a view inside any root
 * and settles. Outcomes are checked on screen and again by querying the server.
 */
package com.quavidex.locksmith.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class KeyListTest extends AppTestCase {

    /** A lock code of 12 hex digits that belongs to one test's owner. */
    public static String lockOf(String mobile, int n) {
        // Keeps every digit of the mobile after its first three, so codes stay unique per owner
        // and per `n`. For example, mobile "13912345678" with n = 1 gives "C0D1" + "12345678" =
        // "C0D112345678". The tests pass n from 1 to 4, so `n` stays one digit.
        return "C0D" + n + mobile.substring(3);
    }

    /** Grants an account key through the server, as the grant screen does. */
    public static void grantAccount(String owner, String code, String mobile, long begin, long end, int permanent,
                                    int authorization) throws Exception {
        // Empty strings fill the name-like arguments, and 1 sits after the code. A status other
        // than 200 fails the calling test at setup, before any phone is launched.
        assertEquals(200, api().postAuthorizeAccount("", code, 1, mobile, "", owner, "", begin, end, permanent,
                authorization).execute().code());
    }

    /** Taps the keys tab in the bottom bar and waits for the list to show count rows. */
    public static RecyclerView openKeysTab(Phone phone, int count) {
        // In these tests, tab index 1 is the keys tab and index 0 is the home tab that holds the
        // lock pager.
        tab(phone, 1);
        RecyclerView list = view(phone, R.id.rv_key);
        // The adapter fills asynchronously from the server, so the count is polled rather than
        // read once. If `waitFor` returns false, the assertion fails.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == count));
        return list;
    }

    /** The row of a key, scrolled into view. */
    public static View row(Phone phone, RecyclerView list, int position) {
        // Scrolling only requests a layout, so the holder for the position may not exist yet. The
        // lookup is polled until it does, then repeated for the return value.
        list.scrollToPosition(position);
        assertTrue(phone.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a key's row; the popup of its actions opens. */
    public static View tapKey(Phone phone, RecyclerView list, int position) {
        // The click goes to the row's `lay_content` child. `performClick` returns false when that
        // view has no click listener, which fails the assertion.
        assertTrue(row(phone, list, position).findViewById(R.id.lay_content).performClick());
        phone.settle();
        // Relies on the popup just opened by this tap being the newest one the application has
        // shown.
        return popup();
    }

    public static View popup() {
        // Robolectric's application shadow tracks the latest popup window. Each call therefore
        // sees the popup opened by the most recent tap, such as the delete confirmation after
        // `tv_delete`.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static void tap(Phone phone, View root, int id) {
        // Fails if the view has no click listener. The `settle` that follows lets any popup or
        // screen change finish before the caller reads it.
        assertTrue(root.findViewById(id).performClick());
        phone.settle();
    }

    public static String rowText(Phone phone, RecyclerView list, int position, int id) {
        return ((TextView) row(phone, list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void keysTabListsTheKeysAndATapOpensThePopup() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        Phone phone = launchLoggedIn(owner, "secret1");
        RecyclerView list = openKeysTab(phone, 1);
        // The owner's own bound lock lists its code as the name, the numbered code and the owner's
        // mobile as its source.
        assertEquals(lockOf(owner, 1), rowText(phone, list, 0, R.id.tv_name));
        assertEquals(string(R.string.key_number, lockOf(owner, 1)), rowText(phone, list, 0, R.id.tv_number));
        assertEquals(string(R.string.key_from, owner), rowText(phone, list, 0, R.id.tv_from));
        View popup = tapKey(phone, list, 0);
        // For a lock the user bound themselves, all six actions are checked as visible.
        for (int id : new int[]{R.id.tv_examine, R.id.tv_set, R.id.tv_account_authorization,
                R.id.tv_temporary_authorization, R.id.tv_go_unlock, R.id.tv_delete}) {
            assertEquals(View.VISIBLE, popup.findViewById(id).getVisibility());
        }
    }

    @Test
    public void popupActionsFollowTheKeysRoleAndTime() throws Exception {
        String owner = newMobile();
        String ownerId = register(owner, "secret1");
        String friend = newMobile();
        register(friend, "secret2");
        long now = System.currentTimeMillis();
        // Binds four locks, C0D1… to C0D4…, to the owner before any of them is shared with the
        // friend.
        for (int n = 1; n <= 4; n++) {
            bindLock(ownerId, lockOf(owner, n));
        }
        // Grant 1 is permanent with authorization 0, and grant 2 is permanent with authorization
        // 1.
        grantAccount(owner, lockOf(owner, 1), friend, 0, 0, 1, 0);
        grantAccount(owner, lockOf(owner, 2), friend, 0, 0, 1, 1);
        assertEquals(200, api().postAuthorizeTemporary("", lockOf(owner, 3), 1, friend, "", owner, "", 15)
                .execute().code());
        // A non-permanent account key whose window starts 3600000 ms after `now` and ends 7200000
        // ms after it. The window has not begun when the list is checked.
        grantAccount(owner, lockOf(owner, 4), friend, now + 3600000, now + 7200000, 0, 1);
        Phone phone = launchLoggedIn(friend, "secret2");
        RecyclerView list = openKeysTab(phone, 4);
        // Expected visibility of the account and temporary authorization actions for rows 0 to 2.
        // Only row 1 shows the temporary action. The rows are taken to list the first three grants
        // in the order they were made.
        int[][] shown = {{View.GONE, View.GONE}, {View.GONE, View.VISIBLE}, {View.GONE, View.GONE}};
        for (int i = 0; i < 3; i++) {
            View popup = tapKey(phone, list, i);
            assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_examine).getVisibility());
            assertEquals(shown[i][0], popup.findViewById(R.id.tv_account_authorization).getVisibility());
            assertEquals(shown[i][1], popup.findViewById(R.id.tv_temporary_authorization).getVisibility());
            // Cancelling closes each popup, so the next `tapKey` reads the popup its own tap
            // opened.
            tap(phone, popup, R.id.tv_cancel);
        }
        // A key whose window has not begun opens no details.
        tap(phone, tapKey(phone, list, 3), R.id.tv_examine);
        // The refusal arrives as a toast, and the main screen stays on top.
        assertEquals(string(R.string.authotization_time_noarrive), lastToast());
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void ownersDeleteIsConfirmedAndRemovesTheLockFromBothLists() throws Exception {
        String owner = newMobile();
        String ownerId = register(owner, "secret1");
        bindLock(ownerId, lockOf(owner, 1));
        bindLock(ownerId, lockOf(owner, 2));
        Phone phone = launchLoggedIn(owner, "secret1");
        RecyclerView list = openKeysTab(phone, 2);
        // The first delete is cancelled, so the list must still hold both locks when the delete is
        // tapped again.
        tap(phone, tapKey(phone, list, 0), R.id.tv_delete);
        tap(phone, popup(), R.id.tv_cancel);
        tap(phone, tapKey(phone, list, 0), R.id.tv_delete);
        // The second delete opens a confirmation popup, and its own `tv_delete` is what sends the
        // request.
        View confirm = popup();
        tap(phone, confirm, R.id.tv_delete);
        // A quick second tap is dropped, so no second request fails on the gone lock.
        tap(phone, confirm, R.id.tv_delete);
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(lockOf(owner, 2), rowText(phone, list, 0, R.id.tv_name));
        // No toast means no request failed, including any that a second tap could have started.
        assertEquals(null, lastToast());
        assertEquals(200, api().postDeviceIsBind(lockOf(owner, 1)).execute().code());
        // The response body is searched as text. `"isBind":0` shows the server no longer has the
        // first lock bound.
        assertTrue(api().postDeviceIsBind(lockOf(owner, 1)).execute().body().string().contains("\"isBind\":0"));
        tab(phone, 0);
        ViewPager pager = view(phone, R.id.vp_locks);
        // The home tab's pager also drops to one page, so both lists were refreshed after the
        // delete.
        assertTrue(phone.waitFor(() -> pager.getAdapter().getCount() == 1));
    }

    @Test
    public void anotherHoldersDeleteRemovesOnlyTheirGrant() throws Exception {
        String owner = newMobile();
        bindLock(register(owner, "secret1"), lockOf(owner, 1));
        String friend = newMobile();
        register(friend, "secret2");
        grantAccount(owner, lockOf(owner, 1), friend, 0, 0, 1, 0);
        Phone phone = launchLoggedIn(friend, "secret2");
        RecyclerView list = openKeysTab(phone, 1);
        tap(phone, tapKey(phone, list, 0), R.id.tv_delete);
        // For a holder who was granted the key, the delete takes effect without a confirmation
        // step, and the empty view appears once the list is empty.
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_empty).getVisibility() == View.VISIBLE));
        // The friend's `content` array on the server is empty, while the owner's list still names
        // the lock.
        assertEquals("[]", new org.json.JSONObject(api().postGetKeysList(friend).execute().body().string())
                .getJSONArray("content").toString());
        assertTrue(api().postGetKeysList(owner).execute().body().string().contains(lockOf(owner, 1)));
    }

    @Test
    public void goUnlockShowsTheHomeTabOnThatLock() throws Exception {
        String owner = newMobile();
        String ownerId = register(owner, "secret1");
        bindLock(ownerId, lockOf(owner, 1));
        bindLock(ownerId, lockOf(owner, 2));
        Phone phone = launchLoggedIn(owner, "secret1");
        RecyclerView list = openKeysTab(phone, 2);
        // Go-unlock is tapped on the second row, position 1.
        tap(phone, tapKey(phone, list, 1), R.id.tv_go_unlock);
        ViewPager pager = view(phone, R.id.vp_locks);
        assertTrue(pager.isShown());
        // The pager opens on the same index as the tapped row.
        assertEquals(1, pager.getCurrentItem());
        // The bottom bar's first child being selected shows the app switched to the home tab.
        assertTrue(((ViewGroup) view(phone, R.id.main_bottombar_container)).getChildAt(0).isSelected());
    }
}
