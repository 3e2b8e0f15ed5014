/*
 * Checks the password login. The first test logs in through the AppTestCase helpers and reads back
 * what the app stored for the session. The second test drives the login screen by hand, once the
 * agreement step is marked as done, with an empty phone field, an empty password field and then a
 * wrong password.
 */
package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.junit.Test;

public class LoginTest extends AppTestCase {

    @Test
    public void loggingInReachesTheMainScreenAndKeepsTheSession() throws Exception {
        String mobile = newMobile();
        String userId = register(mobile, "secret1");
        launchLoggedIn(mobile, "secret1");
        assertTrue(SharePreferecnceUtils.getLoginState());
        assertEquals(mobile, SharePreferecnceUtils.getShareMobile());
        assertEquals(userId, SharePreferecnceUtils.getShareUserid());
        // With no other name given, the mobile number serves as the full name.
        assertEquals(mobile, SharePreferecnceUtils.getShareFullname());
        assertEquals(32, SharePreferecnceUtils.getShareToken().length());
        // The password is kept in its MD5Utils.encode form, the same form RegisterTest sends to
        // the server's login.
        assertEquals(MD5Utils.encode("secret1"), SharePreferecnceUtils.getSharePassword());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        // With the agreement marked as confirmed, the launch skips the permission screen, and the
        // splash hands over to the login screen after 1500 ms.
        SharePreferecnceUtils.setPermissionConfirm();
        Phone phone = Phone.launch();
        phone.pass(1500);

        // The phone field is checked before the password field, so an empty form reports only the
        // missing number.
        click(phone, R.id.tv_login);
        assertEquals(string(R.string.phone_number_is_empty), lastToast());
        type(phone, R.id.ed_login_phone, mobile);
        click(phone, R.id.tv_login);
        assertEquals(string(R.string.login_password_is_empty), lastToast());

        type(phone, R.id.ed_login_password, "secret2");
        click(phone, R.id.tv_login);
        // Unlike the empty-field checks, this refusal arrives asynchronously, so the test waits
        // for the toast before reading it.
        assertTrue(phone.waitFor(() -> "Wrong password".equals(lastToast())));
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(SharePreferecnceUtils.getLoginState());
    }
}
