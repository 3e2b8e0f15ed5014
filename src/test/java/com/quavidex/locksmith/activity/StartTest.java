/*
 * Follows the app from its first launch. On a first run the agreement screen is shown, where
 * agreeing, disagreeing or denying permissions decide where the app goes. On later runs the splash
 * waits, then routes by the stored login and gesture pattern. tapLinks and links read the
 * ClickableSpans of a TextView and are shared with RegisterTest. tapLinks opens and closes each
 * linked page; links joins the linked text.
 */
package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.my.SkillsActivity;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.junit.Test;

public class StartTest extends AppTestCase {

    /** Taps each link of the text, as a finger on it does; the page each opens is closed again. */
    static int tapLinks(Phone phone, int id) {
        TextView textView = view(phone, id);
        Spanned text = (Spanned) textView.getText();
        // getSpans over the whole text collects every clickable link the TextView holds.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            // Calling onClick is what a tap on the span ends up running. Each link must open
            // SkillsActivity, and its back button closes it, so every link starts from the same
            // screen.
            link.onClick(textView);
            phone.settle();
            top(phone, SkillsActivity.class);
            click(phone, R.id.rl_base_left);
        }
        return links.length;
    }

    /** The text of each link, in order. */
    static String links(Phone phone, int id) {
        Spanned text = (Spanned) ((TextView) view(phone, id)).getText();
        StringBuilder found = new StringBuilder();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            found.append(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)));
        }
        return found.toString();
    }

    @Test
    public void firstRunAsksForAgreementThenRoutesToLogin() {
        Phone phone = Phone.launch();
        assertEquals(PermissionInstructionActivity.class, phone.top().getClass());
        // The English text marks its links with curly quotes.
        assertEquals("“User Agreement”“Privacy Policy”", links(phone, R.id.tv_readandagree));
        assertEquals(2, tapLinks(phone, R.id.tv_readandagree));
        // Closing both linked pages leaves the agreement screen on top.
        assertEquals(PermissionInstructionActivity.class, phone.top().getClass());

        click(phone, R.id.btn_agree);
        // Agreeing stores the confirmation that later launches check before skipping this screen.
        assertTrue(SharePreferecnceUtils.getPermissionConfirm());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void disagreeClosesAndADeniedPermissionStillRoutes() {
        Phone phone = Phone.launch();
        click(phone, R.id.tv_disagree);
        // Disagreeing closes the app without storing a confirmation, so the next launch shows the
        // agreement screen again.
        assertNull(phone.top());
        assertFalse(SharePreferecnceUtils.getPermissionConfirm());

        phone = Phone.launch();
        phone.grantPermissions(false);
        click(phone, R.id.btn_agree);
        // Denied permissions do not block the route to login; they only add the lack-of-permission
        // toast.
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(string(R.string.local_lack), lastToast());

        // a later run asks again from the splash, and a denial there routes the same way
        phone = Phone.launch();
        phone.grantPermissions(false);
        phone.pass(1500);
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals(string(R.string.local_lack), lastToast());
    }

    @Test
    public void laterRunsWaitOnTheSplashAndRouteByLoginAndGesture() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        LockSmithApplication.getInstance().finishActivity();
        phone.settle();
        assertNull(phone.top());

        phone = Phone.launch();
        assertEquals(SplashActivity.class, phone.top().getClass());
        // Back on the splash does not cut the wait short: the splash is still on top at 1400 ms
        // and routes at 1500 ms.
        phone.back();
        phone.pass(1400);
        assertEquals(SplashActivity.class, phone.top().getClass());
        phone.pass(100);
        assertEquals(MainActivity.class, phone.top().getClass());
        LockSmithApplication.getInstance().finishActivity();
        phone.settle();

        // With a saved pattern, the same logged-in launch routes to the gesture screen instead of
        // the main screen.
        SharePreferecnceUtils.setGesturelockview("0124");
        phone = Phone.launch();
        phone.pass(1500);
        assertEquals(GestureLoginActivity.class, phone.top().getClass());
    }
}
