/*
 * Robolectric tests of a lock's people screen. JUnit creates a new instance for each test, so
 * every test gets fresh mobiles and a fresh lock code from the fields. `people` registers the
 * owner and binds the lock. It grants a permanent account member and a temporary member through
 * the API, launches as the owner, optionally visits the authorization tab, and opens the list with
 * its three rows. `member`, `avatar` and `select` read and tap rows by position, and `pickTime`
 * turns the wheels of the time popup. The tests cover detail and edit screens, deleting a member,
 * adding by number or from the phone book, and refusing the owner's own number.
 */
package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.quavidex.host.Phone;
import com.quavidex.host.StandInContacts;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountEditActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalDetailActivity;
import com.quavidex.locksmith.my.ProfileTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Calendar;

public class PeopleTest extends AppTestCase {
    private final String mOwner = newMobile();
    private final String mAccount = newMobile();
    private final String mTemporary = newMobile();
    private final String mCode = UnlockTest.newCode();

    /** The owner's lock with an account and a temporary member; ends on the people screen. */
    private Phone people(boolean visitAuthorizationTab) throws Exception {
        bindLock(register(mOwner, "secret1"), mCode);
        // Permanent account grant with a 0 to 0 window. The temporary grant below gets 60 as its
        // last argument.
        api().postAuthorizeAccount("Door", mCode, 1, mAccount, "Ann", mOwner, "Bob", 0L, 0L, 1, 0).execute();
        api().postAuthorizeTemporary("Door", mCode, 1, mTemporary, "Tim", mOwner, "Bob", 60).execute();
        Phone phone = launchLoggedIn(mOwner, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        // Opens the provisional authorization page of tab 2 before visiting the people screen. The
        // second test checks that a check still opens a single detail screen afterwards.
        if (visitAuthorizationTab) {
            tab(phone, 2);
            click(phone, R.id.authorization_provisional);
            tab(phone, 0);
        }
        click(phone, R.id.lay_people);
        RecyclerView list = view(phone, R.id.rv_people);
        // Three rows are expected, with Ann at position 1 and Tim at position 2. `pass` lets them
        // be laid out, so holders can be found by position.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 3));
        phone.pass(100);
        return phone;
    }

    @Test
    public void theOwnerChecksSetsAndDeletesMembers() throws Exception {
        // Ann is registered and given an uploaded avatar, so her row loads a picture through
        // Glide.
        String annId = register(mAccount, "secret2");
        api().uploadUserImage(RequestBody.create(MediaType.parse("multipart/form-data"), mAccount),
                MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), ProfileTest.PNG)),
                1, annId).execute();
        Phone phone = people(false);
        assertEquals(View.VISIBLE, view(phone, R.id.tv_add_people).getVisibility());
        assertEquals("Ann  " + mAccount, member(phone, 1).getText().toString());
        // A permanent grant shows the permanent text in the time cell beside the name.
        assertEquals(string(R.string.authorization_permanent), ((TextView) ((View) member(phone, 1).getParent()).findViewById(R.id.tv_time)).getText());

        select(phone, 1, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountDetailActivity));
        phone.back();
        select(phone, 2, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalDetailActivity));
        phone.back();
        select(phone, 1, R.id.tv_people_setting);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountEditActivity));
        phone.back();

        // Waits for Glide to fill Ann's avatar before deleting her. The later check can then tell
        // whether Tim's row shows a loaded picture.
        assertTrue(phone.waitFor(() -> isGlide(avatar(phone, 1))));
        select(phone, 1, R.id.tv_people_delete);
        RecyclerView list = view(phone, R.id.rv_people);
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 2));
        phone.pass(100);
        // Tim, with no picture, keeps no picture of Ann's.
        assertEquals("Tim  " + mTemporary, member(phone, 1).getText().toString());
        assertFalse(isGlide(avatar(phone, 1)));
    }

    private static ImageView avatar(Phone phone, int position) {
        return ((View) member(phone, position).getParent()).findViewById(R.id.iv_avatar);
    }

    private static boolean isGlide(ImageView avatar) {
        // Any drawable whose class is in the Glide package counts, so the check does not depend on
        // which Glide drawable type is used.
        return avatar.getDrawable() != null && avatar.getDrawable().getClass().getName().startsWith("com.bumptech.glide");
    }

    @Test
    public void aCheckOpensOneDetailScreenAfterTheAuthorizationTabWasSeen() throws Exception {
        Phone phone = people(true);
        select(phone, 1, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountDetailActivity));
        phone.back();
        // Going back lands straight on the people screen, which shows only one detail activity was
        // opened.
        assertEquals(PeopleActivity.class, phone.top().getClass());
        select(phone, 2, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalDetailActivity));
        phone.back();
        assertEquals(PeopleActivity.class, phone.top().getClass());
    }

    @Test
    public void theOwnerAddsPeopleByNumberOrFromAContactButNotThemselves() throws Exception {
        StandInContacts.install();
        Phone phone = people(false);
        click(phone, R.id.rl_base_right);
        top(phone, AddPeopleActivity.class);
        type(phone, R.id.et_name, "Me");
        // The owner's own number with a dash after the third digit. The toast shows the app still
        // matches it to the owner and refuses it.
        type(phone, R.id.et_phone, mOwner.substring(0, 3) + "-" + mOwner.substring(3));
        click(phone, R.id.rl_base_right);
        assertEquals(string(R.string.can_not_auth_myself), lastToast());

        click(phone, R.id.rl_phonebook);
        // The picked contact's number "139 0000-1111" reaches `et_phone` as "1390000-1111", with
        // the space dropped and the dash kept. The saved member lists it as "13900001111".
        phone.reply(Activity.RESULT_OK, new Intent().setData(StandInContacts.add("Dan", "139 0000-1111")));
        assertEquals("Dan", text(phone, R.id.et_name));
        assertEquals("1390000-1111", text(phone, R.id.et_phone));
        view(phone, R.id.cb_forever).performClick(); // ticks it: the box has no click listener
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> phone.top() instanceof PeopleActivity));
        RecyclerView list = view(phone, R.id.rv_people);
        // Four rows after Dan is added.
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 4));
        phone.pass(100);
        assertEquals("Dan  13900001111", member(phone, 3).getText().toString());

        click(phone, R.id.rl_base_right);
        String eve = newMobile();
        type(phone, R.id.et_name, "Eve");
        type(phone, R.id.et_phone, eve);
        click(phone, R.id.rl_base_right);
        // Without the forever box ticked, saving Eve asks for a start time first.
        assertEquals(string(R.string.please_select_the_start_time), lastToast());
        // Current year, hour wheel at position 15. The field then contains " 15:", so position 15
        // is hour 15.
        String start = pickTime(phone, R.id.tv_start, 0, 15);
        assertTrue(start.contains(" 15:"));
        assertEquals(start, pickTime(phone, R.id.tv_start, 0, -1)); // reopens on the time it shows
        // The end time falls in the next year, with the hour left as shown.
        String end = pickTime(phone, R.id.tv_end, 1, -1);
        click(phone, R.id.rl_base_right);
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 5));
        phone.pass(100);
        // A timed member's time cell shows "start - end" exactly as the two fields displayed them.
        assertEquals(start + " - " + end, ((TextView) ((View) member(phone, 4).getParent()).findViewById(R.id.tv_time)).getText());
    }

    /** Opens a time field's wheels, turns the year on (and the hour to one, unless -1), completes; returns the field's text. */
    private static String pickTime(Phone phone, int field, int years, int hour) {
        click(phone, field);
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelDatePicker date = wheels.findViewById(R.id.wheelPicker);
        // The year is the current calendar year plus `years`, so 0 keeps this year and 1 picks the
        // next.
        date.setSelectedYear(Calendar.getInstance().get(Calendar.YEAR) + years);
        if (hour >= 0) {
            ((WheelPicker) wheels.findViewById(R.id.hour_wheel)).setSelectedItemPosition(hour);
        }
        // Lets the wheel selections settle before the complete button reads them.
        phone.pass(1000);
        assertTrue(wheels.findViewById(R.id.tv_complete).performClick());
        phone.settle();
        return text(phone, field);
    }

    private static TextView member(Phone phone, int position) {
        RecyclerView list = view(phone, R.id.rv_people);
        // Returns the name-and-phone text. `avatar` and the time checks reach its parent to find
        // `iv_avatar` and `tv_time` beside it.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name_phone);
    }

    /** Taps a member, then a button of the panel that comes up. */
    private static void select(Phone phone, int position, int button) {
        RecyclerView list = view(phone, R.id.rv_people);
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_root).performClick());
        // Tapping a member must bring up the `lay_check` panel before one of its buttons is
        // clicked.
        assertEquals(View.VISIBLE, view(phone, R.id.lay_check).getVisibility());
        click(phone, button);
    }
}
