/*
 * Drives the owner's authorization tab through a Phone. Each test first calls ownerWithLock, which
 * sets mOwner, mOwnerId and mLock for the grant helpers to read, so it must run before them.
 * Grants are made straight through the server API, then openTab logs in and the test reads or acts
 * on the expandable lists. Helpers find the list of whichever inner tab is visible, map group and
 * child positions to laid-out rows, and send raw touch events to the pull-to-refresh list and the
 * wheel pickers. Values the screen cannot show are checked in the server's stored detail.
 */
package com.quavidex.locksmith.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountEditActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalEditActivity;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.home.PeopleActivity;
import com.quavidex.locksmith.utils.DateTimeUtil;
import com.quavidex.locksmith.weight.CustomDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import java.time.Duration;

/**
 * The authorization tab (jobs 22-27): the grants the user made, by person, their details, edits
 * and deletes, on grants made on the server through the app's own request code.
 */
@Config(qualifiers = "w360dp-h800dp")
public class AuthorizationTabTest extends AppTestCase {
    /**
     * One hour in milliseconds, used to put grant windows in the past relative to now.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Set by ownerWithLock and read by the grant helpers and openTab; they stay null until it
     * runs.
     */
    private String mOwner;
    private String mOwnerId;
    private String mLock;

    /** An owner with a lock; the grants below are made on it. */
    private void ownerWithLock() throws Exception {
        mOwner = newMobile();
        mOwnerId = register(mOwner, "secret1");
        // The lock code is the owner's number with A in front, so each test gets its own lock; a
        // second lock in one test uses B the same way.
        mLock = "A" + mOwner;
        bindLock(mOwnerId, mLock);
    }

    /** The owner grants a new person account access to the lock; returns the person's number. */
    private String grantAccount(String lock, String lockName, String name, long begin, long end, int permanent) throws Exception {
        String mobile = newMobile();
        // A permanent flag of 1 with begin and end of 0 is the grant most tests use, and the list
        // shows it as permanent.
        api().postAuthorizeAccount(lockName, lock, 1, mobile, name, mOwner, "Owner", begin, end, permanent, 0).execute();
        return mobile;
    }

    /**
     * Grants a new person temporary access to mLock, named Front, for the given number of minutes,
     * and returns that person's number.
     */
    private String grantTemporary(String name, int minutes) throws Exception {
        String mobile = newMobile();
        api().postAuthorizeTemporary("Front", mLock, 1, mobile, name, mOwner, "Owner", minutes).execute();
        return mobile;
    }

    /** Logs the owner in and opens the authorization tab, on its account list once it has loaded. */
    private Phone openTab() {
        Phone phone = launchLoggedIn(mOwner, "secret1");
        tab(phone, 2);
        // Waiting for the latest dialog to close, then passing 100, lets the list lay out its rows
        // before tests read them.
        assertTrue(phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        phone.pass(100);
        return phone;
    }

    /** The list of the inner tab now shown. */
    private static PullToRefreshExpandableListView shownList(Phone phone) {
        // The inner tabs are children of one container and only the visible one holds the current
        // list; if none is visible the helper fails the test instead of returning null.
        ViewGroup tabs = view(phone, R.id.authorization_fragment);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return tabs.getChildAt(i).findViewById(R.id.PullToRefreshExpandableListView);
            }
        }
        throw new AssertionError("no list shown");
    }

    private static ExpandableListView list(Phone phone) {
        return shownList(phone).getRefreshableView();
    }

    private static int groups(Phone phone) {
        // Groups are people; each child under a group is one grant.
        return list(phone).getExpandableListAdapter().getGroupCount();
    }

    /** The row laid out on screen at a packed group or child position. */
    private static View row(Phone phone, long packed) {
        ExpandableListView list = list(phone);
        // getChildAt takes an index among laid-out views, so the flat position is offset by the
        // first visible one; a row scrolled off screen gives null.
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private static View row(Phone phone, int group, int child) {
        return row(phone, ExpandableListView.getPackedPositionForChild(group, child));
    }

    private static String groupText(Phone phone, int group) {
        View row = row(phone, ExpandableListView.getPackedPositionForGroup(group));
        return ((TextView) row.findViewById(R.id.tv_authorization_group_name)).getText().toString();
    }

    private static String rowText(Phone phone, int group, int child, int id) {
        return ((TextView) row(phone, group, child).findViewById(id)).getText().toString();
    }

    private static void tapGrant(Phone phone, int group, int child) {
        ExpandableListView list = list(phone);
        // performItemClick is given the flat position and the adapter id at it, as a real tap
        // would pass them; settle then runs the work the click starts.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(row(phone, group, child), flat, list.getItemIdAtPosition(flat));
        phone.settle();
    }

    /** Taps check, edit or delete in the dialog the tap on a grant opened. */
    private static void choose(Phone phone, int id) {
        // Fails early if the tap on the grant opened no dialog, as happens for an expired grant.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        phone.settle();
    }

    /** Taps a switch (one with no click listener of its own). */
    private static void toggle(Phone phone, int id) {
        view(phone, id).performClick();
        phone.settle();
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(Phone phone) {
        PullToRefreshExpandableListView pull = shownList(phone);
        // Distances are scaled by density so the pull covers the same dp on any screen: a small
        // first move starts the drag and a second reaches 150 dp below the start before the finger
        // lifts.
        float dp = pull.getResources().getDisplayMetrics().density;
        float x = pull.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10 + 30 * dp, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10 + 150 * dp, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10 + 150 * dp, 0));
        phone.settle();
    }

    /** A finger turns the wheel on by the given distance, slowly enough not to fling. */
    private static void spin(WheelPicker wheel, float pixels) {
        long t = SystemClock.uptimeMillis();
        // The move and the release are a second apart in event time, keeping the speed low; moving
        // up by the given pixels turns the wheel by that distance.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - pixels, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - pixels, 0));
    }

    private static View popup() {
        // Content of the most recently shown popup window, where the time and duration wheels are.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static long minutes(String window) {
        // Takes a "start - end" window as the list shows it and returns the whole minutes between
        // the ends; ends an hour apart give 3600000 / 60000 = 60.
        String[] ends = window.split(" - ");
        return (DateTimeUtil.stringDotToLong(ends[1]) - DateTimeUtil.stringDotToLong(ends[0])) / 60000;
    }

    private static JSONObject detail(String lock, String mobile) throws Exception {
        String reply = api().postAuthorizeGetAuthorizationDetail(lock, mobile).execute().body().string();
        // optJSONObject returns null rather than throwing when the reply has no content object.
        return new JSONObject(reply).optJSONObject("content");
    }

    @Test
    public void accountGrantsAreListedByPersonExpiredOnesMarkedAndAPullReloads() throws Exception {
        ownerWithLock();
        // A second lock lets the same friend hold one permanent grant and one that ended an hour
        // ago, so both appear under one person.
        String back = "B" + mOwner;
        bindLock(mOwnerId, back);
        long now = System.currentTimeMillis();
        String friend = grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        api().postAuthorizeAccount("Back", back, 1, friend, "Friend", mOwner, "Owner", now - 2 * HOUR, now - HOUR, 0, 0).execute();
        // The temporary grant must not appear among the account groups, which is why the count
        // below is 1.
        grantTemporary("Visitor", 30);
        Phone phone = openTab();

        assertEquals(1, groups(phone));
        // A group title is the name, two spaces, then the number.
        assertEquals("Friend  " + friend, groupText(phone, 0));
        assertEquals("Front", rowText(phone, 0, 0, R.id.tv_authorization_lock_name));
        assertEquals(string(R.string.authorization_permanent), rowText(phone, 0, 0, R.id.tv_authorization_time));
        assertFalse(row(phone, 0, 0).findViewById(R.id.tv_authorization_expired).isShown());
        assertEquals(back, rowText(phone, 0, 1, R.id.tv_authorization_lock_code));
        // The expired grant ran from two hours ago to one hour ago, so its shown window is 60
        // minutes and it is marked expired.
        assertEquals(60, minutes(rowText(phone, 0, 1, R.id.tv_authorization_time)));
        assertTrue(row(phone, 0, 1).findViewById(R.id.tv_authorization_expired).isShown());

        // Made after the tab loaded, so it shows only once the pull reloads the list, as the
        // second group.
        String neighbour = grantAccount(mLock, "Front", "Neighbour", 0, 0, 1);
        pull(phone);
        assertTrue(phone.waitFor(() -> groups(phone) == 2));
        phone.pass(100);
        assertEquals("Neighbour  " + neighbour, groupText(phone, 1));
    }

    @Test
    public void temporaryGrantsAreListedInTheSecondTabAndNoGrantsShowTheEmptyView() throws Exception {
        ownerWithLock();
        Phone phone = openTab();
        // With no grants both inner tabs show their empty view; after the pull, the account grant
        // made below must not appear on the temporary tab.
        assertTrue(list(phone).getEmptyView().isShown());
        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> list(phone).getEmptyView().isShown()));

        String visitor = grantTemporary("Visitor", 30);
        grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        pull(phone);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));
        phone.pass(100);
        assertFalse(list(phone).getEmptyView().isShown());
        assertEquals("Visitor  " + visitor, groupText(phone, 0));
        assertEquals(30, minutes(rowText(phone, 0, 0, R.id.tv_authorization_time)));
    }

    @Test
    public void aFailedReloadShowsTheMessageAndLeavesNoStaleGrantToTap() throws Exception {
        ownerWithLock();
        grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        grantTemporary("Visitor", 30);
        Phone phone = openTab();
        assertEquals(1, groups(phone));
        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));

        // Replacing the app's static Retrofit instance with one aimed at a local address where
        // nothing answers makes later requests fail, so the pull must show the network error and
        // empty the list instead of keeping old grants.
        ReflectionHelpers.setStaticField(HttpReqManager.class, "retrofit", new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:1/").build());
        pull(phone);
        assertTrue(phone.waitFor(() -> string(R.string.network_error).equals(lastToast())));
        assertEquals(0, groups(phone));
        click(phone, R.id.authorization_account);
        // The account tab, loaded before the failure, must also come back empty after its own
        // failed pull.
        pull(phone);
        assertEquals(0, groups(phone));
    }

    @Test
    public void checkOpensTheDetailsOfAGrantInItsWindowAndRefusesAnExpiredOne() throws Exception {
        ownerWithLock();
        long now = System.currentTimeMillis();
        String friend = grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        // A non-permanent grant whose window ended an hour ago; tapping it must give the overtime
        // toast and open no CustomDialog.
        grantAccount(mLock, "Front", "Late", now - 2 * HOUR, now - HOUR, 0);
        String visitor = grantTemporary("Visitor", 45);
        Phone phone = openTab();

        // The groups here are Friend then Late, so group 1, child 0 is the expired grant.
        tapGrant(phone, 1, 0);
        assertEquals(string(R.string.authotization_overtime), lastToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountDetailActivity));
        // Opened from this tab, the title reads account_authorization; opened from the people
        // screen it reads people_manager.
        assertEquals(string(R.string.account_authorization), text(phone, R.id.tv_base_left));
        assertEquals(friend, text(phone, R.id.authorization_licensed_to));
        assertEquals("Friend", text(phone, R.id.authorization_monicker));
        assertEquals(string(R.string.authorization_permanent), text(phone, R.id.authorization_time_permissions));
        assertEquals(string(R.string.authorization_no), text(phone, R.id.authorization_assign_permissions));
        phone.back();

        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));
        phone.pass(100);
        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalDetailActivity));
        assertEquals(visitor, text(phone, R.id.authorization_phone_number));
        // The temporary detail shows the grant's length through the authorization_min format, here
        // with 45.
        assertEquals(string(R.string.authorization_min, 45), text(phone, R.id.authorization_authorized_time));
    }

    @Test
    public void editingAnAccountGrantSetsItsWindowFromTheWheelsAndItsRightToGrant() throws Exception {
        ownerWithLock();
        String friend = grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        Phone phone = openTab();
        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_edit);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountEditActivity));
        // The grant was made permanent, so the time switch starts on; turning it off makes a start
        // time required before saving.
        assertTrue(((CheckBox) view(phone, R.id.sw_authorization_time_permissions)).isChecked());
        toggle(phone, R.id.sw_authorization_time_permissions);
        click(phone, R.id.tv_base_right);
        assertEquals(string(R.string.please_select_the_start_time), lastToast());

        click(phone, R.id.lin_authorization_start_time);
        popup().findViewById(R.id.tv_complete).performClick();
        // Lets queued work run before the end-date popup opens.
        phone.pass(1000);
        click(phone, R.id.lin_authorization_end_date);
        // Only the first wheel of the end-date picker is spun, by 75 pixels; the saved window is
        // then about a year long.
        spin((WheelPicker) ((ViewGroup) popup().findViewById(R.id.wheelPicker)).getChildAt(0), 75);
        popup().findViewById(R.id.tv_complete).performClick();
        // Turning on assign permission must be stored as authorization 1 on the server, checked at
        // the end.
        toggle(phone, R.id.sw_authorization_assign_permissions);
        // The window text is captured before saving so it can be matched exactly against the list
        // row later.
        String window = text(phone, R.id.authorization_start_time) + " - " + text(phone, R.id.authorization_end_date);
        click(phone, R.id.tv_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));

        // Switching tabs away and back reloads the account list with the saved grant.
        click(phone, R.id.authorization_provisional);
        click(phone, R.id.authorization_account);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));
        phone.pass(100);
        assertEquals(window, rowText(phone, 0, 0, R.id.tv_authorization_time));
        // Minutes divided by 60 and 24 give whole days, for example 525600 minutes give 365; 366
        // is also accepted so a leap day in the window does not fail the test.
        long days = minutes(window) / 60 / 24;
        assertTrue(days == 365 || days == 366);
        assertEquals(1, detail(mLock, friend).getInt("authorization"));
    }

    @Test
    public void editingATemporaryGrantGivesItTheDurationChosenOnTheWheel() throws Exception {
        ownerWithLock();
        grantTemporary("Visitor", 30);
        Phone phone = openTab();
        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));
        phone.pass(100);
        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_edit);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalEditActivity));
        // A 30-minute grant shows as time_min_30 and starts at wheel position 1.
        assertEquals(string(R.string.time_min_30), text(phone, R.id.authorization_authorized_time));

        click(phone, R.id.lin_authorization_person_phone);
        WheelPicker wheel = popup().findViewById(R.id.wheelPicker);
        assertEquals(1, wheel.getCurrentItemPosition());
        // The distance is 2 × 27 dp converted to pixels; afterwards the chosen duration must read
        // time_min_60.
        spin(wheel, 2 * 27 * wheel.getResources().getDisplayMetrics().density);
        popup().findViewById(R.id.tv_complete).performClick();
        assertEquals(string(R.string.time_min_60), text(phone, R.id.authorization_authorized_time));
        click(phone, R.id.tv_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));

        click(phone, R.id.authorization_account);
        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> groups(phone) == 1));
        phone.pass(100);
        assertEquals(60, minutes(rowText(phone, 0, 0, R.id.tv_authorization_time)));
    }

    @Test
    public void anAccountEditScreenWithoutItsGrantSubmitsNothing() {
        // As when the phone brings the screen back in a new process, before any grant is loaded.
        ReflectionHelpers.setStaticField(BaseActivity.class, "mAuthorizationEntity", null);
        // With mAuthorizationEntity null the screen must still build, open both time popups and
        // take their completion, and the save tap must not finish the activity.
        AuthorizationAccountEditActivity edit = Robolectric.buildActivity(AuthorizationAccountEditActivity.class).setup().get();
        for (int row : new int[]{R.id.lin_authorization_start_time, R.id.lin_authorization_end_date}) {
            assertTrue(edit.findViewById(row).performClick());
            popup().findViewById(R.id.tv_complete).performClick();
            // idleFor runs one second of queued main-thread work before the next popup opens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(edit.findViewById(R.id.tv_base_right).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The activity not finishing shows the save tap sent nothing off.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void temporaryGrantsShowAndKeepTheirOwnDuration() throws Exception {
        ownerWithLock();
        grantTemporary("Visitor", 90);
        // 30 * 24 * 60 = 43200 minutes; the detail and edit screens must show it in minutes, and
        // saving it unchanged must keep that length.
        String month = grantTemporary("Month", 30 * 24 * 60);
        Phone phone = openTab();
        click(phone, R.id.authorization_provisional);
        assertTrue(phone.waitFor(() -> groups(phone) == 2));
        phone.pass(100);

        // The groups here are Visitor then Month, so group 1, child 0 is the month-long grant.
        tapGrant(phone, 1, 0);
        choose(phone, R.id.authorization_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalDetailActivity));
        assertEquals(string(R.string.authorization_min, 30 * 24 * 60), text(phone, R.id.authorization_authorized_time));
        phone.back();

        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_edit);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalEditActivity));
        assertEquals(string(R.string.authorization_min, 90), text(phone, R.id.authorization_authorized_time));
        phone.back();

        // Sent again unchanged, the month-long grant keeps its length.
        tapGrant(phone, 1, 0);
        choose(phone, R.id.authorization_edit);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalEditActivity));
        click(phone, R.id.tv_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));
        JSONObject grant = detail(mLock, month);
        // The stored window must still span 43200 minutes after the resend.
        assertEquals(30 * 24 * 60, (grant.getLong("endTime") - grant.getLong("beginTime")) / 60000);
    }

    @Test
    public void deletingAGrantTakesItOffTheListAndTheGranteesKeys() throws Exception {
        ownerWithLock();
        String friend = grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        String gone = grantAccount(mLock, "Front", "Gone", 0, 0, 1);
        Phone phone = openTab();
        assertEquals(2, groups(phone));

        // Deleting Gone on the server first makes the delete from the now stale list fail with the
        // server's message.
        api().postAuthorizeDelete(mLock, gone).execute();
        tapGrant(phone, 1, 0);
        choose(phone, R.id.authorization_delete);
        assertTrue(phone.waitFor(() -> "No key to this lock".equals(lastToast())));

        tapGrant(phone, 0, 0);
        choose(phone, R.id.authorization_delete);
        // Deleting the remaining grant empties the list, and the friend's key list on the server
        // must then be empty too.
        assertTrue(phone.waitFor(() -> list(phone).getEmptyView().isShown()));
        String keys = api().postGetKeysList(friend).execute().body().string();
        assertEquals(0, new JSONObject(keys).getJSONArray("content").length());
    }

    @Test
    public void checkOnThePeopleScreenOpensOneDetailAndADeleteThereReloadsTheTab() throws Exception {
        ownerWithLock();
        grantAccount(mLock, "Front", "Friend", 0, 0, 1);
        Phone phone = openTab();
        assertEquals(1, groups(phone));
        tab(phone, 0);
        click(phone, R.id.lay_people);
        // Waits for the people screen with two rows; the row at index 1 is the one tapped below.
        assertTrue(phone.waitFor(() -> phone.top() instanceof PeopleActivity && people(phone).getChildCount() == 2));
        people(phone).getChildAt(1).findViewById(R.id.lay_root).performClick();
        click(phone, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountDetailActivity));
        assertEquals(string(R.string.people_manager), text(phone, R.id.tv_base_left));
        phone.back();
        // Going back from the detail must return to the people screen, not to the tab.
        assertEquals(PeopleActivity.class, phone.top().getClass());

        people(phone).getChildAt(1).findViewById(R.id.lay_root).performClick();
        click(phone, R.id.tv_people_delete);
        assertTrue(phone.waitFor(() -> people(phone).getChildCount() == 1));
        phone.back();
        tab(phone, 2);
        // The tab must reload on return, so the grant deleted on the people screen is gone and the
        // empty view shows.
        assertTrue(phone.waitFor(() -> list(phone).getEmptyView().isShown()));
    }

    /**
     * The people screen's RecyclerView; its child count is the number of rows laid out, which the
     * waits above rely on.
     */
    private static RecyclerView people(Phone phone) {
        return view(phone, R.id.rv_people);
    }
}
