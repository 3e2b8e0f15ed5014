package com.quavidex.locksmith.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountEditActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalDetailActivity;

import org.junit.Test;

public class PeopleTest extends AppTestCase {
    private final String mOwner = newMobile();
    private final String mAccount = newMobile();
    private final String mTemporary = newMobile();
    private final String mCode = UnlockTest.newCode();

    /** The owner's lock with an account and a temporary member; ends on the people screen. */
    private Phone people(boolean visitAuthorizationTab) throws Exception {
        bindLock(register(mOwner, "secret1"), mCode);
        api().postAuthorizeAccount("Door", mCode, 1, mAccount, "Ann", mOwner, "Bob", 0L, 0L, 1, 0).execute();
        api().postAuthorizeTemporary("Door", mCode, 1, mTemporary, "Tim", mOwner, "Bob", 60).execute();
        Phone phone = launchLoggedIn(mOwner, "secret1");
        assertTrue(phone.waitFor(() -> view(phone, R.id.lay_devices).getVisibility() == View.VISIBLE));
        if (visitAuthorizationTab) {
            AddLockTest.tab(phone, 2);
            click(phone, R.id.authorization_provisional);
            AddLockTest.tab(phone, 0);
        }
        click(phone, R.id.lay_people);
        RecyclerView list = view(phone, R.id.rv_people);
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 3));
        phone.pass(100);
        return phone;
    }

    @Test
    public void theOwnerChecksSetsAndDeletesMembers() throws Exception {
        Phone phone = people(false);
        assertEquals(View.VISIBLE, view(phone, R.id.tv_add_people).getVisibility());
        assertEquals("Ann  " + mAccount, member(phone, 1).getText().toString());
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

        select(phone, 2, R.id.tv_people_delete);
        RecyclerView list = view(phone, R.id.rv_people);
        assertTrue(phone.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aCheckOpensOneDetailScreenAfterTheAuthorizationTabWasSeen() throws Exception {
        Phone phone = people(true);
        select(phone, 1, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationAccountDetailActivity));
        phone.back();
        assertEquals(PeopleActivity.class, phone.top().getClass());
        select(phone, 2, R.id.tv_people_check);
        assertTrue(phone.waitFor(() -> phone.top() instanceof AuthorizationProvisionalDetailActivity));
        phone.back();
        assertEquals(PeopleActivity.class, phone.top().getClass());
    }

    private static TextView member(Phone phone, int position) {
        RecyclerView list = view(phone, R.id.rv_people);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name_phone);
    }

    /** Taps a member, then a button of the panel that comes up. */
    private static void select(Phone phone, int position, int button) {
        RecyclerView list = view(phone, R.id.rv_people);
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_root).performClick());
        assertEquals(View.VISIBLE, view(phone, R.id.lay_check).getVisibility());
        click(phone, button);
    }
}
