/*
 * Drives the screen that serves both registration and password reset, reached from either link on
 * the login screen. The flow is always the same: type the number, request a code, enter the code
 * that CloudServer recorded, then fill in the password section that verification reveals. getCode
 * and verify wait for the asynchronous replies at each step. login asks the server directly,
 * skipping the app, so a test can check whether an account really exists with a given password.
 * Further tests cover the resend countdown, refusals, the country picker in English and Chinese,
 * and the privacy link.
 */
package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavidex.host.CloudServer;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.dialog.RegisterSucceedDialogFragment;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class RegisterTest extends AppTestCase {

    /** The app after its first run, on the register (10) or forgot-password (11) screen. */
    private static Phone openFromLogin(int link) {
        // Marking the agreement as confirmed lets the launch go straight to the login screen,
        // where the link is clicked.
        SharePreferecnceUtils.setPermissionConfirm();
        Phone phone = Phone.launch();
        phone.pass(1500);
        click(phone, link);
        // Both links open the same activity; the tests tell them apart by the title.
        top(phone, RegisterPasswordActivity.class);
        return phone;
    }

    /** Types the number, asks for a code and waits until the server has sent it. */
    private static void getCode(Phone phone, String mobile) {
        type(phone, R.id.ed_register_phone, mobile);
        click(phone, R.id.tv_register_vertifycode);
        assertTrue(phone.waitFor(() -> string(R.string.register_check_code_succ).equals(lastToast())));
    }

    private static void verify(Phone phone, String mobile) {
        // The code comes from the server's record for this number, the same code a real phone
        // would receive.
        type(phone, R.id.ed_register_verifycode, CloudServer.lastCode(mobile));
        click(phone, R.id.tv_register_next);
        // The password section only becomes visible once the server accepts the code, so its
        // visibility marks a passed verification.
        assertTrue(phone.waitFor(() -> view(phone, R.id.ll_password).getVisibility() == View.VISIBLE));
    }

    /** The server's ret for a login with this password. */
    private static int login(String mobile, String password) throws Exception {
        // The password is MD5Utils.encode'd as the app sends it; the tests expect ret 0 after a
        // registration and -1 when registration was refused.
        String reply = api().postLogin(mobile, MD5Utils.encode(password)).execute().body().string();
        return new JSONObject(reply).getInt("ret");
    }

    @Test
    public void registeringANewNumber() throws Exception {
        String mobile = newMobile();
        Phone phone = openFromLogin(R.id.tv_login_register);
        assertEquals(string(R.string.register_title), text(phone, R.id.tv_base_title));
        getCode(phone, mobile);
        verify(phone, mobile);

        type(phone, R.id.ed_input_newpassword, "secret1");
        type(phone, R.id.ed_sure_newpassword, "secret1");
        click(phone, R.id.tv_done);
        // The success dialog appears first, and the app then moves to the login screen by itself.
        assertTrue(phone.waitFor(() -> top(phone, RegisterPasswordActivity.class).getSupportFragmentManager()
                .findFragmentByTag("") instanceof RegisterSucceedDialogFragment));
        assertTrue(phone.waitFor(() -> phone.top() instanceof LoginActivity));
        assertEquals(0, login(mobile, "secret1"));
    }

    @Test
    public void theCodeCountsDownAndMismatchedPasswordsOrARegisteredNumberAreRefused() throws Exception {
        String registered = newMobile();
        register(registered, "secret1");
        String mobile = newMobile();
        Phone phone = openFromLogin(R.id.tv_login_register);

        type(phone, R.id.ed_register_phone, registered);
        click(phone, R.id.tv_register_vertifycode);
        // Even a refused number starts the resend countdown.
        assertTrue(phone.waitFor(() -> "This number is already registered".equals(lastToast())));
        // At 55 s the button still counts down, showing 1 to 5 s left and ignoring clicks; by 60 s
        // its text and clickability are back.
        phone.pass(55000);
        assertFalse(view(phone, R.id.tv_register_vertifycode).isClickable());
        assertTrue(text(phone, R.id.tv_register_vertifycode).matches("Again in [1-5] s"));
        phone.pass(5000);
        assertEquals(string(R.string.registerpassword_again_gain), text(phone, R.id.tv_register_vertifycode));
        assertTrue(view(phone, R.id.tv_register_vertifycode).isClickable());

        getCode(phone, mobile);
        // Prefixing "x" gives a wrong code that still contains the right one.
        type(phone, R.id.ed_register_verifycode, "x" + CloudServer.lastCode(mobile));
        click(phone, R.id.tv_register_next);
        assertTrue(phone.waitFor(() -> "Wrong verification code".equals(lastToast())));
        verify(phone, mobile);

        type(phone, R.id.ed_input_newpassword, "secret1");
        type(phone, R.id.ed_sure_newpassword, "secret2");
        click(phone, R.id.tv_done);
        // Mismatched passwords are refused on the screen with no server call, and login returning
        // -1 confirms that no account was made.
        assertEquals(string(R.string.register_tip_password_check_fail), lastToast());
        assertEquals(-1, login(mobile, "secret1"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = openFromLogin(R.id.tv_login_forget);
        assertEquals(string(R.string.found_password), text(phone, R.id.tv_base_title));
        getCode(phone, mobile);
        verify(phone, mobile);
        type(phone, R.id.ed_input_newpassword, "secret9");
        type(phone, R.id.ed_sure_newpassword, "secret9");
        click(phone, R.id.tv_done);
        assertTrue(phone.waitFor(() -> phone.top() instanceof LoginActivity));
        // A reset returns to the login screen with its own success toast, and the new password
        // then logs in.
        assertEquals(string(R.string.change_password_issucceed), lastToast());

        type(phone, R.id.ed_login_phone, mobile);
        type(phone, R.id.ed_login_password, "secret9");
        click(phone, R.id.tv_login);
        assertTrue(phone.waitFor(() -> phone.top() instanceof MainActivity));
    }

    @Test
    public void aCountryPickedFromTheSearchIsShownAndSentWithTheCodeRequest() {
        Phone phone = openFromLogin(R.id.tv_login_register);
        // +86 is the default code before any pick.
        assertEquals("+86", text(phone, R.id.tv_code));
        click(phone, R.id.tv_code);
        top(phone, SelectCountryActivity.class);
        RecyclerView list = view(phone, R.id.recyclerView);
        // The unfiltered list holds 47 entries; "UNITED" narrows it to 3, with United Kingdom
        // second.
        assertEquals(47, list.getAdapter().getItemCount());

        type(phone, R.id.ed_search, "UNITED");
        // The 100 ms pass gives the search filter time to apply before the list is read.
        phone.pass(100);
        assertEquals(3, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("United Kingdom", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+44", ((TextView) second.findViewById(R.id.tv_code)).getText().toString());
        assertTrue(second.performClick());
        phone.settle();

        top(phone, RegisterPasswordActivity.class);
        assertEquals("+44", text(phone, R.id.tv_code));
        String mobile = newMobile();
        getCode(phone, mobile);
        // The server receives the picked country code without its plus sign.
        assertEquals("44", CloudServer.lastCountryCode(mobile));
        assertNotNull(CloudServer.lastCode(mobile));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseTheAgreementLinksAndTheSearchUseTheChineseText() {
        Phone phone = Phone.launch();
        // Under the Chinese locale the links use Chinese brackets. This test never sets the
        // agreement as confirmed, so the launch shows the agreement screen and btn_agree is needed
        // first.
        assertEquals("《用户协议》《隐私政策》", StartTest.links(phone, R.id.tv_readandagree));
        click(phone, R.id.btn_agree);
        click(phone, R.id.tv_login_register);
        click(phone, R.id.tv_code);
        type(phone, R.id.ed_search, "英");
        phone.pass(100);
        RecyclerView list = view(phone, R.id.recyclerView);
        // The one-character search matches exactly one entry, which shows the Chinese country name
        // and still returns +44.
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("英国", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(item.performClick());
        phone.settle();
        assertEquals("+44", text(phone, R.id.tv_code));
    }

    @Test
    public void thePrivacyLineOpensTheAgreementPage() {
        Phone phone = openFromLogin(R.id.tv_login_register);
        // The privacy line holds one link, and tapLinks closes the page that link opened, so the
        // register screen is on top again.
        assertEquals(1, StartTest.tapLinks(phone, R.id.tv_privacy));
        top(phone, RegisterPasswordActivity.class);
    }
}
